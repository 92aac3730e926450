package com.valvato.app.gearbest;

import stub.StubServer;

/**
 * One stand-in server for the whole test run: the app's ApiConfig reads gearbest.base.url once per
 * class loader, so every test class must see the same address.
 */
public final class StandIn {
    private static final String SETTING = "gearbest.base.url";
    /**
     * The system property holding the started StubServer, for tests that set up its store (test
     * classes in other Robolectric sandboxes have their own copy of its classes: they reach it by
     * reflection).
     */
    public static final String SERVER = "gearbest.stand-in";

    private StandIn() {
    }

    /** Starts the stand-in on a free port the first time and points the app at it. */
    public static synchronized String start() throws Exception {
        String url = System.getProperty(SETTING);
        if (url == null) {
            StubServer server = StubServer.start(0);
            System.getProperties().put(SERVER, server);
            url = server.baseUrl();
            System.setProperty(SETTING, url);
        }
        return url;
    }
}
