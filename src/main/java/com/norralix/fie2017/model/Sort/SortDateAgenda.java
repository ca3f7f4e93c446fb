/*
 * Orders Agenda items ascending by date, using the date value's own compareTo ordering.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Agenda;

import java.util.Comparator;

public class SortDateAgenda implements Comparator<Agenda> {
    @Override
    public int compare(Agenda m1, Agenda m2) {
        return m1.getDate().compareTo(m2.getDate());
    }
}
