package com.valvato.app.gearbest.model.community;

import static com.valvato.app.gearbest.StandIn.call;
import static com.valvato.app.gearbest.StandIn.field;
import static com.valvato.app.gearbest.StandIn.json;
import static com.valvato.app.gearbest.StandIn.store;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.bean.MyVideo;
import com.valvato.app.gearbest.model.community.activity.WriteReviewsActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.robolectric.Robolectric;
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

    /** The write-review screen for the earbuds that the user bought in order O1001, its photo picker's permissions granted. */
    public static WriteReviewsActivity reviewScreen(String user) {
        add(user, "orders", "{parentOrderSn: 'O1001', childOrderList: [{orderStatus: 0, goodsList: [{goodsSn: '100004',"
                + " webGoodSn: '100004', goodsTitle: 'Wireless Earbuds Pro', goodsImg: '', price: '49.99', warehouseCode: '1433363'}]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyVideo goods = new MyVideo();
        goods.setGoods_sn("100004");
        goods.setGoods_name("Wireless Earbuds Pro");
        goods.setShop_price("49.99");
        goods.setOrderSn("O1001");
        return Robolectric.buildActivity(WriteReviewsActivity.class, WriteReviewsActivity.getStartIntent(RuntimeEnvironment.getApplication(), goods)).setup().get();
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
        ((Map<String, Object>) field(store(), "users")).put(email, json(user.toString()));
        ((Map<String, String>) field(store(), "sessions")).put("token-" + email, email);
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

    /** Adds an entry (JSON) to one of the stand-in's lists. */
    public static void add(String user, String kind, String json) {
        call(call(store(), "list", user, kind), "add", json(json));
    }

    /** A copy of the stand-in's record of the user. */
    public static JsonObject account(String user) {
        return JsonParser.parseString(String.valueOf(((Map<String, Object>) field(store(), "users")).get(user))).getAsJsonObject();
    }

    /** Sets a field (JSON) of the stand-in's record of the user. */
    public static void account(String user, String name, String json) {
        call(((Map<String, Object>) field(store(), "users")).get(user), "add", name, json(json));
    }

    /** A copy of one of the stand-in's lists. */
    public static JsonArray list(String user, String kind) {
        Object list = call(store(), "list", user, kind);
        try {
            synchronized (list) { // the stand-in adds pushed tracking events under this lock
                return JsonParser.parseString(list.toString()).getAsJsonArray();
            }
        } catch (ConcurrentModificationException e) { // the stand-in changed an entry as it was copied
            return list(user, kind);
        }
    }

    /** Empties one of the stand-in's lists. */
    public static void clear(String user, String kind) {
        Object list = call(store(), "list", user, kind);
        while ((int) call(list, "size") > 0) {
            call(list, "remove", 0);
        }
    }

    /** The text of the last toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }
}
