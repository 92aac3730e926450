package com.valvato.app.gearbest.model.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.AccountJobs;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.OrderTravelActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Orders past payment, as the stand-in's data gives each new member (one awaiting shipment, one
 * shipped with its parcel's events, one received), and the options chosen for goods on every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class OrderStatesTest extends AppTest {

    @After
    public void closeScreens() {
        Shop.closeAll();
    }

    /** A signed-in member's orders, opened from the account tab's entry. */
    private static MyOrdersActivity orders(int entry) throws Exception {
        AccountJobs.signedIn();
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.settle(main);
        tap(main, entry);
        return AccountJobs.next(main, MyOrdersActivity.class);
    }

    /** The status that the order row holding the text shows. */
    private static String status(Activity on, String text) {
        return Shop.text(Shop.row(waitShown(on, text)), R.id.order_status_textview);
    }

    /** The order's detail, opened from its row, once it shows the order's status. */
    private static OrderDetailActivity detail(MyOrdersActivity orders, String goods) {
        tap(orders, waitShown(orders, goods));
        OrderDetailActivity detail = AccountJobs.next(orders, OrderDetailActivity.class);
        waitFor("the order's status", () -> status(detail).length() > 0);
        return detail;
    }

    /** The status that the order's detail shows, "" while it does not show. */
    private static String status(OrderDetailActivity detail) {
        TextView status = detail.findViewById(R.id.tv_status);
        layOut(detail);
        return onScreen(status) ? String.valueOf(status.getText()) : "";
    }

    /** Confirms receipt in the dialog that Received opens, ticking that all items came (asked while the parcel is not reported delivered). */
    private static void confirmReceipt() {
        waitFor("confirm receipt dialog", () -> Shop.dialogShows("Confirm that you received this order?"));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).isEnabled()); // not before the tick
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_checkbox));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured in the phone's font
    public void notShippedListsTheOrderAwaitingShipment() throws Exception {
        MyOrdersActivity orders = orders(R.id.un_shipped_container);
        assertEquals("Awaiting shipment", status(orders, "Bluetooth Speaker Mini"));
        assertNull(shown(orders, "Rain Jacket")); // shipped: not in this tab
        TabLayout tabs = orders.findViewById(R.id.my_orders_indicator);
        for (int i = 0; i < tabs.getTabCount(); i++) { // each tab's title on one line, no word broken
            assertEquals(1, ((TextView) tabs.getTabAt(i).view.getChildAt(1)).getLineCount());
        }
        assertEquals("Awaiting shipment", status(detail(orders, "Bluetooth Speaker Mini")));
    }

    @Test
    public void trackShowsTheParcelsEvents() throws Exception {
        MyOrdersActivity orders = orders(R.id.shipped_out_container);
        assertEquals("Shipped", status(orders, "Rain Jacket"));
        tap(orders, waitShown(orders, "Track"));
        OrderTravelActivity tracking = AccountJobs.next(orders, OrderTravelActivity.class);
        waitShown(tracking, "EX100200300US");
        waitShown(tracking, "Arrived in the destination country");
        TextView newest = ((ListView) tracking.findViewById(R.id.lv_tracks)).getChildAt(0).findViewById(R.id.tv_location);
        assertTrue(Color.luminance(newest.getCurrentTextColor()) < 0.18f); // reads on white at 4.5:1 or more
    }

    @Test
    public void receivedTurnsTheShippedOrderDelivered() throws Exception {
        MyOrdersActivity orders = orders(R.id.shipped_out_container);
        OrderDetailActivity detail = detail(orders, "Rain Jacket");
        assertEquals("Shipped", status(detail)); // as its row reads, with the row's Track and Received
        assertEquals("Track", Shop.text(detail.getWindow().getDecorView(), R.id.btn_pay));
        tap(detail, waitShown(detail, "Received"));
        confirmReceipt(); // the parcel is not yet reported delivered
        waitFor("order delivered", () -> Shop.toast().equals("Done") && shown(detail, "Delivered") != null);
    }

    @Test
    public void deliveredReadsTheSameInTheDetail() throws Exception {
        MyOrdersActivity orders = orders(R.id.tv_myorder);
        assertEquals("Delivered", status(orders, "LED Desk Lamp"));
        assertEquals("Delivered", status(detail(orders, "LED Desk Lamp")));
    }

    @Test
    public void receivedAgainIsRefused() throws Exception {
        MyOrdersActivity orders = orders(R.id.shipped_out_container);
        tap(orders, waitShown(orders, "Received"));
        confirmReceipt();
        waitShown(orders, orders.getString(R.string.others_have_no_orders));
        // the All tab still shows the order as it was when the screen opened
        tap(orders, waitShown(orders, "All"));
        AccountJobs.settle(orders);
        tap(orders, Shop.row(waitShown(orders, "Rain Jacket")).findViewById(R.id.cancel_order_button));
        confirmReceipt(); // its parcel is still not reported delivered: the tick is asked again
        waitFor("refused", () -> Shop.toast().equals(orders.getString(R.string.failure)));
    }

    @Test
    public void chosenColourAndSizeShowOnEveryRow() throws Exception {
        Shop.signIn(0);
        Shop.address("US");
        Shop.add("100013", 1);
        CartActivity cart = Shop.open(CartActivity.class, null);
        waitShown(cart, "BLUE, S");
        CreateOrderActivity page = Shop.checkout("49.98");
        Shop.scrolledTo(page, "BLUE, S");
        tap(page.findViewById(R.id.place_order_button));
        waitFor("order placed", () -> Shop.list("orders").size() == 1);
        MyOrdersActivity orders = Shop.open(MyOrdersActivity.class, MyOrdersActivity.getStartIntent(RuntimeEnvironment.getApplication(), -1));
        assertEquals("Blue,S", Shop.text(Shop.row(waitShown(orders, "Rain Jacket")), R.id.goods_color_textview));
    }
}
