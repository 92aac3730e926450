package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

/**
 * One hot-selling country, as cached in the hot country list.
 */
public class HotRegionModel implements Serializable {
    public String countryCode;
    public String countryName;
}
