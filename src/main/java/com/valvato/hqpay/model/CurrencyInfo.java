/*
 * The order's own currency, kept as the default before another one is picked.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CurrencyInfo implements Serializable {
    public String currencyCode;
    public String sign;
    public int currencyPosition;
    public BigDecimal currencyRate;
    public int exponent;
    public BigDecimal payCurrencyAmount;

    public CurrencyInfo(String currencyCode, String sign, int currencyPosition, BigDecimal currencyRate, int exponent,
                        BigDecimal payCurrencyAmount) {
        this.currencyCode = currencyCode;
        this.sign = sign;
        this.currencyPosition = currencyPosition;
        this.currencyRate = currencyRate;
        this.exponent = exponent;
        this.payCurrencyAmount = payCurrencyAmount;
    }
}
