/*
 * Ranks attendees by score from highest to lowest by subtracting the first score from the second.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Attendee;

import java.util.Comparator;

public class SortScore implements Comparator<Attendee> {
    @Override
    public int compare(Attendee o1,Attendee o2) {
        return  o2.getScore() - o1.getScore();
    }
}
