/*
 * Declares one method, refresh, with no arguments and no result, for implementers to define.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

public interface Refreshable {

    void refresh();

}
