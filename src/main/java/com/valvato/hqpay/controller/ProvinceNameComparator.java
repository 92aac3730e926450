/*
 * Sorts provinces by name using String.compareTo, which is case-sensitive, so uppercase initials
 * sort before lowercase ones.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.ProvincesInfo;

import java.util.Comparator;

public class ProvinceNameComparator implements Comparator<ProvincesInfo> {
    @Override
    public int compare(ProvincesInfo o1, ProvincesInfo o2) {
        int code = o1.provinceName.compareTo(o2.provinceName);
        return code;
    }
}
