package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.account.activity.FAQActivity;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.UserCenterActivity;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.hqpay.GatewayScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

/** The VIP center's benefits, gifts and lottery, the FAQ's articles and the account tab's banner (stubs/server/data/account.json, catalog.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class VipAndHelpTest extends AppTest {
    private Member member;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        member = AccountJobs.signedIn();
    }

    /** The account tab's VIP center, opened as a user does. */
    private UserCenterActivity vipCenter() {
        main = AccountJobs.accountTab();
        AccountJobs.settle(main);
        tap(main.findViewById(R.id.tv_vip_center));
        return AccountJobs.next(main, UserCenterActivity.class);
    }

    @Test
    public void vipCenterShowsTheBenefitsOfTheMembersLevel() {
        UserCenterActivity vip = vipCenter();
        waitShown(vip, "Birthday gift");
        waitShown(vip, "Points on every order");
        assertNull("a benefit of a higher level", shown(vip, "Priority service"));
    }

    /** An order reaches the order gift: opened, its coupon is the member's, and it cannot be had again. */
    @Test
    public void theOrderGiftGivesItsCouponOnce() throws Exception {
        member.placeOrder("100004");
        UserCenterActivity vip = vipCenter();
        waitShown(vip, "1/1");
        tap(vip.findViewById(R.id.btn_channel));
        waitFor("the reward", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shown(d, "Coupon:OFF15") != null));
        waitShown(vip, "You have received this gift");
        vip.finish();
        tap(main.findViewById(R.id.my_coupon));
        waitShown(AccountJobs.next(main, MyCouponActivity.class), "15% off orders over $200");
    }

    /** In the member's birthday month the birthday gift's banner shows; a tap on it gives the gift's points. */
    @Test
    public void theBirthdayBannerGivesTheBirthdayGift() {
        Object user = ((Map<?, ?>) StandIn.field(StandIn.store(), "users")).get(member.email);
        StandIn.call(user, "addProperty", "birthday", String.format("1990-%02d-01", LocalDate.now().getMonthValue())); // as the member's profile would
        UserCenterActivity vip = vipCenter();
        View[] banner = {null};
        waitFor("the birthday banner", () -> (banner[0] = layOut(vip).findViewById(R.id.iv_birthday_banner)) != null && banner[0].isShown());
        assertTrue("the birthday banner's height", banner[0].getHeight() > 0);
        tap(banner[0]);
        waitFor("the points", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shown(d, "100 Points") != null));
    }

    /** A member who reached the next level has a spin: Try your luck opens the gift's lottery page. */
    @Test
    public void tryYourLuckOpensTheLotteryPage() {
        Object user = ((Map<?, ?>) StandIn.field(StandIn.store(), "users")).get(member.email);
        StandIn.call(user, "addProperty", "points", 200); // as the shop's points for orders would
        UserCenterActivity vip = vipCenter();
        waitShown(vip, vip.getString(R.string.txt_go_and_test_luck));
        tap(vip.findViewById(R.id.tv_test_you_luck));
        String page = AccountJobs.next(vip, WebViewActivity.class).getIntent().getStringExtra("page_url");
        assertTrue(GatewayScreens.fetch(page, null).contains("<h1>Citizen gift</h1><p>1 spin left</p>"));
        assertTrue(GatewayScreens.fetch(page, "spin=1").contains("0 spins left"));
    }

    /** A member with 150 growth points is 50 short of the next level (Citizen at 200), and is told so. */
    @Test
    public void theGrowthStillMissingForTheNextLevelShows() {
        Object user = ((Map<?, ?>) StandIn.field(StandIn.store(), "users")).get(member.email);
        StandIn.call(user, "addProperty", "points", 150); // as the shop's points for orders would
        StandIn.call(user, "addProperty", "growth", 0);
        waitShown(vipCenter(), "50 more growth points to the next level");
    }

    @Test
    public void faqArticleOpensWithItsText() {
        main = AccountJobs.accountTab();
        tap(AccountJobs.recommended(main, main.getString(R.string.account_faq)));
        FAQActivity faq = AccountJobs.next(main, FAQActivity.class);
        tap(waitShown(faq, "Orders"));
        tap(waitShown(faq, "How do I track my order?"));
        WebViewActivity article = AccountJobs.next(faq, WebViewActivity.class);
        waitShown(article, "How do I track my order?");
        assertTrue(GatewayScreens.fetch(article.getIntent().getStringExtra("page_url"), null)
                .contains("its packages show their carrier and tracking number"));
    }

    /** The account tab shows the catalog's banners: the first (New phones) opens the phones. */
    @Test
    public void accountTabBannerOpensWhereItsLinkPoints() {
        main = AccountJobs.accountTab();
        View[] banner = {null};
        waitFor("a banner", () -> (banner[0] = shownPage(main.findViewById(R.id.account_banner_viewpager).findViewById(R.id.tlib_loop_custion_viewpager))) != null);
        tap(banner[0]);
        assertEquals("101", AccountJobs.next(main, ShowCategoryResultActivity.class).getIntent().getStringExtra("cat_id"));
    }

    /** The banner picture of the pager's page that shows. */
    private static View shownPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View picture = pager.getChildAt(i).findViewById(R.id.banner_iv);
            if (picture != null && onScreen(picture)) {
                return picture;
            }
        }
        return null;
    }
}
