/*
 * Carries one int sort value, 0 until setSort is called.
 */
package com.norralix.fie2017.model;

public class CatSponsor {
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
