/*
 * Carries a notification's date string, which stays null until setDate runs.
 */
package com.norralix.fie2017.model;

public class Notification {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
