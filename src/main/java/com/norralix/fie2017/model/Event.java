/*
 * Carries an event's start date as a plain string, null until setDate_start is called.
 */
package com.norralix.fie2017.model;

public class Event {
    private String date_start;

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }
}
