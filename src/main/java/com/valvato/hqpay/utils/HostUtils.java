/*
 * Builds the cashier endpoint URLs by appending "api/v1/" and a path to HQPay's main domain, read
 * on each call. The domain must end in "/".
 */
package com.valvato.hqpay.utils;

import com.valvato.hqpay.HQPay;

/**
 * 域名相关类
 */
public class HostUtils
{
    public static final String API_DOMAIN = "api/";
    public static final String VERSION = "v1/";

    public static String getHost()
    {
        return HQPay.getMainDomain();
    }

    public static String getPoint2Host() {
        return getHost() + API_DOMAIN + VERSION + "toCashier";
    }

    public static String getPointHost() {
        return getHost() + API_DOMAIN + VERSION + "web/info";
    }
}
