package com.valvato.app.gearbest.support.storage;

import android.net.Uri;

/**
 * Holds the content URI through which search suggestions are read.
 */
public class SuggestionContract {
    /** The content:// style URL for accessing search suggestions. */
    public static final Uri suggestionsUri =
            Uri.parse("content://com.valvato.app.gearbest.mycontentprovier/suggestions");

}
