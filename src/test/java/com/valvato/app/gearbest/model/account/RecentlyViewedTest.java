package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.RecentlyViewedActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.storage.GoodsHistoryContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Recently viewed (from the account tab): the goods opened before are listed, and can be cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class RecentlyViewedTest extends AppTest {
    @Test
    public void goodsOpenedAreListedThenCleared() throws Exception {
        AccountJobs.signedIn();
        MainActivity main = AccountJobs.accountTab();
        tap(main, AccountJobs.recommended(main, "Rugged Phone 6000mAh"));
        // The goods page runs undrawn: its overview's layout lacks views that its binder binds (home part).
        ActivityController<GoodsDetailsActivity> detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().resume();
        waitFor("the goods noted as viewed", () -> {
            try (Cursor viewedRows = main.getContentResolver().query(GoodsHistoryContract.CONTENT_URI, null, null, null, null)) {
                return viewedRows.getCount() == 1;
            }
        });
        detail.pause().stop().destroy();
        AccountJobs.top(main);
        AccountJobs.tapRow(main, R.id.recently_viewed);
        RecentlyViewedActivity viewed = next(main, RecentlyViewedActivity.class);
        waitShown(viewed, "Rugged Phone 6000mAh");
        shadowOf(viewed).clickMenuItem(R.id.menu_recently_edit);
        tap(viewed, R.id.select_all_checkbox);
        tap(viewed, R.id.bottom_delete_btn);
        waitShown(viewed, viewed.getString(R.string.tip_empty_viewed));
    }
}
