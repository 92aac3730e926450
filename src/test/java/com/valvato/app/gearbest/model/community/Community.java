package com.valvato.app.gearbest.model.community;

import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.analytics.AnalyticsTrackers;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Steps the community and message tests share: a signed-in user, waiting, finding text on screen. */
@SuppressWarnings("unchecked")
public final class Community {
    private static int users;

    private Community() {
    }

    /** Makes a user known to the stand-in and signs the app in as that user; returns its key. */
    public static String signIn(String nickname) {
        String email = user(nickname);
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs.saveUserId(app, String.valueOf(500 + users));
        AppPrefs.saveUserToken(app, "token-" + email);
        return email;
    }

    /** Makes a user known to the stand-in, with the session "token-" + its key; returns its key. */
    public static String user(String nickname) {
        String email = nickname.toLowerCase() + (++users) + "." + System.nanoTime() + "@example.com";
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("userId", String.valueOf(500 + users));
        user.addProperty("nickname", nickname);
        Object store = store();
        ((Map<String, Object>) field(store, "users")).put(email, serverJson(store, user.toString()));
        ((Map<String, String>) field(store, "sessions")).put("token-" + email, email);
        return email;
    }

    /** Posts a form to the stand-in as the user, as another device of that user would; returns the answer's data. */
    public static JsonElement post(String user, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(StandIn.start() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Bearer token-" + user);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    /** The stand-in's store: its classes may sit in another sandbox, so it is read by reflection. */
    private static Object store() {
        return field(System.getProperties().get(StandIn.SERVER), "store");
    }

    private static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** JSON made with the stand-in's own classes. */
    private static Object serverJson(Object store, String json) {
        try {
            return store.getClass().getClassLoader().loadClass("com.google.gson.JsonParser")
                    .getMethod("parseString", String.class).invoke(null, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric makes a new Application for each test in the same class loader; the app's
     * trackers refuse a second start, so they are cleared after each test.
     */
    public static void reset() {
        ReflectionHelpers.setStaticField(AnalyticsTrackers.class, "instance", null);
    }

    /** Adds an entry (JSON) to one of the stand-in's lists. */
    public static void add(String user, String kind, String json) {
        try {
            Object store = store();
            Object list = store.getClass().getMethod("list", String.class, String.class).invoke(store, user, kind);
            Object entry = serverJson(store, json);
            list.getClass().getMethod("add", entry.getClass().getSuperclass()).invoke(list, entry);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of one of the stand-in's lists. */
    public static JsonArray list(String user, String kind) {
        try {
            Object store = store();
            Object list = store.getClass().getMethod("list", String.class, String.class).invoke(store, user, kind);
            return JsonParser.parseString(list.toString()).getAsJsonArray();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }

    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting: " + what);
    }

    /** The first visible view under root showing the text (laid out on a phone-sized screen). */
    public static View find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        return search(root, text);
    }

    private static View search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = search(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View waitForText(View root, String text) {
        try {
            waitFor("\"" + text + "\" on screen", () -> find(root, text) != null);
        } catch (AssertionError e) {
            StringBuilder tree = new StringBuilder();
            dump(root, "", tree);
            throw new AssertionError(e.getMessage() + " in\n" + tree);
        }
        return find(root, text);
    }

    private static void dump(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName()).append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        if (v instanceof TextView) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }
}
