package com.im.sdk.ui.browser;

import android.webkit.WebView;

/**
 * Told the title of each page the browser loads.
 */
public interface IReceivedTitle {
    void onReceivedTitle(WebView view, String title);
}
