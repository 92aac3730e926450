/*
 * Callback contract through which a caller receives a page's HTML source as one string.
 */
package com.valvato.app.gearbest.support.widget.webview;

public interface HtmlSourceCallback {
    void setHtmlSource(String htmlSource);
}
