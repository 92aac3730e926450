/*
 * Turns the links of a message (its <a> tags) into the customer-service action of the screen.
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;

public class SpannableUtils {

    /**
     * Puts the span on each link of a server message; a message without links stays as it is.
     */
    public static SpannableStringBuilder addCustomerServiceSpan(Context context, ClickableSpan span, SpannableStringBuilder text) {
        return replaceCustomerServiceSpan(context, span, text);
    }

    /**
     * Replaces each link of the text by the span, over the same characters.
     */
    public static SpannableStringBuilder replaceCustomerServiceSpan(Context context, ClickableSpan span, SpannableStringBuilder text) {
        for (URLSpan urlSpan : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            text.removeSpan(urlSpan);
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
