package com.valvato.app.gearbest.model.cart;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.AccountJobs;
import com.valvato.app.gearbest.model.account.Member;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.VerifyOver18Activity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Goods for adults only: the order asks for the over-18 check; a minor's birth date is refused, an adult's places it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class OverEighteenTest extends AppTest {
    private static void type(VerifyOver18Activity form, int id, String text) {
        ((ClearEditTextView) form.findViewById(id)).getInputEdit().setText(text);
    }

    private static void born(VerifyOver18Activity form, int year) {
        tap(form, ((ClearEditTextView) form.findViewById(R.id.et_birthday)).findViewById(R.id.iv_close));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 4, 20);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void adultsOnlyGoodsNeedTheBuyerOver18() throws Exception {
        Member member = AccountJobs.signedIn();
        member.call("user/add-address", "firstName", "Ann", "lastName", "Lee", "phone", "1-5551234",
                "addressLine1", "1 Main Street", "cityName", "Austin", "postalCode", "73301", "countryCode", "US");
        member.call("cart/add", "goods", "[{\"goodSn\":\"100011\",\"qty\":\"1\"}]");
        CartActivity cart = AccountJobs.open(CartActivity.class, CartActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        waitShown(cart, "Folding Knife");
        tap(cart, R.id.check_out_cardview);
        CreateOrderActivity checkout = next(cart, CreateOrderActivity.class);
        AccountJobs.scrolledTo(checkout, "Folding Knife");
        tap(checkout, R.id.place_order_button);
        waitFor("the check asked for", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        VerifyOver18Activity form = next(checkout, VerifyOver18Activity.class);
        type(form, R.id.et_first_name, "Ann");
        type(form, R.id.et_last_name, "Lee");
        type(form, R.id.et_street, "1 Main Street");
        type(form, R.id.et_postal_code, "73301");
        type(form, R.id.et_city, "Austin");
        tap(form, ((ClearEditTextView) form.findViewById(R.id.et_gender)).findViewById(R.id.iv_close));
        ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS); // the choice dialog's first frame lays out its rows
        tap(form, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        born(form, Calendar.getInstance().get(Calendar.YEAR) - 16);
        waitShown(form, "You must be 18 or over");
        tap(form, R.id.btn_submit);
        assertFalse("a minor is not let through", form.isFinishing());
        born(form, 1990);
        tap(form, R.id.btn_submit);
        waitFor("the check passed", form::isFinishing);
        AccountJobs.back(checkout, form);
        waitFor("the order placed: its payment opens", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        MainActivity main = AccountJobs.accountTab();
        tap(main, R.id.tv_myorder);
        waitShown(next(main, MyOrdersActivity.class), "Folding Knife");
    }
}
