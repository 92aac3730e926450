package com.im.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {

    /**
     * Message time as shown above a message, e.g. "01/08/2019 14:30".
     */
    public static String format(long time) {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
