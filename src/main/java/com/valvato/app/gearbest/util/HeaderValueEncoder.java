package com.valvato.app.gearbest.util;

import java.net.URLEncoder;

/**
 * Makes a text safe as an HTTP header value, which allows visible ASCII only: other characters
 * are percent-encoded as UTF-8.
 */
public class HeaderValueEncoder {

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c >= 0x20 && c < 0x7f || c == '\t') {
                out.append(c);
            } else {
                try {
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (Exception e) {
                    out.append('?');
                }
            }
        }
        return out.toString();
    }
}
