/*
 * Callback that hands a single string result to its receiver.
 */
package com.valvato.app.gearbest.support.widget.dialog;

public interface OnResultListener {
    public void onResult(String value);
}
