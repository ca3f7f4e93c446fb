/*
 * Carries an attendee's order, noRead and score ints, each read and written through its own getter
 * and setter.
 */
package com.norralix.fie2017.model;

public class Attendee {
    /**
     * All three fields default to 0 until their setters run.
     */
    private int order;
    private int noRead;
    private int score;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
