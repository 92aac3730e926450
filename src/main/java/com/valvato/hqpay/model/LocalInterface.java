/*
 * Bridges a WebView page to native code: the page calls onDateReturned, which forwards the date to
 * the LocalInterfaceImpl given at construction.
 */
package com.valvato.hqpay.model;

import android.webkit.JavascriptInterface;

public class LocalInterface {
    private LocalInterfaceImpl localInterfaceImpl;
    public LocalInterface(LocalInterfaceImpl localInterface) {
        this.localInterfaceImpl = localInterface;
    }

    public static final String JS_INJECT_NAME = "local_obj";
    /**
     * JavaScript calls this on a WebView background thread, not the UI thread, so onDateChosen
     * runs there too.
     */
    @JavascriptInterface
    public void onDateReturned(String date) {
        localInterfaceImpl.onDateChosen(date);
    }

    public interface LocalInterfaceImpl{
        void onDateChosen(String date);
    }
}
