/*
 * Orders events ascending by start date, so the earliest starting event comes first in a sorted
 * list.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Event;

import java.util.Comparator;

public class SortEvents implements Comparator<Event> {
    @Override
    public int compare(Event m1, Event m2) {
        return m1.getDate_start().compareTo(m2.getDate_start());
    }
}
