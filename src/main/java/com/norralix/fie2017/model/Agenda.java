/*
 * Holds an agenda entry's start time and date as plain strings; both stay null until their setters
 * are called.
 */
package com.norralix.fie2017.model;

public class Agenda {
    private String time_start;
    private String date;

    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
