package com.valvato.app.gearbest.model.cart;

import static com.valvato.app.gearbest.StandIn.call;
import static com.valvato.app.gearbest.StandIn.json;
import static com.valvato.app.gearbest.StandIn.store;
import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.AccountJobs;
import com.valvato.app.gearbest.model.account.Member;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.cart.activity.BuyTogetherActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.hqpay.GatewayScreens;
import com.valvato.hqpay.ui.HQPayBoletoActivity;
import com.valvato.hqpay.ui.HQPayGCBankTransferActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The extras around an order: the bank account of a bank-transfer order, a boleto's voucher, a
 * gift offer's gifts, a cart row's other sizes, an address corrected from the checkout, the
 * pre-sale balance reminder and the draw that a placed order gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class OrderExtrasTest extends AppTest {

    @After
    public void closeScreens() {
        Shop.closeAll();
    }

    /** The dialog showing last, once it shows the text. */
    private static Dialog dialogShowing(String text) {
        waitFor("a dialog showing \"" + text + "\"", () -> Shop.dialogShows(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Places the order and chooses the payment module's method; the module's screen. */
    private static HQPayMainActivity placeAndPayWith(CreateOrderActivity page, String method) {
        ShadowChoreographer.setPaused(true); // the payment module asks a frame from each frame
        tap(page.findViewById(R.id.place_order_button));
        HQPayMainActivity main = GatewayScreens.next(page, HQPayMainActivity.class);
        GatewayScreens.payWith(main, method);
        return main;
    }

    /** The method's form hands the order to the shop and the module closes: the shop's result page for the order. */
    private static OrderSuccessActivity resultAfter(CreateOrderActivity page, HQPayMainActivity main, Activity form) {
        waitFor("the order handed to the shop", form::isFinishing);
        GatewayScreens.returnTo(main, form);
        waitFor("the module closes", main::isFinishing);
        GatewayScreens.returnTo(page, main);
        return next(page, OrderSuccessActivity.class);
    }

    /** My orders and the order's detail read the earbuds' order as awaiting payment, each with the method's button; the detail's is tapped. */
    private static OrderDetailActivity awaitingPayment(String button) {
        MyOrdersActivity orders = Shop.open(MyOrdersActivity.class, MyOrdersActivity.getStartIntent(RuntimeEnvironment.getApplication(), -1));
        View row = Shop.row(waitShown(orders, "Wireless Earbuds Pro"));
        assertEquals("Awaiting payment", Shop.text(row, R.id.order_status_textview));
        assertEquals(button, Shop.text(row, R.id.continue_to_pay_button));
        tap(orders, waitShown(orders, "Wireless Earbuds Pro"));
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        tap(detail, waitShown(detail, button));
        assertEquals("Awaiting payment", Shop.text(detail.getWindow().getDecorView(), R.id.tv_status));
        return detail;
    }

    /** Paid by bank transfer, the order awaits the money: its result page gives the shop's account, the order number as the reference. */
    @Test
    public void bankTransferOrderShowsTheShopsAccount() throws Exception {
        Shop.signIn(0);
        Shop.address("GB");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        HQPayMainActivity main = placeAndPayWith(page, "Pay from your bank account");
        HQPayGCBankTransferActivity transfer = GatewayScreens.next(main, HQPayGCBankTransferActivity.class);
        GatewayScreens.pick(transfer, com.valvato.hqpay.R.id.hqpay_input_currency, "GBP");
        tap(transfer.findViewById(com.valvato.hqpay.R.id.btn_pay_now));
        OrderSuccessActivity done = resultAfter(page, main, transfer);
        tap(waitShown(done, "Pay by bank transfer"));
        Dialog account = dialogShowing("GB29NWBK60161331926819");
        String sn = Shop.list("orders").get(0).getAsJsonObject().get("parentOrderSn").getAsString();
        assertTrue(Shop.dialogShows(sn));
        account.dismiss();
        // My orders and the order's detail read the same status, each with the account's button
        awaitingPayment("Pay by bank transfer");
        assertTrue(dialogShowing("GB29NWBK60161331926819") != account);
    }

    /**
     * Paid by boleto, the order awaits the money: its result page shows the voucher worked out from
     * the order (amount in reais, due date, number, barcode), copies its number and opens its page,
     * and My orders and the detail read the order as waiting, with the voucher's button.
     */
    @Test
    public void boletoOrderShowsItsVoucher() throws Exception {
        Shop.signIn(0);
        Shop.address("BR");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        HQPayMainActivity main = placeAndPayWith(page, "Pay at a bank, lottery shop or in your bank's app");
        HQPayBoletoActivity boleto = GatewayScreens.next(main, HQPayBoletoActivity.class);
        boleto.cpfInput.setInputText("52998224725");
        scrollAndTap(boleto.payNowButton);
        GatewayScreens.choose("BRL R$");
        scrollAndTap(boleto.payNowButton);
        OrderSuccessActivity done = resultAfter(page, main, boleto);
        String sn = Shop.list("orders").get(0).getAsJsonObject().get("parentOrderSn").getAsString();
        waitShown(done, "Amount to pay: R$275.30"); // $53.98 at 5.1 reais
        waitShown(done, sn);
        ZoneOffset brasilia = ZoneOffset.ofHours(-3);
        LocalDate due = LocalDate.now(brasilia).plusDays(3);
        waitShown(done, TimeUtils.formatWith(due.atTime(23, 59, 59).toEpochSecond(brasilia), TimeUtils.DATE_TIME_FORMAT));
        String number = Shop.text(done.getWindow().getDecorView(), R.id.pay_offline_number_tv);
        assertTrue(number, number.startsWith("34190.") && number.endsWith("0000027530")); // the bank's code first, the amount in cents last
        assertTrue(onScreen(done.findViewById(R.id.pay_offline_barcode_iv)));
        tap(done, R.id.pay_offline_copy_tv);
        ClipboardManager clipboard = (ClipboardManager) done.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        tap(done, waitShown(done, "Save the Boleto to your photos"));
        assertEquals("Boleto saved to your photos", Shop.toast());
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(done.getContentResolver()).getInsertStatements();
        assertEquals("gb_boleto_voucher", saved.get(saved.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        tap(done, waitShown(done, "Open the Boleto"));
        String url = shadowOf(done).getNextStartedActivity().getStringExtra("page_url");
        String voucher = GatewayScreens.fetch(url, null);
        assertTrue(voucher, voucher.contains("R$ 275,30") && voucher.contains(due.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))) && voucher.contains(number));
        // My orders and the order's detail read the order as waiting for the money, their button opening the voucher
        OrderDetailActivity detail = awaitingPayment("Pay with Boleto Bancário");
        assertEquals(url, shadowOf(detail).getNextStartedActivity().getStringExtra("page_url"));
    }

    /**
     * A gift offer's page: with $53 of its goods in the cart, the $40 gift can be chosen and the $80 one not yet; the chosen
     * one comes into the cart free. The gift list's rows are short, and its Confirm reads so and looks disabled until a gift is ticked.
     */
    @Test
    public void giftOfferListsItsGifts() throws Exception {
        Shop.signIn(0);
        Shop.add("100006", 1);
        Shop.add("100011", 1);
        CartActivity cart = Shop.open(CartActivity.class, null);
        tap(waitShown(cart, "Outdoor set: a free gift over $40"));
        BuyTogetherActivity offer = next(cart, BuyTogetherActivity.class);
        waitShown(offer, "Folding Knife");
        tap(offer.findViewById(R.id.tv_show_cart));
        Dialog gifts = dialogShowing("Camping Lantern");
        View gift = Shop.row(shownIn(gifts.getWindow().getDecorView(), "Camping Lantern"));
        // a short row: its picture beside the gift's words, so a few rows show at once
        assertTrue(gift.findViewById(R.id.iv_icon).getRight() <= gift.findViewById(R.id.tv_price).getLeft());
        assertTrue(gift.getHeight() < gifts.getContext().getResources().getDisplayMetrics().heightPixels / 3);
        TextView confirm = gifts.findViewById(R.id.tv_confirm);
        assertEquals("Confirm", String.valueOf(confirm.getText()));
        int disabled = ((GradientDrawable) confirm.getBackground().getCurrent()).getColor().getDefaultColor();
        tap(gift.findViewById(R.id.cbox));
        assertTrue(Shop.dialogShows("1/1"));
        assertTrue(disabled != ((GradientDrawable) confirm.getBackground().getCurrent()).getColor().getDefaultColor());
        ((RecyclerView) gifts.findViewById(R.id.rv)).scrollToPosition(1); // scrolled down as a user does
        assertTrue(Shop.dialogShows("Orders over $80.00")); // the plug: not yet
        tap(gifts.findViewById(R.id.tv_confirm));
        waitFor("the gift chosen", () -> !gifts.isShowing());
        CartActivity after = Shop.open(CartActivity.class, null);
        View lantern = Shop.row(waitShown(after, "Camping Lantern"));
        assertEquals("$0.00", Shop.text(lantern, R.id.price_textview));
        TextView tag = lantern.findViewById(R.id.cart_item_goods_status);
        assertEquals("Gift", String.valueOf(tag.getText()));
        // its white text reads on the tag's ground at 4.5:1 or more
        assertTrue(Color.luminance(((GradientDrawable) tag.getBackground()).getColor().getDefaultColor()) < 0.18f);
        Shop.waitForTotal(after, "53.00");
    }

    /** A cart row's colour and size, tapped in edit mode, offers the product's other sizes; one chosen takes the row's place. */
    @Test
    public void cartRowTakesAnotherSize() throws Exception {
        Shop.signIn(0);
        Shop.add("100013", 1);
        CartActivity cart = Shop.open(CartActivity.class, null);
        waitShown(cart, "Rain Jacket");
        tap(cart.findViewById(R.id.cart_edit_iv));
        tap(waitShown(cart, "BLUE, S"));
        Dialog sizes = dialogShowing("Rain Jacket");
        tap(shownIn(sizes.getWindow().getDecorView(), "M"));
        tap(sizes.findViewById(R.id.popup_add_cart_text));
        waitShown(cart, "BLUE, M");
    }

    /** Checkout refuses an address whose ZIP code is short; corrected in the dialog it asks, the order goes on to payment. */
    @Test
    public void addressCorrectedFromTheCheckout() throws Exception {
        Shop.signIn(0);
        call(Shop.stored("addresses"), "add", json("{addressId: '1', firstName: 'Ann', lastName: 'Lee', phone: '5551234', addressLine1: '1 Main Street',"
                + " cityName: 'Austin', postalCode: '7330', countryCode: 'US', isDefaultAddr: '1'}"));
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        tap(page.findViewById(R.id.place_order_button));
        Dialog fix = dialogShowing("A US ZIP code has 5 digits");
        ((EditText) fix.findViewById(R.id.et_error_input)).setText("73301");
        tap(fix.findViewById(R.id.btn_sure));
        waitFor("saved", () -> !fix.isShowing());
        assertEquals(page.getString(R.string.success), Shop.toast());
        tap(page.findViewById(R.id.place_order_button));
        waitFor("order placed", () -> Shop.list("orders").size() == 1);
        assertEquals("73301", Shop.list("orders").get(0).getAsJsonObject().getAsJsonObject("addressInfo").get("postalCode").getAsString());
    }

    /** A phone number the checkout refuses is asked for again under the phone field's name. */
    @Test
    public void refusedPhoneIsAskedForUnderItsName() throws Exception {
        Shop.signIn(0);
        call(Shop.stored("addresses"), "add", json("{addressId: '1', firstName: 'Ann', lastName: 'Lee', phone: '5551234', addressLine1: '1 Main Street',"
                + " cityName: 'Austin', postalCode: '73301', countryCode: 'US', isDefaultAddr: '1'}"));
        Object checks = call(call(store(), "data", "extras"), "getAsJsonArray", "addressChecks");
        call(checks, "add", json("{countryCode: 'US', field: 'phone', regex: '^[0-9]{10}$', tips: 'A US phone number has 10 digits'}"));
        try {
            Shop.add("100004", 1);
            CreateOrderActivity page = Shop.checkout("53.98");
            tap(page.findViewById(R.id.place_order_button));
            Dialog fix = dialogShowing("A US phone number has 10 digits");
            assertEquals(page.getString(R.string.phone_number) + ":", Shop.text(fix.getWindow().getDecorView(), R.id.tv_error_title));
        } finally {
            call(checks, "remove", 1);
        }
    }

    /** A member with a pre-sale order whose balance is due is reminded when the app starts. */
    @Test
    public void dueBalanceIsRemindedAtTheStart() throws Exception {
        Member member = AccountJobs.signedIn();
        long now = System.currentTimeMillis() / 1000;
        member.store("orders", "{parentOrderSn: 'U9001', orderStatus: 1, payStatus: 1, childOrderList: [{orderSn: 'U9001-1', orderStatus: 1,"
                + " goodsList: [{goodsSn: '100001', goodsTitle: 'Pocket 6.1 inch Phone 128GB', goodsImg: 'http://127.0.0.1/images/goods/100001.png', qty: 1}]}],"
                + " orderPresaleRespList: [{checkoutType: 2, payStatus: 1, startTime: " + (now - 7 * 86400) + ", endTime: " + (now - 86400) + "},"
                + " {checkoutType: 3, payStatus: 0, startTime: " + (now - 3600) + ", endTime: " + (now + 2 * 86400) + "}]}");
        MainActivity.advShown = false; // a new process: its start shows the reminders (once a process)
        MainActivity main = AccountJobs.accountTab();
        waitShown(main, "You have 1 pre-sale orders waiting for the final payment");
        waitShown(main, "The order is cancelled if unpaid in");
    }

    /** An order paid on delivery gives a draw on its result page; the coupon won lists in My coupons. */
    @Test
    public void drawAfterAnOrderGivesACoupon() throws Exception {
        Shop.signIn(0);
        Shop.address("GB");
        Shop.add("100004", 1);
        CreateOrderActivity page = Shop.checkout("53.98");
        scrollAndTap(page.findViewById(R.id.rbt_cod));
        Shop.waitForTotal(page, "56.48");
        tap(page.findViewById(R.id.place_order_button));
        Shop.confirmCashOnDelivery("5551234");
        OrderSuccessActivity done = next(page, OrderSuccessActivity.class);
        waitFor("the draw's banner", () -> onScreen(done.findViewById(R.id.fre_show_gift)));
        tap(done.findViewById(R.id.fre_show_gift));
        Dialog prize = dialogShowing("You won $10 off orders over $100");
        tap(shownIn(prize.getWindow().getDecorView(), "My coupons"));
        MyCouponActivity coupons = next(done, MyCouponActivity.class);
        waitShown(coupons, "$10 off orders over $100");
        assertTrue(Shop.list("coupons").size() == 1);
    }

    /** Checking out without an address opens the new address form, which fills itself from the place the device is at. */
    @Test
    public void newAddressFormFillsFromThePlace() throws Exception {
        Shop.signIn(0);
        Shop.add("100004", 1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER); // the phone is in Austin
        here.setLatitude(30.2669);
        here.setLongitude(-97.7428);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = Shop.open(MainActivity.class, null); // the start, where the shop's countries load
        waitShown(main, "Phones");
        CartActivity cart = Shop.open(CartActivity.class, null);
        waitFor("goods in the cart", () -> Shop.total(cart).length() > 0);
        tap(cart.findViewById(R.id.check_out_cardview));
        AddAddressActivity form = next(cart, AddAddressActivity.class);
        waitShown(form, "100 Congress Avenue");
        waitShown(form, "78701");
    }
}
