package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.open;
import static com.valvato.app.gearbest.model.home.Screens.signIn;
import static com.valvato.app.gearbest.model.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.cart.Shop;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.model.home.activity.CheckInActivity;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.HotSalesActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start picture, the popup banner, the check-in page's banners, the hot-sale inserts and a new
 * member's spike sale with its page, from the stand-in's catalog (stubs/server/data/catalog.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class StartPictureAndPromotionsTest extends AppTest {
    /** The colour that the stand-in draws banners in (pixels drawn natively). */
    private static final int BANNER = 0xFF4C7BD9;
    /** The popup's own picture's colour. */
    private static final int POPUP = 0xFFD9733B;
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean shows(ImageView picture, int argb) {
        return picture != null && onScreen(picture) && picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == argb;
    }

    /** The category screen that the activity started last: its category id. */
    private static String openedCategory(android.app.Activity from) {
        Intent intent = started(from);
        assertEquals(ShowCategoryResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("cat_id");
    }

    /** The popup banner over the first start (Sound week), then the start picture of the next start (Camping gear). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void popupOnTheFirstStartAndTheStartPictureOnTheNext() {
        MainActivity.advShown = false; // the app's process starts
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the popup banner", () -> shows(first.findViewById(R.id.iv_content), POPUP));
        // whole on the screen: its picture's proportions fit the popup's height
        assertTrue(layOut(first).findViewById(R.id.iv_content).getWidth() <= WIDTH);
        tap(first.findViewById(R.id.iv_content));
        assertEquals("102", openedCategory(first));
        // the start picture is kept for the next start
        waitFor("the start picture kept", () -> AppPrefs.getStringPref(app, "flash_banner") != null);

        MainActivity.advShown = false; // the next start: a new process
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitShown(next, "Skip");
        ImageView picture = next.findViewById(R.id.image_view);
        waitFor("the start picture", () -> shows(picture, BANNER));
        tap(picture);
        assertEquals("104", openedCategory(next));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkInPageShowsTheShopsBanners() throws Exception {
        signIn();
        CheckInActivity checkIn = open(CheckInActivity.getStartIntent(app));
        waitShown(checkIn, "7 more days to the gift");
        ViewGroup pager = checkIn.findViewById(R.id.check_in_banner_viewPager).findViewById(R.id.tlib_loop_custion_viewpager);
        ImageView[] banner = {null};
        waitFor("a banner", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i).findViewById(R.id.banner_iv);
                if (page instanceof ImageView && shows((ImageView) page, BANNER)) {
                    banner[0] = (ImageView) page;
                }
            }
            return banner[0] != null;
        });
        tap(banner[0]);
        openedCategory(checkIn);
    }

    @Test
    public void hotSaleShowsTheCategorysBannerAndSearchWords() {
        HotSalesActivity hot = open(HotSalesActivity.getStartIntent(app));
        // Phones: its banner (New phones) after the first goods, its words after the third
        waitShown(hot, "Pocket 6.1 inch Phone 128GB");
        waitFor("the banner", () -> onScreen(layOut(hot).findViewById(R.id.iv_single_image_AD)));
        tap(hot.findViewById(R.id.iv_single_image_AD));
        assertEquals("101", openedCategory(hot));

        // a swipe up folds the banners and tabs away and scrolls the list
        ((AppBarLayout) hot.findViewById(R.id.categories_app_bar)).setExpanded(false, false);
        ((RecyclerView) hot.findViewById(R.id.hot_sale_product_list_rv)).scrollBy(0, HEIGHT / 2);
        TextView[] word = {null};
        waitFor("the search words", () -> (word[0] = word(layOut(hot).findViewById(R.id.keyword_ad_container), "Charger")) != null
                && onScreen(word[0]));
        tap(word[0]);
        Intent search = started(hot);
        assertEquals(GoodsSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Charger", search.getStringExtra(GoodsSearchResultActivity.SEARCH_KEY));
    }

    /** The button of the word among the hot-sale words, else null. */
    private static TextView word(View words, String text) {
        if (words instanceof TextView && text.contentEquals(((TextView) words).getText())) {
            return (TextView) words;
        }
        for (int i = 0; words instanceof ViewGroup && i < ((ViewGroup) words).getChildCount(); i++) {
            TextView found = word(((ViewGroup) words).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A member yet to order sees the spike sale in the flash deals' place: its goods, time left, its sale's page with its goods. */
    @Test
    public void newMemberSeesTheSpikeSale() throws Exception {
        Shop.signIn(0); // a member with no orders
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the spike sale", () -> {
            View countDown = layOut(main).findViewById(R.id.tv_flash_count_down);
            return countDown != null && onScreen(countDown);
        });
        // Over-ear Headphones, 10% off: on the spike sale, not the flash sale
        waitShown(main, "$89.00");
        tap(main.findViewById(R.id.title_flash_deals));
        Intent sale = started(main);
        assertEquals(FlashSalesActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("31", sale.getBundleExtra("tab_data").getString(FlashSalesActivity.TAB_DATA_FLASH_ID));
        // the sale's page lists its goods at the sale's price
        FlashSalesActivity page = open(sale);
        waitShown(page, "Over-ear Headphones");
        waitShown(page, "$89.00");
    }
}
