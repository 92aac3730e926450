package com.valvato.app.gearbest.model.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.ChromeCustomTabActivity;
import com.valvato.app.gearbest.model.cart.activity.QuickPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The cart screen against the stand-in: list, quantity, select, delete, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CartTest extends AppTest {
    private CartActivity cart;

    @After
    public void closeScreens() {
        Shop.closeAll();
    }

    @Before
    public void signIn() {
        Shop.signIn(0);
    }

    /** Opens the cart and gives the row of the goods shown. */
    private View openCart(String goods) {
        cart = Shop.open(CartActivity.class, null);
        return Shop.row(waitShown(cart, goods));
    }

    private JsonObject item(int i) {
        return Shop.list("cart").get(i).getAsJsonObject();
    }

    @Test
    public void goodsAddedFromDetailShowInCartWithTheirTotal() throws Exception {
        Shop.add("100004", 2);
        openCart("Wireless Earbuds Pro");
        Shop.waitForTotal(cart, "99.98");
    }

    @Test
    public void cartTabOfTheMainScreenShowsTheGoodsAndTotal() throws Exception {
        Shop.add("100004", 2);
        MainActivity main = Shop.open(MainActivity.class, null);
        tap(main.findViewById(R.id.action_menu_cart));
        waitShown(main, "Wireless Earbuds Pro");
        Shop.waitForTotal(main, "99.98");
    }

    @Test
    public void stepperChangesQuantityAndTotal() throws Exception {
        Shop.add("100004", 1);
        tap(openCart("Wireless Earbuds Pro").findViewById(R.id.add_number_iv));
        Shop.waitForTotal(cart, "99.98");
        assertEquals(2, item(0).get("qty").getAsInt());
    }

    /** The stepper allows up to the stock; the stand-in's buy limit refuses more, and the app shows why. */
    @Test
    public void quantityOverBuyLimitIsRefusedWithTheReason() throws Exception {
        Shop.add("100009", 2);
        tap(openCart("Robot Vacuum Cleaner").findViewById(R.id.add_number_iv));
        waitFor("refusal", () -> Shop.dialogShows("Limit 2 per customer"));
        assertEquals(2, item(0).get("qty").getAsInt());
    }

    /** The number dialog opens on the current quantity, counts on from a typed one, and orders what it shows. */
    @Test
    public void numberDialogCountsOnFromTheTypedQuantity() throws Exception {
        Shop.add("100004", 1);
        tap(openCart("Wireless Earbuds Pro").findViewById(R.id.show_number_tv));
        waitFor("the number dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.show_number_tv);
        assertEquals("1", String.valueOf(number.getText()));
        number.setText("3");
        tap(dialog.findViewById(R.id.add_number_iv));
        assertEquals("4", String.valueOf(number.getText()));
        tap(dialog.findViewById(R.id.sure_btn));
        waitFor("4 in the cart", () -> item(0).get("qty").getAsInt() == 4);
    }

    @Test
    public void unselectedGoodsStayOutOfTheTotal() throws Exception {
        Shop.add("100004", 1);
        Shop.add("100006", 1);
        openCart("Bluetooth Speaker Mini");
        tap(Shop.row(shown(cart, "Wireless Earbuds Pro")).findViewById(R.id.select_goods_checkbox));
        Shop.waitForTotal(cart, "35.00");
        assertEquals(0, item(0).get("isSelected").getAsInt());
    }

    /** A warehouse shows its tick while all its goods are ticked; tapping it unticks them. */
    @Test
    public void warehouseTickUnticksItsGoods() throws Exception {
        Shop.add("100004", 1);
        Shop.add("100006", 1);
        openCart("Bluetooth Speaker Mini");
        View tick = Shop.row(shown(cart, "CN Warehouse")).findViewById(R.id.select_goods_checkbox);
        assertTrue("the warehouse's tick shows ticked", tick.isSelected());
        tap(tick);
        Shop.waitForTotal(cart, "35.00");
        assertEquals(0, item(0).get("isSelected").getAsInt());
    }

    @Test
    public void deletingTheLastGoodsShowsTheEmptyCart() throws Exception {
        Shop.add("100004", 1);
        View row = openCart("Wireless Earbuds Pro");
        View item = row.findViewById(R.id.cart_item_container);
        assertTrue("the goods row shows to press", onScreen(item));
        item.performLongClick();
        tap(row.findViewById(R.id.iv_delete));
        waitFor("empty cart", () -> cart.findViewById(R.id.cart_goods_content_layout).getVisibility() == View.GONE);
        assertEquals(0, Shop.list("cart").size());
        TextView title = cart.findViewById(R.id.title_textview);
        assertEquals(cart.getString(R.string.shopping_cart), String.valueOf(title.getText()));
        layOut(cart);
        assertTrue("the title shows", onScreen(title));
    }

    /** The cart showed empty; goods added meanwhile show when the shopper comes back to it. */
    @Test
    public void goodsAddedAfterAnEmptyCartShowOnReturn() throws Exception {
        ActivityController<CartActivity> screen = launch(CartActivity.class, null);
        cart = screen.get();
        waitFor("empty cart", () -> shown(cart, cart.getString(R.string.cart_empty_tips)) != null);
        Shop.add("100004", 1);
        screen.pause().resume();
        Shop.waitForTotal(cart, "49.99");
    }

    @Test
    public void checkoutWithoutAnAddressAsksForOne() throws Exception {
        Shop.add("100004", 1);
        openCart("Wireless Earbuds Pro");
        tap(cart.findViewById(R.id.check_out_cardview));
        assertEquals(AddAddressActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
    }

    @Test
    public void goodsMovedToFavourites() throws Exception {
        Shop.add("100004", 1);
        View row = openCart("Wireless Earbuds Pro");
        View item = row.findViewById(R.id.cart_item_container);
        assertTrue("the goods row shows to press", onScreen(item));
        item.performLongClick();
        tap(row.findViewById(R.id.iv_add_to_cart));
        waitFor("in favourites", () -> Shop.list("favorites").size() == 1);
    }

    @Test
    public void shopCouponIsReceivedFromTheCart() throws Exception {
        Shop.add("100004", 1);
        openCart("Wireless Earbuds Pro");
        waitShown(cart, "CN Warehouse");
        waitFor("coupons on offer", () -> cart.findViewById(R.id.store_coupon_view).getVisibility() == View.VISIBLE);
        tap(cart.findViewById(R.id.store_coupon_view));
        tap(shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cart.getString(R.string.get_it_now)));
        waitFor("coupon received", () -> Shop.list("coupons").size() == 1);
    }

    /** PayPal is an outside service: its checkout comes back cancelled and nothing is ordered. */
    @Test
    public void payPalQuickPayComesBackUnpaid() throws Exception {
        browserWithCustomTabs();
        Shop.add("100004", 1);
        openCart("Wireless Earbuds Pro");
        tap(cart.findViewById(R.id.paypal_imageview));
        QuickPayActivity quickPay = Shop.open(QuickPayActivity.class, waitForNextActivity());
        Intent tab = shadowOf(quickPay).getNextStartedActivity();
        ActivityController<ChromeCustomTabActivity> tabScreen = Robolectric.buildActivity(ChromeCustomTabActivity.class, tab).setup();
        String payPal = tab.getStringExtra("url");
        tabScreen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gearbest://" + payPal.substring(payPal.indexOf("paypal/")))));
        shadowOf(quickPay).receiveResult(tab, shadowOf(tabScreen.get()).getResultCode(), new Intent());
        assertEquals(ChromeCustomTabActivity.PAY_RESULT_CANCEL, shadowOf(tabScreen.get()).getResultCode());
        assertTrue(quickPay.isFinishing());
        assertEquals(0, Shop.list("orders").size());
    }

    /** A browser offering custom tabs, as on most phones. */
    private static void browserWithCustomTabs() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.example.browser";
        pm.addResolveInfoForIntentNoDefaults(new Intent("android.support.customtabs.action.CustomTabsService").setPackage("org.example.browser"), tabs);
    }

    private Intent waitForNextActivity() {
        final Intent[] next = {null};
        waitFor("next screen", () -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
