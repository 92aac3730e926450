/*
 * The bank transfer countries and their currencies.
 */
package com.valvato.hqpay.model;

import java.util.List;

public class CurrencyConvertList {
    public List<CurrencyConvert> currencyConvertList;
}
