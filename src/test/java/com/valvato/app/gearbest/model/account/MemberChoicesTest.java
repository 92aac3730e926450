package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.PersonDataSettingActivity;
import com.valvato.app.gearbest.model.account.activity.SubscribeActivity;
import com.valvato.app.gearbest.model.account.activity.UserLikeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The member's subscriptions (from the account tab) and interests (from the personal data). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class MemberChoicesTest extends AppTest {
    /** Of two reservations, the one still running shows under Effective, the ended one under Expired. */
    @Test
    public void subscriptionsAreSortedByWhetherTheyRun() throws Exception {
        Member member = AccountJobs.signedIn();
        long now = System.currentTimeMillis() / 1000;
        member.store("reservations", "{id: '1', type: 1, title: 'Flash sale: Rugged Phone', goodSn: '100002',"
                + " startTime: " + (now - 3600) + ", endTime: " + (now + 86400) + "}");
        member.store("reservations", "{id: '2', type: 2, title: 'Coupon day', startTime: " + (now - 7 * 86400)
                + ", endTime: " + (now - 86400) + "}");
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.tapRow(main, R.id.my_subscribe);
        SubscribeActivity subscriptions = next(main, SubscribeActivity.class);
        waitShown(subscriptions, "Flash sale: Rugged Phone");
        tap(subscriptions, waitShown(subscriptions, "Expired"));
        AccountJobs.settle(subscriptions);
        waitShown(subscriptions, "Coupon day");
    }

    /** A reservation held and deleted (OK in the dialog) leaves the list; the other one stays. */
    @Test
    public void aDeletedSubscriptionLeavesTheList() throws Exception {
        Member member = AccountJobs.signedIn();
        long now = System.currentTimeMillis() / 1000;
        member.store("reservations", "{id: '1', type: 1, title: 'Flash sale: Rugged Phone', goodSn: '100002',"
                + " startTime: " + (now - 3600) + ", endTime: " + (now + 86400) + "}");
        member.store("reservations", "{id: '3', type: 1, title: 'Flash sale: Robot Vacuum', goodSn: '100009',"
                + " startTime: " + (now - 3600) + ", endTime: " + (now + 86400) + "}");
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.tapRow(main, R.id.my_subscribe);
        SubscribeActivity subscriptions = next(main, SubscribeActivity.class);
        View row = waitShown(subscriptions, "Flash sale: Rugged Phone");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        row.performLongClick();
        Member.confirm();
        waitFor("the deleted reservation gone", () -> shown(subscriptions, "Rugged Phone") == null);
        AccountJobs.settle(subscriptions);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += shows(list.getChildAt(i), "Flash sale: Robot Vacuum") ? 1 : 0;
        }
        assertEquals("rows of the other reservation", 1, rows);
    }

    /** Whether the view shows the text, itself or in a view inside it. */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return onScreen(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The interest chosen is kept at the stand-in: opened again, it is the one marked. */
    @Test
    public void chosenInterestIsKept() throws Exception {
        AccountJobs.signedIn();
        PersonDataSettingActivity profile = AccountJobs.open(PersonDataSettingActivity.class,
                PersonDataSettingActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        tap(profile, R.id.interest_list_container);
        UserLikeActivity likes = next(profile, UserLikeActivity.class);
        tap(likes, waitShown(likes, "Audio"));
        tap(likes, R.id.confirm_edit_bt);
        waitFor("saved", likes::isFinishing);
        tap(profile, R.id.interest_list_container);
        likes = next(profile, UserLikeActivity.class);
        View audio = (View) waitShown(likes, "Audio").getParent();
        waitShown(likes, "Phones");
        if (!onScreen(audio.findViewById(R.id.iv_like_selected))) {
            throw new AssertionError("Audio is not marked chosen");
        }
    }
}
