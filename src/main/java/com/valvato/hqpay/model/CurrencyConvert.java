/*
 * One bank transfer country with the currencies it accepts.
 */
package com.valvato.hqpay.model;

import java.util.List;

public class CurrencyConvert {
    public String countryCode;
    public String countryName;
    public List<Currency> currencyList;
}
