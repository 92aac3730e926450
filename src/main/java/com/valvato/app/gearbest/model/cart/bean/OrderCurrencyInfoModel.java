/*
 * Serializable currency settings for an order: code, sign, exponent, sign position and rate.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderCurrencyInfoModel implements Serializable {
        public String currency;
        public String currencySign;
        public int exponent;
        public int currencyPosition;
        public double currencyRate;
}
