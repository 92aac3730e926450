package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * A country the goods can ship to; firstLetter is the index letter of the country list.
 */
public class GoodsShippingCountry implements Serializable {

    private String countryCode;
    private String countryName;
    private String firstLetter;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
