package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.DetailReviewActivity;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A review the member wrote, opened from the reviewed tab of My reviews (from the account tab). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class ReviewDetailTest extends AppTest {
    @Test
    public void reviewShowsWhatWasWritten() throws Exception {
        Member member = AccountJobs.signedIn();
        String order = member.placeOrder("100005");
        member.call("user/goods/write-review", "order_sn", order, "goods_sn", "100005", "rate_overall", "4",
                "subject", "Clear highs", "nick_name", "Ann", "pros", "Good sound", "cons", "Short cable");
        try {
            MainActivity main = AccountJobs.accountTab();
            tap(main, R.id.reviews_container);
            MyReviewsActivity reviews = next(main, MyReviewsActivity.class);
            tap(reviews, waitShown(reviews, "Reviewed"));
            AccountJobs.settle(reviews);
            tap(reviews, waitShown(reviews, reviews.getString(R.string.see_your_review)));
            DetailReviewActivity detail = next(reviews, DetailReviewActivity.class);
            waitShown(detail, "Clear highs");
            waitShown(detail, "Short cable");
            tap(detail.findViewById(R.id.ll_goods_data));
            next(detail, GoodsDetailsActivity.class);
        } finally {
            // the stand-in shows a member's review on the goods to all (the brand's rating counts it): it goes
            Community.clear(member.email, "reviews");
        }
    }
}
