package com.valvato.app.gearbest.model.community;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ConcurrentModificationException;
import java.util.Map;

/** Steps the community and message tests share: a signed-in user, the stand-in's lists, the last toast. */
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

    /** A copy of the stand-in's record of the user. */
    public static JsonObject account(String user) {
        return JsonParser.parseString(String.valueOf(((Map<String, Object>) field(store(), "users")).get(user))).getAsJsonObject();
    }

    /** Sets a field (JSON) of the stand-in's record of the user. */
    public static void account(String user, String name, String json) {
        try {
            Object store = store();
            Object record = ((Map<String, Object>) field(store, "users")).get(user);
            Object value = serverJson(store, json);
            record.getClass().getMethod("add", String.class, value.getClass().getSuperclass()).invoke(record, name, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of one of the stand-in's lists. */
    public static JsonArray list(String user, String kind) {
        try {
            Object store = store();
            Object list = store.getClass().getMethod("list", String.class, String.class).invoke(store, user, kind);
            synchronized (list) { // the stand-in adds pushed tracking events under this lock
                return JsonParser.parseString(list.toString()).getAsJsonArray();
            }
        } catch (ConcurrentModificationException e) { // the stand-in changed an entry as it was copied
            return list(user, kind);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Empties one of the stand-in's lists. */
    public static void clear(String user, String kind) {
        try {
            Object store = store();
            Object list = store.getClass().getMethod("list", String.class, String.class).invoke(store, user, kind);
            while ((int) list.getClass().getMethod("size").invoke(list) > 0) {
                list.getClass().getMethod("remove", int.class).invoke(list, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }
}
