package com.valvato.app.gearbest.model.cart;

import static com.valvato.app.gearbest.StandIn.call;
import static com.valvato.app.gearbest.StandIn.field;
import static com.valvato.app.gearbest.StandIn.json;
import static com.valvato.app.gearbest.StandIn.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Steps the cart tests share: a signed-in shopper of the stand-in with an address and goods in the cart. */
public final class Shop {
    static String email;

    /** Opens a screen as the system does; closeAll ends it (it leaves the app's event bus then). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return AppTest.launch(screen, intent).get();
    }

    static void closeAll() {
        AppTest.closeTask();
    }

    /** The shopper's stored list of the kind (the store's own object, to change it). */
    static Object stored(String kind) {
        return call(store(), "list", email, kind);
    }

    /** A copy of the shopper's list of the kind. */
    static JsonArray list(String kind) {
        return Community.list(email, kind);
    }

    /** Signs a new shopper in (the app's stored session and the stand-in's) with some points. */
    public static void signIn(int points) {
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
    public static void add(String goodsSn, int qty) throws Exception {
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
        AppTest.waitFor("added to cart", () -> done[0]);
    }

    /** Opens the cart, taps checkout and opens the order page it starts, showing the total. */
    static CreateOrderActivity checkout(String total) {
        CartActivity cart = open(CartActivity.class, null);
        AppTest.waitFor("goods in the cart", () -> total(cart).length() > 0);
        AppTest.tap(cart.findViewById(R.id.check_out_cardview));
        final Intent[] next = {null};
        AppTest.waitFor("order page", () -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        assertEquals(CreateOrderActivity.class.getName(), next[0].getComponent().getClassName());
        CreateOrderActivity order = open(CreateOrderActivity.class, next[0]);
        waitForTotal(order, total);
        return order;
    }

    /** The screen's total (not a warehouse's) as it shows, or "" while it does not show. */
    public static String total(Activity screen) {
        TextView total = screen.getWindow().getDecorView().findViewById(R.id.total_price_textview);
        AppTest.layOut(screen);
        return AppTest.onScreen(total) ? String.valueOf(total.getText()) : "";
    }

    public static void waitForTotal(Activity screen, String total) {
        AppTest.waitFor("total " + total, () -> total(screen).contains(total));
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /** Cash on delivery after Place order: the code dialog sends a code to the phone (to the stand-in's outbox), which is typed in. */
    static void confirmCashOnDelivery(String phone) {
        AppTest.waitFor("the code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_resend) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Map<?, ?> outbox = StandIn.outbox();
        outbox.remove(phone); // an earlier test's code to the same phone is not this one
        AppTest.tap(dialog.findViewById(R.id.tv_resend));
        AppTest.waitFor("the code texted", () -> outbox.get(phone) != null);
        String text = String.valueOf(outbox.get(phone));
        ((EditText) dialog.findViewById(R.id.et_code)).setText(text.substring(text.length() - 6));
        AppTest.tap(dialog.findViewById(R.id.save_btn));
    }

    /** The text of the view of that id within in. */
    static String text(View in, int id) {
        return String.valueOf(((TextView) in.findViewById(id)).getText());
    }

    /** Whether the dialog showing last shows the text. */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppTest.shownIn(d.getWindow().getDecorView(), text) != null;
    }

    /** The text on the order page or an order's detail, scrolled to from the top as a user scrolls; null while it never shows. */
    static TextView scrolledTo(Activity page, String text) {
        View scroll = page.findViewById(R.id.ll_order_detail);
        scroll.scrollTo(0, 0);
        TextView shown = AppTest.shown(page, text);
        for (int i = 0; i < 20 && shown == null; i++) {
            scroll.scrollBy(0, 300);
            shown = AppTest.shown(page, text);
        }
        return shown;
    }

    /** The list row (a direct child of a RecyclerView or list view) holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView || v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
