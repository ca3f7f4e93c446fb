/*
 * Orders attendees by unread count, highest first, by subtracting the first attendee's count from
 * the second's.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Attendee;

import java.util.Comparator;

public class SortReadedChats implements Comparator<Attendee> {
    @Override
    public int compare(Attendee o1,Attendee o2) {
        return  o2.getNoRead() - o1.getNoRead();
    }
}
