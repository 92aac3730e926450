/*
 * Lays out the goods detail page as a vertical list of up to six sections, overview, reviews,
 * discussion, description, recommendations and sponsored, whose count and order depend on the
 * loaded data. Each section's holder is created lazily in onCreateViewHolder and cached in a
 * field, so the activity can query section positions, heights and state and forward lifecycle
 * calls through this adapter. setDetailData refreshes the whole list; recommendations and
 * sponsored content are bound through bindRecommendations and bindSponsored rather than in
 * onBindViewHolder.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.holder.DescriptionViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.GoodsDiscusstionHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.GoodsOverViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.GoodsRecommendationsHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.GoodsReviewsHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.GoodsSponsoredHolder;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;

public class GoodsDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Tag for the debug logs in create and bind.
     */
    private final String TAG = "GoodsDetailsAdapter";
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_OVERVIEW = 1;
    private final int TYPE_REVIEWS = 2;
    private final int TYPE_DISCUSSION = 3;
    private final int TYPE_DESCRIPTION = 4;
    private final int TYPE_RECOMMENDATIONS = 5;
    private final int TYPE_SPONSORED = 6;
    private GoodsDetailsActivity activity;
    private LayoutInflater inflater;
    /**
     * Null until setDetailData; the list is empty while it is null.
     */
    private GoodsDeatailData detailData;
    /**
     * Passed to the overview holder only when that holder is first created, so it must be set
     * before then.
     */
    private String overviewSource;

    /**
     * Measured once here and subtracted from screen locations in getItemTopOffset.
     */
    private int statusBarHeight;

    /**
     * One cached holder per section type, each created at most once and returned again for later
     * creations of that type.
     */
    private GoodsOverViewHolder overviewHolder;
    private GoodsReviewsHolder reviewsHolder;
    private GoodsDiscusstionHolder discussionHolder;
    private DescriptionViewHolder descriptionHolder;
    private GoodsRecommendationsHolder recommendationsHolder;
    private GoodsSponsoredHolder sponsoredHolder;

    public GoodsDetailsAdapter(GoodsDetailsActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
    }

    public void refreshRecommendations() {
        if (recommendationsHolder != null) {
            recommendationsHolder.showRecommendations();
        }
    }

    public void refreshSponsored() {
        if (sponsoredHolder != null) {
            sponsoredHolder.resetRecommends();
        }
    }

    /**
     * Status 5 drops reviews and discussion, leaving overview, recommendations and sponsored plus
     * description when it is non-empty (3 or 4 rows); otherwise a platform flag of 1 drops
     * discussion only (5 rows), and any other flag shows all 6.
     */
    @Override
    public int getItemCount() {
        if (detailData == null) {
            return 0;
        }
        if (detailData.getStatus() == 5) {
            if (TextUtils.isEmpty(detailData.getDescription())) {
                return 3;
            }
            return 4;
        } else {
            if (detailData.getIsPlatform() == 1) {
                return 5;
            }
            return 6;
        }
    }

    /**
     * Maps positions in the same order getItemCount counts them; null data or a position outside
     * the count falls back to the default type 0, for which onCreateViewHolder returns null.
     */
    @Override
    public int getItemViewType(int position) {
        if (detailData != null) {
            if (detailData.getStatus() == 5) {
                if (TextUtils.isEmpty(detailData.getDescription())) {
                    if (position == 0) return TYPE_OVERVIEW;
                    else if (position == 1)
                        return TYPE_RECOMMENDATIONS;
                    else if (position == 2)
                        return TYPE_SPONSORED;
                } else {
                    if (position == 0) return TYPE_OVERVIEW;
                    else if (position == 1) return TYPE_DESCRIPTION;
                    else if (position == 2)
                        return TYPE_RECOMMENDATIONS;
                    else if (position == 3)
                        return TYPE_SPONSORED;
                }
            } else {
                if (detailData.getIsPlatform() == 1) {
                    if (position == 0) return TYPE_OVERVIEW;
                    else if (position == 1) return TYPE_REVIEWS;
                    else if (position == 2) return TYPE_DESCRIPTION;
                    else if (position == 3) return TYPE_RECOMMENDATIONS;
                    else if (position == 4)
                        return TYPE_SPONSORED;
                } else {
                    if (position == 0) return TYPE_OVERVIEW;
                    else if (position == 1) return TYPE_REVIEWS;
                    else if (position == 2) return TYPE_DISCUSSION;
                    else if (position == 3) return TYPE_DESCRIPTION;
                    else if (position == 4) return TYPE_RECOMMENDATIONS;
                    else if (position == 5)
                        return TYPE_SPONSORED;
                }
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * Leaves overview fullscreen when the overview holder exists.
     */
    public void pauseOverview() {
        if (overviewHolder != null) {
            overviewHolder.exitFullscreen();
        }
    }


    /**
     * Null until the description section is first created.
     */
    public DescriptionViewHolder getDescriptionHolder() {
        return descriptionHolder;
    }

    /**
     * Falls back to the full screen height while no overview holder exists.
     */
    public int getOverviewHeight() {
        if (overviewHolder != null) {
            return overviewHolder.getPictureHeight();
        }
        return DisplayUtils.getScreenHeight(activity);
    }

    /**
     * Cases follow the six-section order and read the cached holder view's Y relative to its
     * parent.
     */
    public float getItemY(int adapterPosition) {
        switch (adapterPosition) {
            case 0:
                if (overviewHolder != null) return overviewHolder.itemView.getY();
            case 1:
                if (reviewsHolder != null) return reviewsHolder.itemView.getY();
            case 2:
                if (discussionHolder != null) return discussionHolder.itemView.getY();
                break;
            case 3:
                if (descriptionHolder != null) return descriptionHolder.itemView.getY();
                break;
            case 4:
                if (recommendationsHolder != null) return recommendationsHolder.itemView.getY();
                break;
            case 5:
                if (sponsoredHolder != null) return sponsoredHolder.itemView.getY();
        }
        return 0;
    }

    /**
     * Returns the recommendations holder's getRecommendHeight value, or 0 before that holder
     * exists.
     */
    public int getRecommendationsCount() {
        if (recommendationsHolder != null) {
            return recommendationsHolder.getRecommendHeight();
        }
        return 0;
    }

    /**
     * Gives a section's top on screen measured from just below the status bar, using the y entry
     * of GearbestUtil.getScreenLocation; cases follow the six-section order.
     */
    public float getItemTopOffset(int adapterPosition) {

        switch (adapterPosition) {
            case 0:
                if (overviewHolder != null)
                    return GearbestUtil.getScreenLocation(overviewHolder.itemView)[1] - statusBarHeight;
            case 1:
                if (reviewsHolder != null)
                    return GearbestUtil.getScreenLocation(reviewsHolder.itemView)[1] - statusBarHeight;
            case 2:
                if (discussionHolder != null)
                    return GearbestUtil.getScreenLocation(discussionHolder.itemView)[1] - statusBarHeight;
                break;
            case 3:
                if (descriptionHolder != null)
                    return GearbestUtil.getScreenLocation(descriptionHolder.itemView)[1] - statusBarHeight;
                break;
            case 4:
                if (recommendationsHolder != null)
                    return GearbestUtil.getScreenLocation(recommendationsHolder.itemView)[1] - statusBarHeight;
                break;
            case 5:
                if (sponsoredHolder != null)
                    return GearbestUtil.getScreenLocation(sponsoredHolder.itemView)[1] - statusBarHeight;
        }
        return 0;
    }

    /**
     * True only when the overview holder exists and reports isLandscape.
     */
    public boolean isOverviewReady() {
        return overviewHolder != null && overviewHolder.isLandscape();
    }

    /**
     * True only when the recommendations holder exists and reports its recommendations loaded.
     */
    public boolean isRecommendationsEnd() {
        return recommendationsHolder != null && recommendationsHolder.isRecommendsLoaded();
    }

    /**
     * Rebinds the overview, reviews, discussion and description holders from detailData;
     * recommendations and sponsored are left untouched here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.logDebugWithTag(TAG, "onBindViewHolder position:" + position);
        if (holder == null) return;
        if (holder instanceof GoodsOverViewHolder) {
            ((GoodsOverViewHolder) holder).bind(detailData);
        } else if (holder instanceof GoodsReviewsHolder) {
            ((GoodsReviewsHolder) holder).bind(detailData);
        } else if (holder instanceof GoodsDiscusstionHolder) {
            ((GoodsDiscusstionHolder) holder).setGoodsDetail(detailData);
        } else if (holder instanceof DescriptionViewHolder) {
            ((DescriptionViewHolder) holder).bindData(detailData);
        } else if (holder instanceof GoodsRecommendationsHolder) {

        } else if (holder instanceof GoodsSponsoredHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.logDebugWithTag(TAG, "onCreateViewHolder viewType:" + viewType);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_OVERVIEW:
                //init overview view
                if (overviewHolder == null) {
                    View item = inflater.inflate(R.layout.item_goodsdetail_overview, parent, false);
                    overviewHolder = new GoodsOverViewHolder(activity, this, item, overviewSource);
                }
                holder = overviewHolder;
                break;
            case TYPE_REVIEWS:
                //init Reviews view
                if (reviewsHolder == null) {
                    View item = inflater.inflate(R.layout.item_goods_reviews, parent, false);
                    reviewsHolder = new GoodsReviewsHolder(activity, item);
                }
                holder = reviewsHolder;
                break;
            case TYPE_DISCUSSION:
                //init discussion view
                if (discussionHolder == null) {
                    View item = inflater.inflate(R.layout.item_goods_discusstion, parent, false);
                    discussionHolder = new GoodsDiscusstionHolder(activity, item);
                }
                holder = discussionHolder;
                break;
            case TYPE_DESCRIPTION:
                //init description view
                if (descriptionHolder == null) {
                    View item;
                    // Any Throwable while inflating the description layout is caught; a long toast
                    // is shown and the error layout is used instead, so the section still gets a
                    // holder.
                    try {
                        item = inflater.inflate(R.layout.item_goods_description, parent, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.system_webview, Toast.LENGTH_LONG).show();
                        item = inflater.inflate(R.layout.item_goods_description_error, parent, false);
                    }
                    descriptionHolder = new DescriptionViewHolder(activity, item);
                }
                holder = descriptionHolder;
                break;
            case TYPE_RECOMMENDATIONS:
                //init recommendations view
                if (recommendationsHolder == null) {
                    View item = inflater.inflate(R.layout.item_goods_recommedations, parent, false);
                    recommendationsHolder = new GoodsRecommendationsHolder(activity, item);
                }
                holder = recommendationsHolder;
                break;
            case TYPE_SPONSORED:
                //init Sponsored view
                if (sponsoredHolder == null) {
                    View item = inflater.inflate(R.layout.item_goods_sponsored, parent, false);
                    sponsoredHolder = new GoodsSponsoredHolder(activity, item);
                }
                holder = sponsoredHolder;
                break;
        }

        // Null for a type that matches no case.
        return holder;
    }

    /**
     * Each overview hook below forwards to one overview holder method and does nothing before that
     * holder exists.
     */
    public void onOverviewShow() {
        if (overviewHolder != null) {
            overviewHolder.pausePlayer();
        }
    }

    public void onOverviewHide() {
        if (overviewHolder != null) {
            overviewHolder.showCoupon();
        }
    }

    public void onOverviewResume() {
        if (overviewHolder != null) {
            overviewHolder.updateFavoriteState();
        }
    }

    public void onOverviewStop() {
        if (overviewHolder != null) {
            overviewHolder.showShippingPromotion();
        }
    }

    public void onOverviewDetach() {
        if (overviewHolder != null) {
            overviewHolder.updateWarehouse();
        }
    }


    /**
     * Replaces the data and rebuilds every row, which also changes the section layout when status,
     * description or platform flag differ.
     */
    public void setDetailData(GoodsDeatailData detailData) {
        this.detailData = detailData;
        notifyDataSetChanged();
    }

    /**
     * Read only when the overview holder is created, so later calls do not reach an existing
     * holder.
     */
    public void setOverviewSource(String source) {
        this.overviewSource = source;
    }

    /**
     * Synchronized with bindSponsored on this adapter; needs both the holder and detailData, and
     * otherwise does nothing.
     */
    public synchronized void bindRecommendations() {
        if (recommendationsHolder != null && detailData != null) {
            recommendationsHolder.bindGoodsDetail(detailData);
        }
    }

    public synchronized void bindSponsored() {
        if (sponsoredHolder != null && detailData != null) {
            sponsoredHolder.bindData(detailData);
        }
    }

    /**
     * Passes the status string to the overview holder's setStorageName.
     */
    public void setOverviewStatus(String status) {
        if (overviewHolder != null) {
            overviewHolder.setStorageName(status);
        }
    }

    /**
     * Resumes the overview player when the overview holder exists.
     */
    public void reloadOverview() {
        if (overviewHolder != null) {
            overviewHolder.resumePlayer();
        }
    }

}
