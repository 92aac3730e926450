package com.valvato.app.gearbest.support.storage;

import android.net.Uri;

/**
 * Holds the content URI of the recently viewed goods, one row per goods id.
 */
public class GoodsHistoryContract {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.valvato.app.gearbest.mycontentprovier/goods_history");
}
