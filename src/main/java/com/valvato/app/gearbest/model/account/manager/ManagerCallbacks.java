package com.valvato.app.gearbest.model.account.manager;

/**
 * Holds the callbacks of Managers.
 */
public class ManagerCallbacks {

    /**
     * Empty marker type with no methods.
     */
    public static interface Marker {
    }

    public static interface ActionCallback {
        void run();
    }
}
