package com.valvato.app.gearbest.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.analytics.DeepLinkHandler;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.ChangePasswordActivity;
import com.valvato.app.gearbest.model.account.activity.CouponCenterActivity;
import com.valvato.app.gearbest.model.account.activity.EditInputActivity;
import com.valvato.app.gearbest.model.account.activity.FAQActivity;
import com.valvato.app.gearbest.model.account.activity.FavoriteActivity;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.MyPointsActivity;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.account.activity.OrderTravelActivity;
import com.valvato.app.gearbest.model.account.activity.PasswordResetActivity;
import com.valvato.app.gearbest.model.account.activity.PersonDataSettingActivity;
import com.valvato.app.gearbest.model.account.activity.SettingsActivity;
import com.valvato.app.gearbest.model.account.activity.UserCenterActivity;
import com.valvato.app.gearbest.model.account.activity.VerifyCodeActivity;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member's own pages: tab, profile, passwords, favourites, orders, coupons, reviews, FAQ, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class MemberPagesTest extends AppTest {
    private Member member;

    @Before
    public void signIn() throws Exception {
        member = Member.signedIn();
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent, String shows) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        waitShown(a, shows);
        return a;
    }

    /** The order the cart's checkout would place: goods 100004 sent to the member's address. */
    private String placeOrder() throws Exception {
        member.call("user/add-address", "firstName", "Ann", "lastName", "Lee", "phone", "1-5551234",
                "addressLine1", "1 Main Street", "cityName", "Austin", "postalCode", "73301", "countryCode", "US");
        member.call("cart/add", "goods", "[{\"goodSn\":\"100004\",\"qty\":\"1\"}]");
        String total = member.call("checkout/list").getJSONObject("data").getJSONObject("total").getString("settleAmount");
        return member.call("order/create", "goodGroupList", "[{\"warehouseCode\":\"1433363\",\"logisticsCode\":\"STD\",\"isInsurance\":\"0\"}]",
                "orderPayAmount", total).getJSONObject("data").getString("parentOrderSn");
    }

    @Test
    public void accountTabShowsTheMembersNameAndCounts() throws Exception {
        member.activate();
        member.call("user/edit-profile", "nickName", "Ann Lee", "sex", "0", "phone", "", "birthday", "");
        member.call("user/collection/add", "goods", "[\"100001_1433363\"]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_menu_account);
        waitShown(main, "Ann Lee");
        TextView favorites = main.findViewById(R.id.tv_my_favorites);
        assertEquals("1", String.valueOf(favorites.getText()));
        assertTrue("the count shows", onScreen(favorites));
        // a tap on the member's picture lands on the view behind it, which opens the profile
        View picture = main.findViewById(R.id.iv_header), behind = main.findViewById(R.id.header_container);
        Rect p = new Rect(), b = new Rect();
        assertTrue("the picture stands on it", picture.getGlobalVisibleRect(p) && behind.getGlobalVisibleRect(b) && b.contains(p));
        tap(behind);
        assertEquals(PersonDataSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalDataSavesTheNewName() throws Exception {
        PersonDataSettingActivity page = Robolectric.buildActivity(PersonDataSettingActivity.class).setup().get();
        tap(page.findViewById(R.id.person_name_container));
        Intent edit = shadowOf(page).getNextStartedActivity();
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, edit).setup().get();
        ((ClearEditTextView) input.findViewById(R.id.user_input_edit)).getInputEdit().setText("Ann Lee");
        shadowOf(input).clickMenuItem(R.id.menu_edit_input);
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        waitFor("name saved", () -> {
            try {
                return "Ann Lee".equals(member.call("user/index").getJSONObject("data").getString("nickName"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The mailed code opens the reset; the new password signs in, the old one no longer. */
    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        ForgotPWDActivity forgot = Robolectric.buildActivity(ForgotPWDActivity.class,
                ForgotPWDActivity.getStartIntent(Member.app(), "0", "0", member.email)).setup().get();
        tap(forgot.findViewById(R.id.forgot_password_button));
        waitFor("code sent", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(forgot).getNextStartedActivity()).setup().get();
        String mail = member.mail();
        ((EditText) verify.findViewById(R.id.et_phone_code)).setText(mail.substring(mail.length() - 6));
        tap(verify.findViewById(R.id.btn_submit_code));
        waitFor("code accepted", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(PasswordResetActivity.class.getName(), next.getComponent().getClassName());
        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_phone_pwd)).setText("another456");
        tap(reset.findViewById(R.id.btn_submit_code));
        waitFor("signed in again", () -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(10070002, member.call("user/login", "email", member.email, "passWord", Member.PASSWORD).getInt("status"));
        assertEquals(0, member.call("user/login", "email", member.email, "passWord", "another456").getInt("status"));
    }

    /** A wrong current password is refused with the shop's message; the right one changes it. */
    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((ClearEditTextView) page.findViewById(R.id.original_pwd_et)).getInputEdit().setText("wrong-pass1");
        ((ClearEditTextView) page.findViewById(R.id.new_pwd_et)).getInputEdit().setText("another456");
        ((ClearEditTextView) page.findViewById(R.id.confirm_pwd_et)).getInputEdit().setText("another456");
        tap(page.findViewById(R.id.confirm_edit_bt));
        waitFor("refused", () -> Member.toast().contains("current password is wrong"));
        ((ClearEditTextView) page.findViewById(R.id.original_pwd_et)).getInputEdit().setText(Member.PASSWORD);
        tap(page.findViewById(R.id.confirm_edit_bt));
        waitFor("changed", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(0, member.call("user/login", "email", member.email, "passWord", "another456").getInt("status"));
    }

    @Test
    public void activationMailIsSentAgain() throws Exception {
        ActivateUserActivity page = Robolectric.buildActivity(ActivateUserActivity.class,
                ActivateUserActivity.getStartIntent(Member.app(), member.email)).setup().get();
        tap(page.findViewById(R.id.resend_email_btn));
        // the welcome mail sent at sign-up begins otherwise
        waitFor("mail sent", () -> {
            try {
                return member.mail().startsWith("Activate your account");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void pointsShowTheBalanceEarnedByAReview() throws Exception {
        String sn = placeOrder();
        member.call("user/goods/write-review", "order_sn", sn, "goods_sn", "100004", "rate_overall", "5", "pros", "Good sound");
        try {
            open(MyPointsActivity.class, MyPointsActivity.getStartIntent(Member.app()), "10");
        } finally {
            // the stand-in shows a member's review on the goods to all: it goes, so later tests count the earbuds' own reviews
            Community.clear(member.email, "reviews");
        }
    }

    @Test
    public void favouritesListTheKeptGoods() throws Exception {
        member.call("user/collection/add", "goods", "[\"100001_1433363\"]");
        Activity favourites = open(FavoriteActivity.class, FavoriteActivity.getStartIntent(Member.app()), "Pocket 6.1 inch Phone 128GB");
        tap(favourites.findViewById(R.id.ll_product_container));
        assertEquals(GoodsDetailsActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myOrdersListThePlacedOrderAndItsPackage() throws Exception {
        String sn = placeOrder();
        open(MyOrdersActivity.class, MyOrdersActivity.getStartIntent(Member.app(), -1), "Wireless Earbuds Pro");
        // nothing has been shipped: the package shows without a tracking number
        open(OrderTravelActivity.class, OrderTravelActivity.getStartIntent(Member.app(), sn), Member.app().getString(R.string.no_track_number));
    }

    @Test
    public void reviewsListTheOrderedGoodsToReview() throws Exception {
        placeOrder();
        open(MyReviewsActivity.class, MyReviewsActivity.getStartIntent(Member.app()), "Wireless Earbuds Pro");
    }

    /** My coupons leads to the coupon centre, where a coupon is taken; back in My coupons it is listed. */
    @Test
    public void aCouponTakenInTheCentreIsListedInMyCoupons() {
        MainActivity main = AccountJobs.accountTab();
        waitShown(main, main.getString(R.string.title_my_coupon));
        AccountJobs.settle(main); // the tab takes no tap within a second of the last (or of the clock's start)
        tap(main.findViewById(R.id.my_coupon));
        MyCouponActivity mine = AccountJobs.next(main, MyCouponActivity.class);
        tap(waitShown(mine, mine.getString(R.string.tip_go_coupon_center)));
        CouponCenterActivity centre = AccountJobs.next(mine, CouponCenterActivity.class);
        waitShown(centre, "15% off orders over $200");
        View row = waitShown(centre, "$10 off orders over $100");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView get = row.findViewById(R.id.tv_coupon_status);
        assertEquals(centre.getString(R.string.get_it_now), String.valueOf(get.getText()));
        tap(get);
        waitFor("the coupon taken", () -> !get.getText().toString().equals(centre.getString(R.string.get_it_now)));
        waitFor("the shop's word", () -> "The coupon is in your account".equals(Member.toast()));
        centre.onBackPressed();
        waitShown(AccountJobs.next(centre, MyCouponActivity.class), "$10 off orders over $100");
    }

    @Test
    public void vipCenterShowsTheMembersLevel() {
        open(UserCenterActivity.class, UserCenterActivity.getStartIntent(Member.app()), "New user");
    }

    @Test
    public void faqListsTheShopsQuestions() {
        open(FAQActivity.class, FAQActivity.getStartIntent(Member.app()), "Orders");
    }

    /** Settings show the app's version; the shop's latest is the same, so the check says it is up to date. */
    @Test
    public void settingsCheckForUpdatesFindsTheLatest() throws Exception {
        DeepLinkHandler.PLAY_STORE_URL = StandIn.start() + "store"; // the app store's page, which the stand-in has not
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitShown(settings, "V7.6.6");
        tap(settings.findViewById(R.id.check_updates_container));
        waitFor("the answer", () -> settings.getString(R.string.app_version_is_latest_tips).equals(Member.toast()));
    }

    @Test
    public void settingsClearTheCache() throws Exception {
        // an image the app's loader kept, in the cache folder the app measures and clears
        File cached = new File(FacebookSdk.getApplicationContext().getCacheDir(), "image_cache/goods.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.clear_cache_container));
        Member.confirm();
        waitShown(settings, settings.getString(R.string.tips_cache_empty));
        assertFalse(cached.exists());
    }
}
