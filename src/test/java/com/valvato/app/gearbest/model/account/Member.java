package com.valvato.app.gearbest.model.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The account tests' steps: a member of the stand-in shop and its calls. */
public final class Member {
    public static final String PASSWORD = "secret123";
    public final String email = "member" + System.nanoTime() + "@example.com";
    public String token = "";

    /** Registers a new member at the stand-in (as the app's sign-up does). */
    public static Member registered() throws Exception {
        Member m = new Member();
        m.call("user/register", "email", m.email, "passWord", PASSWORD);
        return m;
    }

    /** A registered member signed in to the app, as its login screen leaves it. */
    static Member signedIn() throws Exception {
        return registered().signIn();
    }

    /** Signs the member in to the app, as its login screen leaves it. */
    public Member signIn() throws Exception {
        JSONObject login = call("user/login", "email", email, "passWord", PASSWORD);
        UserLoginInfoModel info = JSON.parseObject(login.getJSONObject("data").toString(), UserLoginInfoModel.class);
        AppPrefs.saveUserLoginInfo(app(), info);
        AuthManager.saveToken(info.apiToken);
        token = info.apiToken;
        return this;
    }

    /** The member follows the activation link the shop mailed (outside the app): the stand-in marks the account activated. */
    void activate() throws Exception {
        Object user = ((Map<?, ?>) StandIn.field(StandIn.store(), "users")).get(email);
        StandIn.call(user, "addProperty", "isValidateEmail", 1);
    }

    /** The last mail the stand-in "sent" to this member. */
    public String mail() throws Exception {
        return String.valueOf(StandIn.outbox().get(email));
    }

    /** Adds an entry (JSON text) to this member's list of the kind at the stand-in, as the shop's own systems would. */
    public void store(String kind, String json) {
        Community.add(email, kind, json);
    }

    /** The order the cart's checkout would place (goods sent to the member's US address): its number. */
    public String placeOrder(String goodsSn) throws Exception {
        call("user/add-address", "firstName", "Ann", "lastName", "Lee", "phone", "1-5551234",
                "addressLine1", "1 Main Street", "cityName", "Austin", "postalCode", "73301", "countryCode", "US");
        call("cart/add", "goods", "[{\"goodSn\":\"" + goodsSn + "\",\"qty\":\"1\"}]");
        String total = call("checkout/list").getJSONObject("data").getJSONObject("total").getString("settleAmount");
        return call("order/create", "goodGroupList", "[{\"warehouseCode\":\"1433363\",\"logisticsCode\":\"STD\",\"isInsurance\":\"0\"}]",
                "orderPayAmount", total).getJSONObject("data").getString("parentOrderSn");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A stand-in endpoint under v0_9_0/ called as this member with form fields (name, value, ...). */
    public JSONObject call(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(StandIn.start() + "v0_9_0/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Authorization", "Bearer " + token);
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            in.transferTo(buf);
        }
        return new JSONObject(buf.toString("UTF-8"));
    }

    /** Taps OK on the dialog showing last. */
    static void confirm() {
        ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS); // the dialog's first frame lays it out
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            AppTest.tap(((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        } else {
            AppTest.tap(((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }
}
