package com.valvato.app.gearbest.model.cart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Steps the cart tests share: the stand-in, a signed-in shopper with an address, waiting, finding. */
final class Shop {
    static StubServer server;
    static String email;

    static void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("gearbest.base.url", server.baseUrl());
        // the app's classes stay loaded between test classes: point them at this class's stand-in
        ApiConfig.applyUrl(server.baseUrl());
    }

    /** Signs a new shopper in (the app's stored session and the stand-in's) with some points. */
    static void signIn(int points) {
        Context app = RuntimeEnvironment.getApplication();
        email = "shopper" + System.nanoTime() + "@example.com";
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("points", points);
        server.store.users.put(email, user);
        server.store.sessions.put("token-" + email, email);
        AppPrefs.saveUserId(app, "7");
        AppPrefs.saveUserToken(app, "token-" + email);
    }

    /** Gives the shopper an address; fields can be left out by naming them in blank. */
    static void address(String country, String... blank) {
        JsonObject a = JsonParser.parseString("{addressId: '1', firstName: 'Ann', lastName: 'Lee', phone: '5551234',"
                + " addressLine1: '1 Main Street', cityName: 'Springfield', postalCode: '12345', isDefaultAddr: '1'}").getAsJsonObject();
        a.addProperty("countryCode", country);
        for (String field : blank) {
            a.addProperty(field, "");
        }
        server.store.list(email, "addresses").add(a);
    }

    /** Adds goods to the cart as the goods detail's add button does. */
    static void add(String goodsSn, int qty) throws Exception {
        JSONObject goods = new JSONObject().put("goodSn", goodsSn).put("qty", String.valueOf(qty)).put("source", 0);
        final boolean[] done = {false};
        CartApi.getInstance().addToCart(RuntimeEnvironment.getApplication(), new JSONArray().put(goods), new ResponseCallback<String>() {
            @Override
            public void onSuccess(int type, Object request, int code, String result) {
                done[0] = true;
            }

            @Override
            public void onFailure(int type, Object request, int code, Exception e) {
                fail("add to cart failed: " + e);
            }
        });
        waitFor("added to cart", () -> done[0]);
    }

    /** Opens the cart, taps checkout and opens the order page it starts, showing the total. */
    static CreateOrderActivity checkout(String total) {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor("goods in the cart", () -> ((TextView) cart.findViewById(R.id.total_price_textview)).getText().length() > 0
                && cart.findViewById(R.id.cart_goods_content_layout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.check_out_cardview).performClick();
        final Intent[] next = {null};
        waitFor("order page", () -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        CreateOrderActivity order = Robolectric.buildActivity(CreateOrderActivity.class, next[0]).setup().get();
        waitFor("order total " + total, () -> text(order.getWindow().getDecorView(), R.id.total_price_textview).contains(total));
        return order;
    }

    static JsonArray list(String kind) {
        return server.store.list(email, kind);
    }

    static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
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

    /** The first visible view under root showing text (laid out on a phone-sized screen). */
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
        waitFor("\"" + text + "\" on screen", () -> find(root, text) != null);
    }

    /** The list row (a direct child of a RecyclerView) holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
