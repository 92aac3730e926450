/*
 * One currency a bank transfer may be paid in, with its rate, the order amount in it and its
 * number format.
 */
package com.valvato.hqpay.model;

import java.math.BigDecimal;

public class Currency {
    public String currencyCode;
    public String currencySign;
    public int currencyPosition;
    public BigDecimal currencyRate;
    public int exponent;
    public BigDecimal payCurrencyAmount;
    public String thousandSign;
    public String decimalSign;
}
