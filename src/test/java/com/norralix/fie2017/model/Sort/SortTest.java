/*
 * Pins the order each comparator in this package produces. Small lists of model objects are sorted
 * with Collections.sort and compared against an exact expected sequence. The model classes do not
 * override equals, so list equality compares references. Ties such as a and c in the agenda test
 * must therefore keep their input order, which Collections.sort's stable sort guarantees.
 */
package com.norralix.fie2017.model.Sort;

import static org.junit.Assert.assertEquals;

import com.norralix.fie2017.model.Agenda;
import com.norralix.fie2017.model.Attendee;
import com.norralix.fie2017.model.CatSponsor;
import com.norralix.fie2017.model.Event;
import com.norralix.fie2017.model.Notification;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SortTest {

    /**
     * These helpers build model objects through their setters, since the classes offer only
     * no-argument construction.
     */
    private static Agenda agenda(String date, String timeStart) {
        Agenda agenda = new Agenda();
        agenda.setDate(date);
        agenda.setTime_start(timeStart);
        return agenda;
    }

    private static Event event(String dateStart) {
        Event event = new Event();
        event.setDate_start(dateStart);
        return event;
    }

    private static Attendee attendee(int order, int noRead, int score) {
        Attendee attendee = new Attendee();
        attendee.setOrder(order);
        attendee.setNoRead(noRead);
        attendee.setScore(score);
        return attendee;
    }

    @Test
    public void agendaByTimeStartThenByDateKeepingTies() {
        // a and c are equal in both fields, so their relative order tests that ties are kept.
        Agenda a = agenda("2017-05-11", "09:30"), b = agenda("2017-05-10", "16:00"),
                c = agenda("2017-05-11", "09:30"), d = agenda("2017-05-10", "08:00");
        List<Agenda> list = new ArrayList<>(Arrays.asList(a, b, c, d));
        Collections.sort(list, new SortAgenda());
        // By start time: d at 08:00, then a and c at 09:30 in input order, then b at 16:00.
        assertEquals(Arrays.asList(d, a, c, b), list);
        Collections.sort(list, new SortDateAgenda());
        // Sorting the time-ordered list by date groups 05-10 (d, b) before 05-11 (a, c) and keeps
        // time order within each day.
        assertEquals(Arrays.asList(d, b, a, c), list);
    }

    @Test
    public void eventsByDateStartBothWays() {
        Event a = event("2017-06-01"), b = event("2016-12-31"), c = event("2017-01-15");
        List<Event> list = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(list, new SortEvents());
        // Ascending by start date: b in 2016, then c in January, then a in June. The reverse
        // comparator gives a, c, b.
        assertEquals(Arrays.asList(b, c, a), list);
        Collections.sort(list, new SortEventsReverse());
        assertEquals(Arrays.asList(a, c, b), list);
    }

    @Test
    public void sponsorCategoriesBySortAscending() {
        CatSponsor a = new CatSponsor(), b = new CatSponsor(), c = new CatSponsor();
        a.setSort(3);
        b.setSort(1);
        c.setSort(2);
        List<CatSponsor> list = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(list, new SortCatSponsors());
        // Sort keys 1, 2, 3 belong to b, c, a.
        assertEquals(Arrays.asList(b, c, a), list);
    }

    @Test
    public void notificationsNewestFirst() {
        Notification a = new Notification(), b = new Notification(), c = new Notification();
        a.setDate("2017-05-10");
        b.setDate("2017-05-12");
        c.setDate("2017-05-11");
        List<Notification> list = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(list, new SortNotifications());
        // Newest first: b on the 12th, c on the 11th, a on the 10th.
        assertEquals(Arrays.asList(b, c, a), list);
    }

    @Test
    public void attendeesByOrderUnreadAndScoreLargestFirst() {
        Attendee a = attendee(2, 4, 70), b = attendee(5, 1, 90), c = attendee(3, 7, 10);
        List<Attendee> list = new ArrayList<>(Arrays.asList(a, b, c));
        Collections.sort(list, new SortOrder());
        // Largest order first: b 5, c 3, a 2.
        assertEquals(Arrays.asList(b, c, a), list);
        Collections.sort(list, new SortReadedChats());
        // Most unread first: c 7, a 4, b 1.
        assertEquals(Arrays.asList(c, a, b), list);
        Collections.sort(list, new SortScore());
        // Highest score first: b 90, a 70, c 10.
        assertEquals(Arrays.asList(b, a, c), list);
    }

    @Test
    public void stringsIgnoringCaseKeepingTies() {
        List<String> list = new ArrayList<>(Arrays.asList("banana", "apple", "Cherry", "Apple"));
        Collections.sort(list, new SortStrings());
        // Case is ignored, and "apple" stays ahead of "Apple" because it came first in the input.
        assertEquals(Arrays.asList("apple", "Apple", "banana", "Cherry"), list);
    }
}
