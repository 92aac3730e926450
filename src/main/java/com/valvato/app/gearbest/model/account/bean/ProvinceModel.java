/*
 * Serializable record of a province name, its code and a cdpId string.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class ProvinceModel implements Serializable {
    public String provinceName;
    public String provinceCode;
    public String cdpId;
}
