package com.valvato.app.gearbest.model.home.manager;

/**
 * Callback that receives a single string result.
 */
public interface StringResultListener {

    void onResult(String result);

}
