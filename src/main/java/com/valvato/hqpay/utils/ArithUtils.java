/*
 * Exact decimal arithmetic for amounts; results are plain strings with the currency's number of
 * decimals.
 */
package com.valvato.hqpay.utils;

import java.math.BigDecimal;

public class ArithUtils {

    /**
     * value times rate, rounded to scale decimals with the BigDecimal rounding mode roundingMode
     * (0 up, 1 down, 4 half up).
     */
    public static String mul(String value, BigDecimal rate, int scale, int roundingMode) {
        return new BigDecimal(value).multiply(rate).setScale(scale, roundingMode).toPlainString();
    }

    /**
     * value divided by count, rounded half up to scale decimals.
     */
    public static String divide(String value, int count, int scale) {
        return new BigDecimal(value).divide(new BigDecimal(count), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
