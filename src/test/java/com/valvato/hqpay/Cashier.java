package com.valvato.hqpay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static com.valvato.app.gearbest.AppTest.layOut;
import static com.valvato.app.gearbest.AppTest.onScreen;
import static com.valvato.app.gearbest.AppTest.tap;
import static com.valvato.app.gearbest.AppTest.waitFor;
import static com.valvato.app.gearbest.AppTest.waitShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.PayInfoModel;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.hqpay.ui.HQPayMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** Steps the payment tests share: a buyer with an unpaid order, handed to the payment module as the app does. */
final class Cashier {
    static String email;
    static String orderSn;
    static Activity host;
    private static Object standInGateway;

    /** A shop screen that hands an order to the payment module (checkout, order detail, order list). */
    public static class Shop extends BaseActivity {
        @Override
        protected void init() {
        }

        @Override
        protected void setupView() {
        }
    }

    /** A signed-in buyer with an unpaid order of the amount, billed to the country. */
    static void order(String country, String amount) {
        // the screens count frames by posting a frame callback from each frame: frames must not move the clock
        ShadowChoreographer.setPaused(true);
        email = Community.signIn("Ann");
        orderSn = "U" + System.nanoTime();
        JsonObject order = JsonParser.parseString("{orderStatus: 1, payStatus: 0, childOrderList: [], addressInfo: {firstName: 'Ann',"
                + " lastName: 'Lee', phone: '5551234', addressLine1: '1 Main Street', city: 'Springfield', province: 'California', postalCode: '12345'}}").getAsJsonObject();
        order.addProperty("parentOrderSn", orderSn);
        order.addProperty("orderAmount", new java.math.BigDecimal(amount));
        order.addProperty("goodsAmount", new java.math.BigDecimal(amount));
        order.getAsJsonObject("addressInfo").addProperty("countryCode", country);
        Community.add(email, "orders", order.toString());
    }

    /** A copy of the stand-in's record of the buyer. */
    static JsonObject user() {
        return Community.account(email);
    }

    static JsonArray list(String kind) {
        return Community.list(email, kind);
    }

    /**
     * Sets the stand-in's payment gateway (stub.PayRoutes.gateway, in the stand-in's own sandbox):
     * one that pays attempts by the channel, or with null the stand-in's own, which never pays.
     */
    static void gatewayPays(String channel) throws Exception {
        ClassLoader loader = StandIn.server().getClass().getClassLoader();
        Field gateway = loader.loadClass("stub.PayRoutes").getField("gateway");
        if (standInGateway == null) {
            standInGateway = gateway.get(null);
        }
        gateway.set(null, channel == null ? standInGateway : Proxy.newProxyInstance(loader, new Class<?>[]{loader.loadClass("stub.PayRoutes$Gateway")},
                (proxy, method, args) -> args[0].toString().contains("\"channelCode\":\"" + channel + "\"")));
    }

    /** Asks go-pay for the order's cashier and starts the module from a shop screen, as checkout does. */
    static HQPayMainActivity open() {
        final String[] url = {null};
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
        waitFor("go-pay", () -> url[0] != null);
        Shop shop = Robolectric.buildActivity(Shop.class).setup().get();
        host = shop;
        PaymentManager.getInstance().startPay(url[0], "7.6.6", shop);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertNotNull("the payment module starts", next);
        HQPayMainActivity main = Robolectric.buildActivity(HQPayMainActivity.class, next).setup().get();
        waitFor("order and methods loaded", () -> text(main, R.id.tv_order_number).equals(orderSn)
                && ((androidx.recyclerview.widget.RecyclerView) layOut(main).findViewById(R.id.lv_payment_method)).getChildCount() > 0);
        return main;
    }

    /** Opens the screen the activity started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", next);
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        return c.get();
    }

    /** The text of the view, as shown on the screen; "" while the view does not show. */
    static String text(Activity a, int id) {
        TextView view = layOut(a).findViewById(id);
        return onScreen(view) ? String.valueOf(view.getText()) : "";
    }

    /** Taps the list row (a direct child of a RecyclerView) that shows the text. */
    static void tapRow(Activity a, String text) {
        View v = waitShown(a, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        tap(v);
    }
}
