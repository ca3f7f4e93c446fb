/*
 * Sorts strings alphabetically ignoring case, so "apple" and "Apple" compare as equal.
 */
package com.norralix.fie2017.model.Sort;

import java.util.Comparator;

public class SortStrings implements Comparator<String> {
    @Override
    public int compare(String m1, String m2) {
        return m1.compareToIgnoreCase(m2);
    }
}
