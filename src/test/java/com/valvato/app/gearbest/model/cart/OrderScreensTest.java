package com.valvato.app.gearbest.model.cart;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.DeepLinkActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.AccountJobs;
import com.valvato.app.gearbest.model.account.Member;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CouponTogetherActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.cart.activity.PaymentActivity;
import com.valvato.app.gearbest.model.cart.activity.ProductListActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsModel;
import com.valvato.app.gearbest.util.GoodsCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Order screens that nothing in the app starts but a link (the payment page, by the iDEAL link
 * back from the bank) or nothing at all (coupon together, the order's product list): each opens
 * with the intent its own code reads and does its job on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class OrderScreensTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A coupon's goods, with how far the cart is from the coupon; one added goes to the cart. */
    @Test
    public void couponGoodsAddToTheCart() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("cart/add", "goods", "[{\"goodSn\":\"100003\",\"qty\":\"1\"}]");
        CouponTogetherActivity coupon = AccountJobs.open(CouponTogetherActivity.class, CouponTogetherActivity.getStartIntent(app, "SAVE10"));
        waitShown(coupon, "$10 off orders over $100: add $80.01 more"); // the $19.99 charger is in the cart
        tap(coupon, Shop.row(waitShown(coupon, "Wireless Earbuds Pro")).findViewById(R.id.iv_cart));
        TextView count = coupon.findViewById(R.id.cart_counts_textview);
        waitFor("the toolbar's cart counting the earbuds", () -> "2".contentEquals(count.getText()) && layOut(coupon) != null && onScreen(count));
        tap(coupon, count);
        waitShown(next(coupon, CartActivity.class), "Wireless Earbuds Pro");
    }

    /** Refined to a price none of the coupon's goods reach, nothing shows; the price cleared, the goods show again. */
    @Test
    public void couponGoodsShowAgainAfterARefineWithoutResults() throws Exception {
        AccountJobs.signedIn();
        CouponTogetherActivity coupon = AccountJobs.open(CouponTogetherActivity.class, CouponTogetherActivity.getStartIntent(app, "SAVE10"));
        waitShown(coupon, "Wireless Earbuds Pro");
        tap(coupon, coupon.findViewById(R.id.rl_refine));
        ((EditText) coupon.findViewById(R.id.edt_filter_low_price)).setText("5000");
        tap(coupon, coupon.findViewById(R.id.refine_main_apply));
        waitFor("no goods", () -> onScreen(coupon.findViewById(R.id.noContentView)));
        tap(coupon, coupon.findViewById(R.id.rl_refine));
        ((EditText) coupon.findViewById(R.id.edt_filter_low_price)).setText("");
        tap(coupon, coupon.findViewById(R.id.refine_main_apply));
        waitShown(coupon, "Wireless Earbuds Pro");
    }

    /** The goods of an order as the stand-in keeps it, handed to the list the way its code reads them. */
    @Test
    public void productListShowsTheOrdersGoods() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("cart/add", "goods", "[{\"goodSn\":\"100004\",\"qty\":\"2\"}]");
        String sn = member.placeOrder("100003");
        JSONObject order = member.call("order/detail", "orderSn", sn).getJSONObject("data").getJSONObject("order");
        JSONArray rows = order.getJSONArray("childOrderList").getJSONObject(0).getJSONArray("goodsList");
        for (int i = 0; i < rows.length(); i++) {
            GoodsModel goods = new GoodsModel();
            goods.goods_name = rows.getJSONObject(i).getString("goodsTitle");
            goods.goods_img = rows.getJSONObject(i).getString("goodsImg");
            goods.goods_price = rows.getJSONObject(i).getString("price");
            goods.goods_number = rows.getJSONObject(i).getString("qty");
            GoodsCache.goods.add(goods);
        }
        ProductListActivity list = AccountJobs.open(ProductListActivity.class, ProductListActivity.getStartIntent(app, "old", null));
        TextView earbuds = waitShown(list, "Wireless Earbuds Pro");
        TextView charger = waitShown(list, "Fast Charger 65W");
        assertEquals("x2", Shop.text(Shop.row(earbuds), R.id.tv_num));
        assertEquals("$19.99", Shop.text(Shop.row(charger), R.id.tv_product_price));
    }

    /** The order's product list, the phone turned (Android makes the screen anew): the goods still show. */
    @Test
    public void productListKeepsTheGoodsWhenThePhoneTurns() throws Exception {
        Member member = AccountJobs.signedIn();
        JSONObject row = member.call("order/detail", "orderSn", member.placeOrder("100003")).getJSONObject("data").getJSONObject("order")
                .getJSONArray("childOrderList").getJSONObject(0).getJSONArray("goodsList").getJSONObject(0);
        GoodsModel goods = new GoodsModel();
        goods.goods_name = row.getString("goodsTitle");
        goods.goods_img = row.getString("goodsImg");
        goods.goods_price = row.getString("price");
        goods.goods_number = row.getString("qty");
        GoodsCache.goods.add(goods);
        ActivityController<ProductListActivity> list = launch(ProductListActivity.class, ProductListActivity.getStartIntent(app, "old", null));
        waitShown(list.get(), "Fast Charger 65W");
        list.recreate();
        waitShown(list.get(), "Fast Charger 65W");
        list.get().finish();
        list.close();
    }

    /** An order's payment page; the bank hands the buyer back by the iDEAL link, and the order stays unpaid. */
    @Test
    public void idealPaymentComesBackUnpaid() throws Exception {
        Member member = AccountJobs.signedIn();
        String sn = member.placeOrder("100004");
        JSONObject order = member.call("order/detail", "orderSn", sn).getJSONObject("data").getJSONObject("order");
        String page = member.call("payment/go-pay", "parentOrderSn", sn).getJSONObject("data").getString("redirectUrl");
        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, PaymentActivity.getStartIntent(app, "", sn, page,
                true, 0, order.getDouble("orderAmount"), order.getDouble("goodsAmount"), "order", null, "US", "100004")).setup();
        PaymentActivity pay = c.get();
        assertEquals(page, shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());
        waitShown(pay, "Payment");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gearbest://ideal/payment/result?order=" + sn + "&pn=P" + sn + "&type=ideal"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("https://bank.example/ideal"));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent[] routed = {null};
        waitFor("the link routed", () -> (routed[0] = shadowOf(deepLink).getNextStartedActivity()) != null);
        assertEquals(PaymentActivity.class.getName(), routed[0].getComponent().getClassName());
        c.newIntent(routed[0]); // the payment screen is single-task: the open one takes the link
        waitFor("the payment's answer", () -> Shop.dialogShows(pay.getString(R.string.txt_payment_fail)));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        OrderSuccessActivity done = next(pay, OrderSuccessActivity.class);
        waitShown(done, done.getString(R.string.order_failed1));
        waitShown(done, "Order number: " + sn);
        waitShown(done, "$" + order.getString("orderAmount"));
    }
}
