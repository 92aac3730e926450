package com.valvato.hqpay;

import static com.valvato.app.gearbest.AppTest.layOut;
import static com.valvato.app.gearbest.StandIn.call;
import static com.valvato.app.gearbest.StandIn.field;
import static com.valvato.app.gearbest.StandIn.json;
import static com.valvato.app.gearbest.StandIn.store;
import static com.valvato.app.gearbest.AppTest.onScreen;
import static com.valvato.app.gearbest.AppTest.shown;
import static com.valvato.app.gearbest.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.cart.bean.PayInfoModel;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.widget.HQPayInputView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/** Steps the gateway screens' tests share: a buyer's unpaid order, handed to the payment module as checkout does. */
public final class GatewayScreens {
    static final String DECLINED = "The payment was declined. Nothing was charged.";
    static String email;
    static String orderSn;
    static Activity shop;
    /** Each screen opened by next(), to pause and resume it and hand its result back as the system does. */
    private static final Map<Activity, ActivityController<?>> STARTED = new IdentityHashMap<>();

    /** A shop screen that hands an order to the payment module, as checkout and the order pages do. */
    public static class Shop extends BaseActivity {
        @Override
        protected void init() {
        }

        @Override
        protected void setupView() {
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data, orderSn, false, 40, 40, "0", null, "", "");
        }
    }

    static int port() {
        return (int) call(StandIn.server(), "port");
    }

    /** A signed-in buyer with an unpaid order of the amount, billed to the country. */
    static void order(String country, String amount) {
        email = "payer" + System.nanoTime() + "@example.com";
        orderSn = "U" + System.nanoTime();
        call(field(store(), "users"), "put", email, json("{email: '" + email + "'}"));
        call(field(store(), "sessions"), "put", "token-" + email, email);
        AppPrefs.saveUserId(RuntimeEnvironment.getApplication(), "7");
        AppPrefs.saveUserToken(RuntimeEnvironment.getApplication(), "token-" + email);
        String order = "{orderStatus: 1, payStatus: 0, childOrderList: [], parentOrderSn: '" + orderSn + "', orderAmount: " + amount
                + ", goodsAmount: " + amount + ", addressInfo: {firstName: 'Ann', lastName: 'Lee', phone: '5551234567', addressLine1: '1 Main Street',"
                + " city: 'Springfield', province: '" + ("BR".equals(country) ? "Sao Paulo" : "California") + "', postalCode: '12345', countryCode: '" + country + "'}}";
        Community.add(email, "orders", order);
    }

    /** The payment attempts the gateway received for the buyer. */
    static JsonArray payments() {
        return Community.list(email, "payments");
    }

    /** Asks go-pay for the order's cashier and starts the module from a shop screen, as checkout does. */
    static HQPayMainActivity open(String country, String amount) throws ReflectiveOperationException {
        // the module counts frames by posting a frame callback from each frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        STARTED.clear();
        order(country, amount);
        String[] url = {null};
        CartApi.getInstance().goPay(RuntimeEnvironment.getApplication(), orderSn, "1", PayInfoModel.class, new ResponseCallback<PayInfoModel>() {
            @Override
            public void onSuccess(int type, Object request, int code, PayInfoModel result) {
                url[0] = result.data.redirectUrl;
            }

            @Override
            public void onFailure(int type, Object request, int code, Exception e) {
                fail("go-pay failed: " + e);
            }
        });
        waitUntil("go-pay", () -> url[0] != null);
        shop = Robolectric.buildActivity(Shop.class).setup().get();
        PaymentManager.getInstance().startPay(url[0], "7.6.6", (BaseActivity) shop);
        HQPayMainActivity main = next(shop, HQPayMainActivity.class);
        waitUntil("methods loaded", () -> ((RecyclerView) main.findViewById(R.id.lv_payment_method)).getChildCount() > 0);
        return main;
    }

    /** Opens the screen the activity started last, as the system would, over the screen that started it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = {null};
        waitUntil(type.getSimpleName() + " started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            fail("started " + next[0].getComponent().getClassName() + " instead of " + type.getName());
        }
        if (STARTED.containsKey(from)) {
            STARTED.get(from).pause(); // the new screen covers it
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, next[0]).setup();
        STARTED.put(screen.get(), screen);
        waitUntil(type.getSimpleName() + " drawn", () -> onScreen(screen.get().getWindow().getDecorView()));
        return screen.get();
    }

    /** Hands the result of the finished screen to the screen that started it, as the system does. */
    public static void returnTo(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(STARTED.get(child).getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        if (STARTED.containsKey(parent)) {
            STARTED.get(parent).resume();
        }
        waitUntil("the result handled", () -> true);
    }

    /** Brings the running screen back to the front with a new intent, as the system does for a single-task screen. */
    static void bringBack(Activity screen, Intent intent) {
        STARTED.get(screen).newIntent(intent);
    }

    /** The module closes with the shop's result page for the order, and the shop shows the order's result. */
    static void handedBack(HQPayMainActivity main) {
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertTrue(HQPay.getPayResultInfo().payResultUrl.contains("payment/result?type=1&order=" + orderSn));
        returnTo(shop, main);
        Intent[] next = {null};
        waitUntil("the shop's result screen", () -> (next[0] = shadowOf(shop).getNextStartedActivity()) != null);
        assertEquals(OrderSuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }

    public static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    /** Loads a page from the stand-in as the web view would: a form is posted. */
    public static String fetch(String url, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                in.transferTo(page);
                return page.toString(StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first match of the pattern's group in the text. */
    public static String find(String text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(pattern + " in " + text, m.find());
        return m.group(1);
    }

    /** Where the gateway's page sends the buyer. */
    static String leadsTo(String page) {
        return find(page, "location.replace\\(\"([^\"]+)\"\\)");
    }

    /** The row of the method list that shows the text. */
    static View row(HQPayMainActivity main, String text) {
        View[] row = {null};
        waitUntil("\"" + text + "\" listed", () -> {
            if (shown(main, "More payment methods") != null) {
                tap(main.findViewById(R.id.hqpay_show_more_container));
            }
            return (row[0] = shown(main, text)) != null;
        });
        while (!(row[0].getParent() instanceof RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }

    /** Taps the method whose row shows the text, then the pay button. */
    public static void payWith(HQPayMainActivity main, String text) {
        tap(row(main, text));
        tap(main.findViewById(R.id.btn_pay_now));
    }

    /** Runs the main looper a frame at a time until done holds, waiting for the stand-in's answers. */
    static void waitUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the text shows on the activity's screen at phone size. */
    static void shows(Activity a, String text) {
        waitUntil("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shown(a, text) != null);
    }

    /** Picks the item in the dialog shown last and confirms it where the dialog has a confirm button. */
    public static void choose(String item) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(item)) {
                list.setSelection(i); // scrolled to, as a user scrolls the list
                layOut(dialog.getWindow().getDecorView());
                tap(list.getChildAt(i - list.getFirstVisiblePosition()));
                if (dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                }
                waitUntil("the dialog closes", () -> !dialog.isShowing());
                return;
            }
        }
        fail("no \"" + item + "\" in the dialog");
    }

    /** Taps a picker field and chooses the item in its dialog. */
    public static void pick(Activity a, int id, String item) {
        waitUntil("the choices of " + a.getResources().getResourceEntryName(id), () -> {
            tap(a.findViewById(id).findViewById(R.id.input_text_et));
            // not the loading dialog shown while the choices load: a tap then does nothing
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        choose(item);
    }

    static HQPayInputView input(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The error an input shows under itself on the screen, "" when none. */
    static String error(Activity a, int id) {
        TextView error = a.findViewById(id).findViewById(R.id.input_error_msg_tv);
        layOut(a);
        return onScreen(error) ? String.valueOf(error.getText()) : "";
    }
}
