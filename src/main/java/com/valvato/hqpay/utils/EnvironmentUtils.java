/*
 * Process-wide switches that each new HQPayConfig writes: test servers, logging, the Google Pay
 * test environment and the user agent of the payment requests.
 */
package com.valvato.hqpay.utils;

public class EnvironmentUtils {
    public static boolean IS_TEST = false;
    public static boolean IS_LOG = false;
    public static boolean IS_GOOGLEPAY_TEST = false;
    public static String USER_AGENT = "";
}
