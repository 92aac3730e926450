/*
 * Sorts CountryInfo items by countryName using case-sensitive String.compareTo; a null countryName
 * on either side throws NullPointerException.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.CountryInfo;

import java.util.Comparator;

public class CountryNameComparator implements Comparator<CountryInfo> {

    @Override
    public int compare(CountryInfo sortModel1, CountryInfo sortModel2) {
        return sortModel1.countryName.compareTo(sortModel2.countryName);
    }
}
