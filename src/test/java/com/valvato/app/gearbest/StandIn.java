package com.valvato.app.gearbest;

import stub.StubServer;

/**
 * One stand-in server for the whole test run: the app's ApiConfig reads gearbest.base.url once per
 * class loader, so every test class must see the same address.
 */
public final class StandIn {
    private static final String SETTING = "gearbest.base.url";

    private StandIn() {
    }

    /** Starts the stand-in on a free port the first time and points the app at it. */
    public static synchronized String start() throws Exception {
        String url = System.getProperty(SETTING);
        if (url == null) {
            url = StubServer.start(0).baseUrl();
            System.setProperty(SETTING, url);
        }
        return url;
    }
}
