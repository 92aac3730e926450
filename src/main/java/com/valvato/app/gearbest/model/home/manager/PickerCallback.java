/*
 * Receives three picked strings and a changed index from a picker.
 */
package com.valvato.app.gearbest.model.home.manager;

public interface PickerCallback {
    void onDataChanged(String first, String second, String three);
    void onPositionChanged(int index);
}
