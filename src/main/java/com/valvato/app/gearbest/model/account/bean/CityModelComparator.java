/*
 * Orders cities by cityName with case-sensitive String.compareTo, so "Zagreb" sorts before
 * "athens"; a null cityName throws NullPointerException.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.util.Comparator;

public class CityModelComparator implements Comparator<CityModel> {
    @Override
    public int compare(CityModel o1, CityModel o2) {
        return o1.cityName.compareTo(o2.cityName);
    }
}
