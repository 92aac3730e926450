/*
 * Contract for code that handles a URL on behalf of a `WebViewActivity`.
 */
package com.valvato.app.gearbest.support.widget.webview;

public interface WebViewUrlHandler {
    void handleUrl(WebViewActivity activity, String url);
}
