package com.valvato.app.gearbest.util;

import android.util.Base64;

/**
 * Base64 decoding of shared link text.
 */
public class Base64Util {

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
