package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.next;
import static com.valvato.app.gearbest.model.home.Screens.open;
import static com.valvato.app.gearbest.model.home.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.EditImageActivity;
import com.valvato.app.gearbest.model.home.activity.ErrorReportActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDiscusstionActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsReviewsActivity;
import com.valvato.app.gearbest.model.home.activity.SizeGuideActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The goods detail's own screens, opened from a goods detail that has loaded its goods from the
 * stand-in (the detail's page itself is GoodsDetailTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GoodsDetailScreensTest extends AppTest {

    /** The goods detail as a goods list opens it, once its goods have loaded. */
    private static GoodsDetailsActivity detail(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra(GoodsDetailsActivity.WEB_GOODS_SN, sn);
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).create().start().resume().visible().get();
        waitFor("goods " + sn, () -> goods.getData() != null);
        return goods;
    }

    @Test
    public void reviewsWithTheirRatingAndPictures() {
        GoodsDetailsActivity goods = detail("100004");
        tap(goods.findViewById(R.id.layout_reviews));
        GoodsReviewsActivity reviews = next(goods);
        // stubs/server/data/catalog.json: Sam rated it 5 with a picture, Kim 3
        waitShown(reviews, "2 reviews");
        waitShown(reviews, "4.0");
        waitShown(reviews, "All(2)");
        waitShown(reviews, "By Sam");
        waitShown(reviews, "Great sound for the price");
        waitShown(reviews, "Battery could last longer");
        tap(((ViewGroup) reviews.findViewById(R.id.review_item_picContainer)).getChildAt(0));
        DetailedImageActivity pictures = next(reviews);
        waitShown(pictures, "1/1");
    }

    /** The reviews, the phone turned (Android makes the screen anew): one list of them still. */
    @Test
    public void reviewsStayOneListWhenThePhoneTurns() {
        GoodsDetailsActivity goods = detail("100004");
        tap(goods.findViewById(R.id.layout_reviews));
        ActivityController<GoodsReviewsActivity> reviews = launch(GoodsReviewsActivity.class, Screens.started(goods));
        waitShown(reviews.get(), "By Sam");
        reviews.recreate();
        waitShown(reviews.get(), "By Sam");
        assertEquals(1, ((ViewGroup) reviews.get().findViewById(R.id.frameLayout)).getChildCount());
    }

    /** Goods with options: a colour and a size are chosen in the buy panel, and that choice goes to the cart. */
    @Test
    public void aColourAndSizeAreChosenAndThatChoiceIsAddedToTheCart() throws Exception {
        String member = Screens.signIn();
        GoodsDetailsActivity goods = detail("100013");
        tap(goods.findViewById(R.id.add_cart_text));
        View[] panel = {null};
        waitFor("the options", () -> shownIn(panel[0] = ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Blue") != null);
        tap(option(panel[0], "Blue"));
        tap(option(panel[0], "M"));
        waitFor("goods 100014", () -> "100014".equals(goods.getData().getGoodSn()));
        tap(panel[0].findViewById(R.id.popup_add_cart_text));
        waitFor("the choice in the cart", () -> Screens.stored(member, "cart").contains("\"goodsSn\":\"100014\""));
    }

    /** A quantity typed in the buy panel with more digits than the app counts to comes down to the stock. */
    @Test
    public void aQuantityTooLongToCountComesDownToTheStock() {
        GoodsDetailsActivity goods = detail("100004");
        tap(goods.findViewById(R.id.add_cart_text));
        EditText[] quantity = {null};
        waitFor("the quantity", () -> shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Wireless Earbuds Pro") != null
                && (quantity[0] = ShadowDialog.getLatestDialog().findViewById(R.id.goods_detail_num)) != null);
        quantity[0].setText("99999999999");
        // stubs/server/data/catalog.json gives the earbuds no stock of their own: the stand-in's 99
        assertEquals("99", quantity[0].getText().toString());
    }

    /** The value in the buy panel's options whose text is the value. */
    private static View option(View panel, String value) {
        for (View v : panel.findViewById(R.id.ry_goods_sku).getTouchables()) {
            if (v instanceof TextView && value.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no option " + value);
    }

    @Test
    public void aQuestionIsAskedAndShowsInTheDiscussion() {
        GoodsDeatailData data = detail("100009").getData();
        // what the detail's discussion block opens
        Intent discussion = GoodsDiscusstionActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                data.getGoodSn(), data.getGoodsSpu(), data.getGoodsTitle(), data.getGoodsUrl());
        GoodsDiscusstionActivity ask = open(discussion);
        waitShown(ask, "No questions yet");
        tap(waitShown(ask, "Ask a question"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edittext)).setText("Ada");
        ((EditText) dialog.findViewById(R.id.email_edittext)).setText("ada@example.com");
        // a blank question is not sent
        tap(dialog.findViewById(R.id.btn_ok));
        assertEquals("Please enter your question", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.detail_question_edittext)).setText("Does it fold flat?");
        tap(dialog.findViewById(R.id.btn_ok));
        waitFor("the answer", () -> toast().equals("Your question has been sent"));

        GoodsDiscusstionActivity again = open(discussion);
        waitShown(again, "Does it fold flat?");
        waitShown(again, "(1)");
        waitShown(again, "Ada");
    }

    /** The discussion, the phone turned (Android makes the screen anew): one list of it still. */
    @Test
    public void theDiscussionStaysOneListWhenThePhoneTurns() {
        GoodsDeatailData data = detail("100009").getData();
        Intent discussion = GoodsDiscusstionActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                data.getGoodSn(), data.getGoodsSpu(), data.getGoodsTitle(), data.getGoodsUrl());
        ActivityController<GoodsDiscusstionActivity> ask = launch(GoodsDiscusstionActivity.class, discussion);
        waitShown(ask.get(), "Ask a question");
        ask.recreate();
        waitShown(ask.get(), "Ask a question");
        assertEquals(1, ((ViewGroup) ask.get().findViewById(R.id.frameLayout)).getChildCount());
    }

    @Test
    public void sizeGuideOfTheGoods() {
        GoodsDetailsActivity goods = detail("100013");
        waitFor("the coupon above it", () -> layOut(goods).findViewById(R.id.ll_coupon).isShown());
        scrollAndTap(goods.findViewById(R.id.ll_sizeguide));
        SizeGuideActivity guide = next(goods);
        waitShown(guide, "Size guide");
        WebView page = guide.findViewById(R.id.webView);
        assertTrue(onScreen(guide.findViewById(R.id.webview)));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<th>Chest (cm)</th>"));
    }

    /** Goods without a size guide open, then goods with one: the guide shown is the later goods'. */
    @Test
    public void sizeGuideOfTheGoodsOpenedLast() {
        detail("100002");
        GoodsDetailsActivity goods = detail("100013");
        waitFor("the coupon above it", () -> layOut(goods).findViewById(R.id.ll_coupon).isShown());
        scrollAndTap(goods.findViewById(R.id.ll_sizeguide));
        SizeGuideActivity guide = next(goods);
        waitShown(guide, "Size guide");
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        assertTrue("the guide loaded", loaded != null && loaded.data.contains("<th>Chest (cm)</th>"));
    }

    @Test
    public void anErrorReportWithAnEditedPictureReachesTheShop() throws Exception {
        GoodsDetailsActivity goods = detail("100002");
        // the detail's menu: Report
        goods.startActivity(ErrorReportActivity.getStartIntent(goods, goods.getData().getGoodSn()));
        ErrorReportActivity report = next(goods);
        waitShown(report, "Report an error");
        // without a type nothing is sent
        tap(waitShown(report, "Submit"));
        assertEquals("Please choose the type of error", toast());

        tap(waitShown(report, "Price mistake"));
        ((EditText) report.findViewById(R.id.et_details)).setText("The price shown differs from the cart");
        waitShown(report, "37/500");
        tap(report.findViewById(R.id.iv_icon1_add));
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        // the picked picture is framed in the editor first
        ShadowActivity.IntentForResult edit = shadowOf(report).getNextStartedActivityForResult();
        EditImageActivity editor = open(edit.intent);
        tap(waitShown(editor, "Done"));
        shadowOf(report).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        layOut(report);
        assertTrue(onScreen(report.findViewById(R.id.iv_icon1)));
        assertTrue(onScreen(report.findViewById(R.id.iv_icon2_add)));

        tap(waitShown(report, "Submit"));
        waitFor("the report sent", () -> toast().equals("Thank you, your report has been sent"));
        assertTrue(report.isFinishing());
        String sent = Screens.stored("*", "errorReports");
        assertTrue(sent, sent.contains("\"goodSn\":\"100002\",\"type\":\"2\""));
        assertTrue(sent, sent.contains("The price shown differs from the cart"));
        assertTrue(sent, sent.contains("/uploads/"));
    }

    /** A photo in the phone's pictures. */
    private static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
