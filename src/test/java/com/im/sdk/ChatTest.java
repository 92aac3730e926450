package com.im.sdk;

import static com.valvato.app.gearbest.StandIn.call;
import static com.valvato.app.gearbest.StandIn.field;
import static com.valvato.app.gearbest.StandIn.json;
import static com.valvato.app.gearbest.StandIn.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.http.HttpProcessHelper;
import com.im.sdk.http.OkHttpProcess;
import com.im.sdk.ui.ChattingActivity;
import com.im.sdk.ui.EditAddressActivity;
import com.im.sdk.ui.MultiPreviewActivity;
import com.im.sdk.ui.ParcelLogisticsInfoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderParamsDataModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import okhttp3.Dispatcher;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The customer chat, opened from an unpaid order's "need help", against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class ChatTest extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String email;
    private String sn;

    /** A signed-in member with an unpaid order at the stand-in. */
    @Before
    public void member() {
        Application app = RuntimeEnvironment.getApplication();
        email = "sam" + System.nanoTime() + "@example.com";
        sn = "U" + System.nanoTime() % 100000;
        call(field(store(), "users"), "put", email, json("{email: '" + email + "'}"));
        call(field(store(), "sessions"), "put", "token-" + email, email);
        call(call(store(), "list", email, "orders"), "add", json("{parentOrderSn: '" + sn + "', orderStatus: 1, payStatus: 0,"
                + " orderTime: 1700000000, orderAmount: 53.98, addressInfo: {username: 'Sam Lee', phone: '5551234',"
                + " addressLine1: '1 Main Street', city: 'Springfield', province: 'IL', postalCode: '12345', countryCode: 'US', country: 'United States'},"
                + " childOrderList: [{orderSn: '" + sn + "-1', goodsList: [{goodsSn: '100004', goodsTitle: 'Pocket 6.1 inch Phone 128GB',"
                + " price: 49.99, qty: 1, warehouseCode: 'CN'}]}]}"));
        UserLoginInfoModel info = new UserLoginInfoModel();
        info.userId = "7";
        info.email = email;
        info.firstName = "Sam";
        AppPrefs.saveUserLoginInfo(app, info);
        AppPrefs.saveUserToken(app, "token-" + email);
        // granted when the app is installed
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
    }

    @After
    public void endChat() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // what the end of the process does to the chat's socket
        SdkManager.instance().destroy();
    }

    @Test
    public void theAgentAnswersWhatIsWrittenButAnEmptyMessageIsNotSentAndTheBackArrowLeaves() {
        ChattingActivity chat = startChat("My order");
        int kept = talk();
        send(chat, "");
        assertEquals("Please type a message first.", ShadowToast.getTextOfLatestToast());
        send(chat, "Do you ship to Canada?");
        see(chat, "You wrote: \"Do you ship to Canada?\". Ann is looking into it.");
        assertEquals("the text and its answer are kept, nothing else", kept + 2, talk());
        Toolbar bar = chat.findViewById(R.id.im_toolbar);
        ArrayList<View> back = new ArrayList<>();
        bar.findViewsWithText(back, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(back.get(0));
        assertTrue("the back arrow leaves the chat", chat.isFinishing());
    }

    @Test
    public void anEmojiAndAPictureAreSentAndThePictureOpens() throws Exception {
        ChattingActivity chat = startChat("Something else");
        tap(chat.findViewById(R.id.btn_emoji));
        tap(((RecyclerView) shown(layOut(chat), R.id.recyclerView)).getChildAt(0));
        tap(chat.findViewById(R.id.tv_send));
        see(chat, "You wrote: \"\uD83D\uDE00\"");

        tap(chat.findViewById(R.id.btn_more_function));
        tap(row(see(chat, chat.getString(R.string.im_text_function_picture))));
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        File picture = new File(chat.getFilesDir(), "parcel.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        chosen.setMimeType("image/png");
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));
        see(chat, "Thank you, I got your picture parcel.png.");

        tap(shown(layOut(chat), R.id.iv_pic));
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(picture.getAbsolutePath(), preview.getStringExtra(MultiPreviewActivity.EXTRA_IMAGE_URL));
        assertTrue(onScreen(open(MultiPreviewActivity.class, preview).findViewById(R.id.photoView)));
    }

    @Test
    public void anOrderQuestionListsTheMembersOrdersAndShowsTheChosenOnesParcels() {
        ChattingActivity chat = startChat("My order");
        send(chat, "Where is my order?");
        tap(row(see(dialog(chat, "OrdersComponent"), "Order:" + sn)));
        see(chat, "Order " + sn + " is unpaid. It ships in 1 parcel(s).");
        tap(see(chat, chat.getString(R.string.im_text_track_info)));
        ParcelLogisticsInfoActivity parcels = open(ParcelLogisticsInfoActivity.class, shadowOf(chat).getNextStartedActivity());
        see(parcels, sn + "-1");
        see(parcels, "Order " + sn + " placed");
        see(parcels, "Waiting for the payment");
    }

    @Test
    public void theNewAddressOfAnOrderIsSentAndTakenOn() {
        ChattingActivity chat = startChat("My order");
        send(chat, "Please change my address");
        tap(row(see(dialog(chat, "OrdersComponent"), "Order:" + sn)));
        tap(see(chat, "Change the address"));
        Intent edit = shadowOf(chat).getNextStartedActivity();
        EditAddressActivity form = open(EditAddressActivity.class, edit);
        EditText line1 = form.findViewById(R.id.et_address_line1);
        assertEquals("1 Main Street", line1.getText().toString());
        line1.setText("");
        tap(form.findViewById(R.id.btn_confirm));
        assertEquals(form.getString(R.string.im_tips_address_line1_is_empty), ShadowToast.getTextOfLatestToast());
        line1.setText("2 Oak Road");
        tap(form.findViewById(R.id.btn_confirm));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(chat).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        see(chat, "Done: order " + sn + " now ships to Sam Lee, 2 Oak Road, Springfield 12345");
        assertTrue(call(store(), "list", email, "orders").toString().contains("\"addressLine1\":\"2 Oak Road\""));
    }

    @Test
    public void theHistoryGoesToTheGivenAddressAndTheRatingAtTheEndIsSent() {
        ChattingActivity chat = startChat("Payment");
        send(chat, "Can I pay by card?");
        see(chat, "You wrote: \"Can I pay by card?\"");
        tap(chat.findViewById(R.id.btn_more_function));
        mailHistory(chat, "sam at example");
        assertEquals(chat.getString(R.string.im_tips_email_invalid), ShadowToast.getTextOfLatestToast());
        mailHistory(chat, "sam@example.org");
        waitFor("the mail", () -> call(store(), "list", "sam@example.org", "mail").toString().contains("Sam: Can I pay by card?"));

        shadowOf(chat).clickMenuItem(R.id.action_close);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        see(chat, "You ended the chat with Ben.");
        AlertDialog rating = (AlertDialog) dialog(chat, "evaluateDialog");
        ((RatingBar) shown(layOut(rating.getWindow().getDecorView()), RatingBar.class)).setRating(4);
        tap(rating.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the rating", () -> call(store(), "list", email, "chatRatings").toString().contains("\"csat\":4"));
    }

    @Test
    public void aTicketLinkInTheChatOpensTheAppsWebPage() throws Exception {
        ChattingActivity chat = startChat("Something else");
        send(chat, "I need a ticket for a broken screen");
        tap(see(chat, "Open the ticket"));
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StandIn.start() + "help/ticket?question=I+need+a+ticket+for+a+broken+screen", page.getStringExtra("page_url"));
    }

    @Test
    public void aChatOpenedOfflineLoadsOnceTheNetworkIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent help = needHelp();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ChattingActivity chat = open(ChattingActivity.class, help);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        see(chat, "My order");
    }

    // ---- steps

    /** Opens a screen with the intent as the system hands it over (its extras written and read back). */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<T> c = Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        opened.add(c);
        return c.get();
    }

    /** Taps "need help" on the order's result page, then the question, and waits for the agent. */
    private ChattingActivity startChat(String question) {
        ChattingActivity chat = open(ChattingActivity.class, needHelp());
        // the opening message is drawn again (its question rows anew) as the chat's first answers come in
        // (the check that the site is open): the question is tapped once they are all in and its row stays
        TextView[] asked = {see(chat, question)};
        Dispatcher answers = ((OkHttpProcess) HttpProcessHelper.getInstance().processor).client.dispatcher();
        waitFor("the chat's first answers", () -> answers.runningCallsCount() + answers.queuedCallsCount() == 0);
        waitFor("the opening message settled", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return asked[0] == (asked[0] = see(chat, question));
        });
        tap(asked[0]);
        see(chat, "You asked about \"" + question + "\"");
        waitFor("the agent", () -> IMSdk.instance().visitorType != null);
        return chat;
    }

    /** Taps "need help" on the order's result page: the chat screen that it starts. */
    private Intent needHelp() {
        Application app = RuntimeEnvironment.getApplication();
        OrderCurrencyInfoModel usd = new OrderCurrencyInfoModel();
        usd.currency = "USD";
        usd.currencySign = "$";
        usd.currencyRate = 1;
        usd.exponent = 2;
        OrderSuccessActivity result = open(OrderSuccessActivity.class, OrderSuccessActivity.getStartIntent(app,
                new OrderParamsDataModel(sn, "", "", "0", "Card", "card", "53.98", "49.99", "100004", "", usd, "0",
                        53.98, "0", "US", 0, "0", 0, "")));
        tap(see(result, result.getString(R.string.txt_pay_fail_need_help)));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void send(ChattingActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        tap(chat.findViewById(R.id.tv_send));
    }

    private static void mailHistory(ChattingActivity chat, String address) {
        tap(row(see(chat, chat.getString(R.string.im_text_function_email))));
        AlertDialog mail = (AlertDialog) dialog(chat, "emailDialog");
        ((EditText) shown(layOut(mail.getWindow().getDecorView()), EditText.class)).setText(address);
        tap(mail.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The dialog of the screen's dialog fragment with the tag, once it shows. */
    private static Dialog dialog(ChattingActivity chat, String tag) {
        waitFor(tag, () -> chat.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Waits, the clock running as on a device, until text shows on the screen; the user swipes the
     * chat to its newest message meanwhile (the chat's own scroll there stops at the next change of a row).
     */
    private static TextView see(Activity screen, String text) {
        TextView[] found = new TextView[1];
        RecyclerView messages = screen.findViewById(R.id.rv_messages);
        waitFor("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            if ((found[0] = shown(screen, text)) == null && messages != null) {
                messages.scrollToPosition(0);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static TextView see(Dialog dialog, String text) {
        TextView[] found = new TextView[1];
        waitFor("\"" + text + "\" in a dialog", () -> {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            return (found[0] = shown(dialog, text)) != null;
        });
        return found[0];
    }

    /** The first view on the screen with the id (or of the class) under root. */
    private static View shown(View root, Object idOrClass) {
        boolean fits = idOrClass instanceof Integer ? root.getId() == (Integer) idOrClass : ((Class<?>) idOrClass).isInstance(root);
        if (fits && onScreen(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), idOrClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row holding the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The member's chat messages kept at the stand-in. */
    private int talk() {
        return (Integer) call(call(store(), "list", email, "chat"), "size");
    }
}
