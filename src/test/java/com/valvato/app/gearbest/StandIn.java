package com.valvato.app.gearbest;

import stub.StubServer;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * One stand-in server for the whole test run: the app's ApiConfig reads gearbest.base.url once per
 * class loader, so every test class must see the same address.
 */
public final class StandIn {
    private static final String SETTING = "gearbest.base.url";
    /**
     * The system property holding the started StubServer, for tests that set up its store (test
     * classes in other Robolectric sandboxes have their own copy of its classes: they reach it by
     * reflection, through the methods below).
     */
    private static final String SERVER = "gearbest.stand-in";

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

    /** The started stand-in server. */
    public static Object server() {
        return System.getProperties().get(SERVER);
    }

    /** The stand-in's in-memory store. */
    public static Object store() {
        return field(server(), "store");
    }

    /**
     * The stand-in's store and what it holds, reached by reflection (the class loader of another
     * test sandbox may own them): calls a public method, the first whose parameters take the args.
     */
    public static Object call(Object target, String method, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            boolean fits = m.getName().equals(method) && types.length == args.length;
            for (int i = 0; fits && i < args.length; i++) {
                fits = args[i] == null || MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]);
            }
            if (fits) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + method + " on " + target.getClass());
    }

    public static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the stand-in "sent" (mails and texted codes), by address; it lives in the server's class loader. */
    public static Map<?, ?> outbox() {
        try {
            return (Map<?, ?>) Class.forName("stub.AccountRoutes", true, server().getClass().getClassLoader()).getField("outbox").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** JSON text as the store's own kind of JSON element. */
    public static Object json(String text) {
        try {
            return Class.forName("com.google.gson.JsonParser", true, store().getClass().getClassLoader())
                    .getMethod("parseString", String.class).invoke(null, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
