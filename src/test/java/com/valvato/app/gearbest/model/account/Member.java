package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.internal.FacebookInitProvider;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The account tests' steps: a member of the stand-in shop, its calls, waiting and finding on screen. */
final class Member {
    static final String PASSWORD = "secret123";
    final String email = "member" + System.nanoTime() + "@example.com";
    String token = "";

    /** Registers a new member at the stand-in (as the app's sign-up does). */
    static Member registered() throws Exception {
        Member m = new Member();
        m.call("user/register", "email", m.email, "passWord", PASSWORD);
        return m;
    }

    /** A registered member signed in to the app, as its login screen leaves it. */
    static Member signedIn() throws Exception {
        Member m = registered();
        JSONObject login = m.call("user/login", "email", m.email, "passWord", PASSWORD);
        UserLoginInfoModel info = JSON.parseObject(login.getJSONObject("data").toString(), UserLoginInfoModel.class);
        AppPrefs.saveUserLoginInfo(app(), info);
        AuthManager.saveToken(info.apiToken);
        m.token = info.apiToken;
        return m;
    }

    /**
     * What the platform does before a test's first screen: it starts the Facebook SDK's provider
     * from the manifest. And ButterKnife takes one tap until the main looper runs its step that
     * takes taps again; Robolectric drops that step with the previous test's looper, so it is
     * released here.
     */
    static void startApp() throws Exception {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valvato.app.gearbest.FacebookInitProvider");
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A stand-in endpoint under v0_9_0/ called as this member with form fields (name, value, ...). */
    JSONObject call(String path, String... form) throws Exception {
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

    static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting: " + what);
    }

    /** Taps OK on the dialog showing last. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /** The first visible view under root showing the text, laid out on a phone-sized screen. */
    static View find(View root, String text) {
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

    static void waitForText(View root, String text) {
        try {
            waitFor("\"" + text + "\" on screen", () -> find(root, text) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            texts(root, shown);
            throw new AssertionError(e.getMessage() + "; it shows " + shown);
        }
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
