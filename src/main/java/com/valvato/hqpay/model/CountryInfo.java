/*
 * One country of the billing address picker.
 */
package com.valvato.hqpay.model;

public class CountryInfo {
    public String countryName;
    public String countryCode;

    public CountryInfo(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }
}
