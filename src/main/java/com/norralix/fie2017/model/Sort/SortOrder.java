/*
 * Orders attendees by order value, highest first: with orders 5 and 2, compare returns 2-5=-3,
 * placing 5 first.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.Attendee;

import java.util.Comparator;

public class SortOrder implements Comparator<Attendee> {
    @Override
    public int compare(Attendee o1,Attendee o2) {
        return  o2.getOrder() - o1.getOrder();
    }
}
