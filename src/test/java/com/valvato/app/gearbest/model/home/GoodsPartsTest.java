package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.activity.WriteReviewsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsReviewsActivity;
import com.valvato.app.gearbest.model.home.adapter.holder.GoodsOverViewHolder;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/**
 * A post's comments reported and featured, a review's uploaded photo, and the goods page's parts
 * (related post, banner, English text, instalments), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GoodsPartsTest extends AppTest {
    private static final String MARCOS = "Thanks, this helped me choose.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a post and its comment list (its bottom bar's comments). */
    private static Dialog comments(String code) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityDetailActivity.launch(host, code, "3", "1");
        CommunityDetailActivity post = next(host);
        waitFor("post loaded", () -> post.getDetailAdapter().getDetail() != null);
        tap(post.findViewById(R.id.layout_bottom_long).findViewById(R.id.tv_review));
        Dialog list = ShadowDialog.getLatestDialog();
        waitFor("the comments", () -> row(list, MARCOS) != null);
        return list;
    }

    /** The row of the comment that shows the text in the list; else null. */
    private static View row(Dialog list, String text) {
        View row = shownIn(list.getWindow().getDecorView(), text);
        while (row != null && row.findViewById(R.id.iv_more) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the comment's menu and the entries named, in turn, in the sheet it opens. */
    private static void menu(Dialog list, String text, String... entries) {
        tap(row(list, text).findViewById(R.id.iv_more));
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (String entry : entries) {
            tap(shown(sheet, entry));
        }
    }

    /** The goods detail as a goods list opens it, once its goods have loaded. */
    private static GoodsDetailsActivity detail(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        intent.putExtra(GoodsDetailsActivity.WEB_GOODS_SN, sn);
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        waitFor("goods " + sn, () -> goods.getData() != null);
        return goods;
    }

    /** The goods page scrolled down as a user scrolls it, until the view shows. */
    private static View scrolledTo(GoodsDetailsActivity detail, int id) {
        View page = detail.findViewById(R.id.nestedScrollView);
        for (int i = 0; i < 20 && (detail.findViewById(id) == null || !onScreen(detail.findViewById(id))); i++) {
            page.scrollBy(0, 300);
            layOut(detail);
        }
        return detail.findViewById(id);
    }

    @Test
    public void aReportedCommentThanksTheReporter() {
        Community.signIn("Ann");
        menu(comments("p501"), MARCOS, app.getString(R.string.report), app.getString(R.string.obscenity));
        waitFor("thanks", () -> app.getString(R.string.report_success).equals(Community.toast()));
    }

    /** Lena wrote post p501 (stubs/server/data/community.json): she features Marco's comment, then takes that back. */
    @Test
    public void thePostsAuthorFeaturesACommentAndTakesItBack() {
        String lena = Community.user("Lena");
        Community.account(lena, "userId", "'9001'");
        AppPrefs.saveUserId(app, "9001");
        AppPrefs.saveUserToken(app, "token-" + lena);
        Dialog list = comments("p501");
        menu(list, MARCOS, app.getString(R.string.set_selected));
        waitFor("featured", () -> { View row = row(list, MARCOS); return row != null && row.findViewById(R.id.tv_tag).isShown(); });
        assertEquals("Featured", ((TextView) row(list, MARCOS).findViewById(R.id.tv_tag)).getText().toString());

        menu(list, MARCOS, app.getString(R.string.cancel_selected));
        waitFor("no longer featured", () -> { View row = row(list, MARCOS); return row != null && !row.findViewById(R.id.tv_tag).isShown(); });
    }

    /** A review written with a photo: the goods' reviews show that photo, as the stand-in kept it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReviewsUploadedPhotoShowsInTheReview() throws Exception {
        String user = Community.signIn("Ben");
        WriteReviewsActivity review = Community.reviewScreen(user);
        try {
            File photo = File.createTempFile("photo", ".png", app.getCacheDir());
            ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
            ViewGroup photos = review.findViewById(R.id.add_photo_container);
            tap(photos.getChildAt(photos.getChildCount() - 1));
            Intent photoScreen = shadowOf(review).getNextStartedActivity();
            shadowOf(review).receiveResult(photoScreen, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)).putExtra(WriteReviewsActivity.PHOTO_TYPE, "1"));
            waitFor("photo uploaded", () -> app.getString(R.string.success).equals(Community.toast()));
            ((RatingBar) review.findViewById(R.id.overall_ratingbar)).setRating(5);
            ((ClearEditTextView) review.findViewById(R.id.name_edittext)).getInputEdit().setText("Ben");
            ((ClearEditTextView) review.findViewById(R.id.title_edittext)).getInputEdit().setText("Great fit");
            ((ClearEditText) review.findViewById(R.id.pros_edittext)).setText("They sit well, the case is lovely and the sound is clear; the battery lasts all day long.");
            tap(review.findViewById(R.id.submit_btn));
            waitFor("review stored", () -> Community.list(user, "reviews").size() == 1);

            Activity reviews = Robolectric.buildActivity(GoodsReviewsActivity.class,
                    GoodsReviewsActivity.getStartIntent(app, "100004", "100004")).setup().get();
            View row = waitShown(reviews, "They sit well");
            while (row.findViewById(R.id.review_item_picContainer) == null) {
                row = (View) row.getParent();
            }
            ImageView pic = (ImageView) ((ViewGroup) row.findViewById(R.id.review_item_picContainer)).getChildAt(0);
            // the photo as the app sent it: Robolectric's media store hands the app a black picture of the file
            waitFor("the uploaded photo", () -> pic.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(1, 1) == Color.BLACK);
        } finally {
            // the stand-in shows a user's review on the goods to all: Ben's goes, so later tests see the earbuds' own reviews
            Community.clear(user, "reviews");
        }
    }

    /** The lantern is in Lena's camping post; shoppers in the US get the outdoor banner (stubs/server/data). */
    @Test
    public void theGoodsPageShowsItsRelatedPostAndBanner() throws Exception {
        // the banner once fetched is kept for the process: this test's process fetches it
        Field banner = GoodsOverViewHolder.class.getDeclaredField("bannerUrl");
        banner.setAccessible(true);
        banner.set(null, null);
        GoodsDetailsActivity lantern = detail("100010");
        waitFor("related post", () -> lantern.findViewById(R.id.layout_goods_featured).getVisibility() == View.VISIBLE);
        scrolledTo(lantern, R.id.layout_goods_featured);
        waitShown(lantern, "Camping checklist");
        waitShown(lantern, "Featured");
        waitFor("banner", () -> lantern.findViewById(R.id.layout_goods_banner).getVisibility() == View.VISIBLE);
        assertTrue("the banner shows", onScreen(scrolledTo(lantern, R.id.goods_banner_iv)));
    }

    /** A French shopper sees the plug's French title; Translate shows its English text, and the switch then goes back. */
    @Test
    public void translateShowsTheEnglishTitle() {
        // as the app keeps French once chosen among the site's languages
        AppPrefs.putString(app, "prefs_language_json", "[{lang: 'en', name: 'English', enable: 1}, {lang: 'fr', name: 'Fran\u00e7ais', enable: 1}]");
        AppPrefs.putString(app, "prefs_language_by_php", "fr");
        AppPrefs.putString(app, "prefs_language_name", "Fran\u00e7ais");
        GoodsDetailsActivity plug = detail("100007");
        waitShown(plug, "Prise connect\u00e9e, lot de 2");
        tap(waitShown(plug, app.getString(R.string.translate_to_other)));
        waitShown(plug, "Smart Plug 2-pack");
        tap(waitShown(plug, "Show the original text"));
        waitShown(plug, "Prise connect\u00e9e, lot de 2");
    }

    /** A shopper in Brazil chooses to pay for the vacuum cleaner in 3 instalments in the buy panel. */
    @Test
    public void aShopperInBrazilChoosesInstalments() {
        AppPrefs.putString(app, "prefs_country_code", "BR");
        GoodsDetailsActivity vacuum = detail("100009");
        tap(vacuum.findViewById(R.id.add_cart_text));
        View[] panel = {null};
        waitFor("instalments offered", () -> {
            // the buy panel, once it is the latest dialog (a loading dialog may show first)
            View plans = ShadowDialog.getLatestDialog() == null ? null
                    : (panel[0] = ShadowDialog.getLatestDialog().getWindow().getDecorView()).findViewById(R.id.layout_installment);
            return plans != null && plans.getVisibility() == View.VISIBLE;
        });
        tap(panel[0].findViewById(R.id.layout_choose_installment));
        View plans = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(shownIn(plans, "3 x "));
        TextView chosen = panel[0].findViewById(R.id.tv_installment_content);
        assertTrue(chosen.getText().toString(), chosen.getText().toString().startsWith("3 x "));
        assertEquals("$219.00", chosen.getText().toString().replaceAll(".*\\((.*)\\)", "$1"));
    }
}
