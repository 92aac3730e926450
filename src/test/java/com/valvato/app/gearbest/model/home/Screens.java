package com.valvato.app.gearbest.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.DeepLinkActivity;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Steps the home tests share: a screen opened from the intent that the app started, a link as a
 * browser hands it over, a tap, a signed-in member, a toast, a list of the stand-in's store.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the activity that the intent names, as the platform would. */
    static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return AppTest.launch(type, intent).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the activity (or else the application) started last, opened. */
    static <T extends Activity> T next(Activity from) {
        return open(started(from));
    }

    /**
     * Follows a link as a browser hands it to the app: DeepLinkActivity, then MainActivity, which
     * opens the screen that the link names; gives the screen MainActivity started.
     */
    static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        view.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.android.chrome"));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        AppTest.waitFor("the link's route", deepLink::isFinishing);
        Intent main = started(deepLink);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity routes the link as it is created
        Activity home = Robolectric.buildActivity(MainActivity.class, main).create().get();
        return started(home);
    }

    /** The intent that the activity (or, with none, the application) started last. */
    static Intent started(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** The goods detail that the activity (or else the application) started last: its goods id. */
    static String openedGoods(Activity from) {
        Intent intent = started(from);
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(GoodsDetailsActivity.WEB_GOODS_SN);
    }

    /** A new member of the stand-in shop, signed in to the app as its sign-in screen leaves it: its e-mail. */
    static String signIn() throws Exception {
        String email = "member" + System.nanoTime() + "@example.com";
        call("user/register", "email=" + email + "&passWord=secret123");
        JSONObject login = call("user/login", "email=" + email + "&passWord=secret123");
        UserLoginInfoModel info = JSON.parseObject(login.getJSONObject("data").toString(), UserLoginInfoModel.class);
        AppPrefs.saveUserLoginInfo(RuntimeEnvironment.getApplication(), info);
        AuthManager.saveToken(info.apiToken);
        return email;
    }

    private static JSONObject call(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(StandIn.start() + "v0_9_0/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A list of the stand-in's store, as JSON (the server runs outside this test's class loader). */
    static String stored(String user, String kind) {
        return Community.list(user, kind).toString();
    }

    /** The text of the toast that showed last ("" for none). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : String.valueOf(((TextView) toast.getView()).getText());
    }
}
