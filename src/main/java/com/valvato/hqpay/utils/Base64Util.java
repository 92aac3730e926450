/*
 * Base64 text of binary data, on one line.
 */
package com.valvato.hqpay.utils;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
