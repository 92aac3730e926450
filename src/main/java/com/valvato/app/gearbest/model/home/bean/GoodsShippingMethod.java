/*
 * Pairs a logistics name with a double actualFee in a serializable bean; an unset actualFee is 0.0
 * and reads the same as a zero fee.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsShippingMethod implements Serializable {
    public double getActualFee() {
        return actualFee;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setActualFee(double actualFee) {
        this.actualFee = actualFee;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    private double actualFee;
    private String logisticsName;
}
