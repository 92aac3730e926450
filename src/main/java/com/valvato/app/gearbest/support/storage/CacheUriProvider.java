package com.valvato.app.gearbest.support.storage;

import android.net.Uri;

/**
 * Holds the content URI of the cached flags, e.g. the search activities a user closed.
 */
public class CacheUriProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.valvato.app.gearbest.mycontentprovier/cache");
}
