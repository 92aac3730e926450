/*
 * Orders Integer values ascending, using Integer's own natural compareTo.
 */
package com.valvato.app.gearbest.model.category.fragment;

import java.util.Comparator;

class IntegerComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer lhs, Integer rhs) {
        return lhs.compareTo(rhs);
    }
}
