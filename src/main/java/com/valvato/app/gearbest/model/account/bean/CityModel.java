/*
 * Serializable pair of a city name and code, both null until set.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class CityModel implements Serializable{
    public String cityName;
    public String cityCode;
}
