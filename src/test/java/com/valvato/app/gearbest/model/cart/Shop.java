package com.valvato.app.gearbest.model.cart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the cart tests share: the stand-in, a signed-in shopper with an address, waiting, finding. */
final class Shop {
    static String email;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen as the system does; closeAll ends it (it leaves the app's event bus then). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    static void start() throws Exception {
        StandIn.start();
    }

    /**
     * The stand-in's store and what it holds, reached by reflection (the class loader of another
     * test sandbox may own them): calls a public method, the first whose parameters take the args.
     */
    static Object call(Object target, String method, Object... args) {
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

    static Object store() {
        return field(System.getProperties().get(StandIn.SERVER), "store");
    }

    static Object field(Object o, String name) {
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** JSON text as the store's own kind of JSON element. */
    static Object json(String text) {
        try {
            return Class.forName("com.google.gson.JsonParser", true, store().getClass().getClassLoader())
                    .getMethod("parseString", String.class).invoke(null, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shopper's stored list of the kind (the store's own object, to change it). */
    static Object stored(String kind) {
        return call(store(), "list", email, kind);
    }

    /** A copy of the shopper's list of the kind. */
    static JsonArray list(String kind) {
        return JsonParser.parseString(stored(kind).toString()).getAsJsonArray();
    }

    /** Signs a new shopper in (the app's stored session and the stand-in's) with some points. */
    static void signIn(int points) {
        Context app = RuntimeEnvironment.getApplication();
        email = "shopper" + System.nanoTime() + "@example.com";
        call(field(store(), "users"), "put", email, json("{email: '" + email + "', points: " + points + "}"));
        call(field(store(), "sessions"), "put", "token-" + email, email);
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
        call(stored("addresses"), "add", json(a.toString()));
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
        CartActivity cart = open(CartActivity.class, null);
        waitFor("goods in the cart", () -> ((TextView) cart.findViewById(R.id.total_price_textview)).getText().length() > 0
                && cart.findViewById(R.id.cart_goods_content_layout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.check_out_cardview).performClick();
        final Intent[] next = {null};
        waitFor("order page", () -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        CreateOrderActivity order = open(CreateOrderActivity.class, next[0]);
        waitForTotal(order, total);
        return order;
    }

    /** Waits until the screen's total (not a warehouse's) shows the amount. */
    static void waitForTotal(Activity screen, String total) {
        waitFor("total " + total, () -> text(screen.getWindow().getDecorView(), R.id.total_price_textview).contains(total));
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

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /** Whether the dialog showing last shows the text. */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    static void waitForText(View root, String text) {
        waitFor("\"" + text + "\" on screen", () -> find(root, text) != null);
    }

    /** The list row (a direct child of a RecyclerView or list view) holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView || v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
