/*
 * Orders notifications descending by date, because the second argument's date is compared against
 * the first's.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Notification;

import java.util.Comparator;

public class SortNotifications implements Comparator<Notification> {
    @Override
    public int compare(Notification m1, Notification m2) {
        return m2.getDate().compareTo(m1.getDate());
    }
}
