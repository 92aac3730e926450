/*
 * One province of the billing address picker.
 */
package com.valvato.hqpay.model;

public class ProvincesInfo {
    public String provinceName;
    public String provinceCode;

    public ProvincesInfo(String provinceName, String provinceCode) {
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
    }
}
