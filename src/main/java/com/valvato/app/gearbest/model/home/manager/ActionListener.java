/*
 * Callback with no arguments or result, run to signal an action.
 */
package com.valvato.app.gearbest.model.home.manager;

public interface ActionListener {

    void onAction();

}
