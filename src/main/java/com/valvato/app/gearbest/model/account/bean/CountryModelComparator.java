/*
 * Orders countries by countryName with case-sensitive String.compareTo, so uppercase letters sort
 * before lowercase ones; both names must be non-null.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.util.Comparator;

public class CountryModelComparator implements Comparator<CountryModel> {
    @Override
    public int compare(CountryModel o1, CountryModel o2) {
        return o1.countryName.compareTo(o2.countryName);
    }
}
