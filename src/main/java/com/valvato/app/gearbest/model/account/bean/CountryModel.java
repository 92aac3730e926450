/*
 * Serializable country record whose state list holds its provinces. The one-argument constructor
 * sets only phoneCode, leaving every other field null or 0.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;
import java.util.List;

public class CountryModel implements Serializable{
    public String countryCode;
    public String countryName;
    public String firstLetter;
    public List<ProvinceModel> state;
    public int isEu;
    public String phoneCode;

    public CountryModel(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public CountryModel() {
    }
}
