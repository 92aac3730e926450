/*
 * String checks of the payment module.
 */
package com.valvato.hqpay.utils;

public class StringUtils {

    /**
     * True for null, "" and text that is only whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
