/*
 * Sorts RefineModel items in ascending order of their odr string read as an integer, so "2" comes
 * before "10".
 */
package com.valvato.app.gearbest.model.home.manager;

import com.valvato.app.gearbest.model.category.bean.RefineModel;

import java.util.Comparator;

public  class RefineModelOrderComparator implements Comparator<RefineModel> {
    @Override
    public int compare(RefineModel o1, RefineModel o2) {
        // A non-numeric or null odr throws NumberFormatException.
        Integer order1 = Integer.valueOf(Integer.parseInt(o1.odr));
        Integer order2 = Integer.valueOf(Integer.parseInt(o2.odr));
        return order1.compareTo(order2);
    }
}
