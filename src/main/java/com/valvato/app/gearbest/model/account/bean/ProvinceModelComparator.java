/*
 * Orders ProvinceModel by provinceName using the case-sensitive String.compareTo, so "Zhejiang"
 * sorts before "anhui", and a null name throws NullPointerException.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.util.Comparator;

public class ProvinceModelComparator implements Comparator<ProvinceModel>{

    @Override
    public int compare(ProvinceModel o1, ProvinceModel o2) {
        return o1.provinceName.compareTo(o2.provinceName);
    }
}
