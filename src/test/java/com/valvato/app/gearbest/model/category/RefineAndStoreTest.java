package com.valvato.app.gearbest.model.category;

import static com.valvato.app.gearbest.model.category.Lists.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.community.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A search word's treasure hunt, the refine panel's colour filter, and a store's coupon taken, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class RefineAndStoreTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private GoodsSearchResultActivity search(String keyword, String firstTitle) {
        GoodsSearchResultActivity page = Robolectric.buildActivity(GoodsSearchResultActivity.class,
                GoodsSearchResultActivity.getStartIntent(app, keyword)).setup().get();
        waitShown(page, firstTitle);
        return page;
    }

    /**
     * "camping" starts the camping treasure hunt (stubs/server/data/catalog.json): its box offers the hunt's page.
     * (TrackingTest's search for "lantern" must stay the run's only one.)
     */
    @Test
    public void aHuntsWordOffersItsTreasureBox() {
        GoodsSearchResultActivity page = search("camping", "Camping Lantern");
        Dialog[] box = {null};
        waitFor("the treasure box", () -> (box[0] = ShadowDialog.getLatestDialog()) != null && box[0].isShowing()
                && shownIn(box[0].getWindow().getDecorView(), app.getString(R.string.login_now)) != null);
        tap(box[0].findViewById(R.id.ll_btn));
        Intent hunt = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(hunt.getExtras()), String.valueOf(hunt.getExtras()).contains("/activity/treasure/hunt1.html"));
    }

    /** Three rain jackets: two blue, one red; Refine offers their colours, and Red leaves the red one. */
    @Test
    public void refineByColourNarrowsTheResults() {
        GoodsSearchResultActivity page = search("Rain Jacket", "Rain Jacket");
        View list = page.findViewById(R.id.rl_category_result);
        waitFor("three jackets", () -> Collections.frequency(texts(page, list), "Rain Jacket") == 3);
        tap(page.findViewById(R.id.rl_refine)); // the drawer slides in
        View drawer = page.findViewById(R.id.drawer_content);
        tap(waitShown(page, "Color"));
        tap(waitShown(page, "Red"));
        tap(drawer.findViewById(R.id.refine_main_apply));
        waitFor("the red jacket alone", () -> Collections.frequency(texts(page, list), "Rain Jacket") == 1);
        assertTrue(texts(page, list).toString(), texts(page, list).contains("$49.99"));
    }

    /** The Trail store's coupon strip offers the shop coupons with their amounts, the 15% one already taken; one is taken from its list. */
    @Test
    public void aStoreCouponIsTaken() throws Exception {
        String user = Community.signIn("Cleo");
        Community.post(user, "v0_9_0/user/coupon/receive", "templateCode=T15"); // as the coupon centre's Get it now does
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, StoreActivity.getStartIntent(app, "trail")).setup().get();
        tap(waitShown(store, app.getString(R.string.get_more)));
        Dialog[] coupons = {null};
        waitFor("the store's coupons", () -> (coupons[0] = ShadowDialog.getLatestDialog()) != null
                && shownIn(coupons[0].getWindow().getDecorView(), app.getString(R.string.get_it_now)) != null);
        View taken = (View) shownIn(coupons[0].getWindow().getDecorView(), "15% off").getParent();
        assertEquals(View.INVISIBLE, taken.findViewById(R.id.get_it_now).getVisibility());
        tap(shownIn(coupons[0].getWindow().getDecorView(), app.getString(R.string.get_it_now)));
        waitFor("the coupon taken", () -> Community.list(user, "coupons").toString().contains("SAVE10"));
        assertEquals("The coupon is in your account", Community.toast());
    }
}
