/*
 * Orders sponsor categories ascending by sort number, so a smaller value gives a negative result
 * and comes first.
 */
package com.norralix.fie2017.model.Sort;

import com.norralix.fie2017.model.CatSponsor;

import java.util.Comparator;

public class SortCatSponsors implements Comparator<CatSponsor> {
    @Override
    public int compare(CatSponsor o1,CatSponsor o2) {
        return  o1.getSort() - o2.getSort();
    }
}
