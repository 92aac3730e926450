/*
 * Shows the review block of the product detail page and opens the full review list from it. bind
 * stores the passed goods and calls bindReviews, which reads review info from the activity's
 * current data and hides the block when that data or its review info is null. Otherwise the Review
 * widget gets the review models, the goods sn and the review count as text, and its "all" click
 * opens GoodsReviewsActivity.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsReviewsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.ReviewInfo;
import com.valvato.app.gearbest.support.widget.Review;

public class GoodsReviewsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.goods_review_view)
    Review goodsReviewView;

    private GoodsDetailsActivity activity;

    private GoodsDeatailData goodsData;

    public GoodsReviewsHolder(GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);
    }

    private void bindReviews() {
        if (activity.getData() == null || activity.getData().getReviewInfo() == null) {
            goodsReviewView.setVisibility(View.GONE);
            return;
        }

        // Captured once per bind, so the click listener checks the count from this bind.
        final ReviewInfo reviewInfo = activity.getData().getReviewInfo();
        goodsReviewView.setVisibility(View.VISIBLE);
        goodsReviewView.setReviews(reviewInfo.getModelList(),
                activity.getData().getGoodSn(), String.valueOf(reviewInfo.getReview_count()));
        goodsReviewView.setOnTextAllClickListener(new Review.OnTextAllClickListener() {
            @Override
            public void onTextAllClick() {
                // A count of 0 makes the click do nothing; a positive count sends two analytics
                // events and then starts the reviews page with the sn and spu read from the
                // activity's data at click time.
                if (reviewInfo.getReview_count() > 0) {
                    //统计评论的点击
                    AnalyticsTracker.getInstance().sendEvent("Product Reviews",
                            activity.getString(R.string.event_category_details),
                            activity.getString(R.string.event_action_detail_reviews), "");

                    AnalyticsTracker.getInstance().sendEvent("Product Reviews",
                            activity.getString(R.string.event_category_details), "click", "reviews");
                    activity.startActivity(GoodsReviewsActivity.getStartIntent(activity,
                            activity.getData().getGoodSn(), activity.getData().getGoodsSpu()));
                }
            }
        });
    }

    public void bind(GoodsDeatailData data) {
        goodsData = data;
        bindReviews();
    }
}
