/*
 * Serializable pair of a String array countryList and an int flag isALl.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class PhoneZoneModel implements Serializable {

    public String[] countryList;
    public int isALl;
}
