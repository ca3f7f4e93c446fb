/*
 * Orders events descending by start date, because the arguments are swapped so the latest start
 * comes first.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Event;

import java.util.Comparator;

public class SortEventsReverse implements Comparator<Event> {
    @Override
    public int compare(Event m1, Event m2) {
        return m2.getDate_start().compareTo(m1.getDate_start());
    }
}
