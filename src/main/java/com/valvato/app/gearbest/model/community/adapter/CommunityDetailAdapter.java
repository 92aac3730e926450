/*
 * Builds the rows of a community post detail screen: a web page row, then comments, related
 * features and recommended goods when the detail's type is 1, or only the web and recommend rows
 * for any other type. Each row kind has one cached holder that is created once and then reused, so
 * the activity can reach those holders later through reloadWeb, refreshCommentHolder,
 * updateWebHeight and checkLoadMore. No rows exist until setDetail supplies a detail. While
 * justShowH5 is true, every row after the web row binds as INVISIBLE, so it keeps its space but
 * shows nothing.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.CommunityCommentHolder;
import com.valvato.app.gearbest.model.community.adapter.holder.CommunityRecommendHolder;
import com.valvato.app.gearbest.model.community.adapter.holder.CommunityRelatesHolder;
import com.valvato.app.gearbest.model.community.adapter.holder.CommunityWebHolder;
import com.valvato.app.gearbest.model.community.bean.CommunityDetail;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;

public class CommunityDetailAdapter extends RecyclerView.Adapter {
    private final String TAG = "CommunityDetailAdapter";

    private CommunityDetailActivity activity;
    private LayoutInflater inflater;
    private CommunityDetail detail;
    /**
     * Read once at construction and subtracted from screen y positions, so the offsets below are
     * measured from just under the status bar.
     */
    private int statusBarHeight;

    /**
     * One holder per row kind, kept so the adapter can call into it later; onCreateViewHolder
     * returns these cached instances instead of inflating again.
     */
    private CommunityWebHolder webHolder;
    private CommunityCommentHolder commentHolder;
    private CommunityRelatesHolder relatesHolder;
    private CommunityRecommendHolder recommendHolder;

    private final int viewTypeWeb = 1;
    private final int viewTypeComment = 2;
    private final int viewTypeRelates = 3;
    private final int viewTypeRecommend = 4;

    /**
     * Starts true, so the comment, relates and recommend rows bind hidden until
     * setJustShowH5(false) is called.
     */
    private boolean justShowH5 = true;

    public CommunityDetailAdapter(CommunityDetailActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
    }

    /**
     * False for a null detail or a null or empty features list; this decides whether the relates
     * row exists at all.
     */
    private boolean hasFeatures() {
        return detail != null
                && detail.features != null
                && detail.features.size() > 0;
    }

    public CommunityDetail getDetail() {
        return detail;
    }

    /**
     * Returns 0 until the recommend row has been created.
     */
    public float getRecommendHeight() {
        if (recommendHolder != null) {
            return recommendHolder.getHeaderHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Example: type 1 with two features gives 4 rows (web, comment, relates, recommend), type
        // 1 with no features gives 3, and any other type gives 2.
        if (detail == null) {
            return 0;
        } else {
            if (detail.type == 1) {
                return hasFeatures() ? 4 : 3;
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (detail != null) {
            if (detail.type == 1) {
                if (position == 0) {
                    return viewTypeWeb;
                } else if (position == 1) {
                    return viewTypeComment;
                } else if (position == 2) {
                    // Without features, position 2 is the last of the 3 rows and shows
                    // recommendations, which matches the count from getItemCount.
                    return hasFeatures() ? viewTypeRelates : viewTypeRecommend;
                } else if (position == 3) {
                    return viewTypeRecommend;
                }
            } else {
                if (position == 0) {
                    return viewTypeWeb;
                } else if (position == 1) {
                    return viewTypeRecommend;
                }
            }
        }
        // Reached only when detail is null or the position is past the rows listed above; the base
        // adapter returns 0, which is none of the four types.
        return super.getItemViewType(position);
    }

    /**
     * Top of the recommend row on screen minus the status bar; for example a screen y of 900 with
     * a 60 px status bar gives 840, and the result is 0 before the holder exists.
     */
    public float getRecommendOffset() {
        if (recommendHolder != null) {
            int location[] = GearbestUtil.getScreenLocation(recommendHolder.itemView);
            return location[1] - statusBarHeight;
        } else {
            return 0f;
        }
    }

    public float getWebOffset() {
        if (webHolder != null) {
            int location[] = GearbestUtil.getScreenLocation(webHolder.itemView);
            return location[1] - statusBarHeight;
        } else {
            return 0f;
        }
    }

    /**
     * Asks for the recommended goods once the recommend header is scrolled fully into view;
     * requestRecommends does nothing while a request runs or after the goods are shown.
     */
    public void checkLoadMore() {
        // The header's bottom edge is offset plus header height; with offset 1500 and height 200
        // that is 1700, which is under a 1920 px display height, so the request is made.
        if (recommendHolder != null && getRecommendOffset() + getRecommendHeight() < activity.getResources().getDisplayMetrics().heightPixels) {
            recommendHolder.requestRecommends();
        }
    }

    /**
     * Does nothing until the comment row has been created.
     */
    public void refreshCommentHolder() {
        if (commentHolder != null) {
            commentHolder.releaseReviews();
        }
    }

    public void reloadWeb() {
        if (webHolder != null) {
            webHolder.reload();
        }
    }

    /**
     * Replaces the whole detail and rebinds every row, which can also change the row count and the
     * row kinds.
     */
    public void setDetail(CommunityDetail detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    public void setJustShowH5(boolean justShowH5) {
        // Skipping an unchanged value avoids rebinding rows for nothing.
        if (this.justShowH5 == justShowH5) {
            return;
        }
        this.justShowH5 = justShowH5;

        // Starts at 1 because the web row ignores the flag; each later row is rebound so
        // onBindViewHolder applies the new visibility.
        for (int i = 1; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    public void updateWebHeight() {
        if (webHolder != null) {
            webHolder.setWebHeight();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.logDebugWithTag(TAG, "onBindViewHolder position:" + position + ", justShowH5 = " + justShowH5);
        if (holder == null) {
            return;
        }

        // The branches read fields of detail without a null check; rows exist only once detail is
        // set, since getItemCount returns 0 before that.
        if (holder instanceof CommunityWebHolder) {
            ((CommunityWebHolder) holder).setData(detail.webUrl);
        } else if (holder instanceof CommunityCommentHolder) {
            holder.itemView.setVisibility(justShowH5 ? View.INVISIBLE : View.VISIBLE);
            ((CommunityCommentHolder) holder).bindData(detail.feedId, detail.userId, detail.type, detail.reviewCount, detail.reviews);
        } else if (holder instanceof CommunityRelatesHolder) {
            holder.itemView.setVisibility(justShowH5 ? View.INVISIBLE : View.VISIBLE);
            ((CommunityRelatesHolder) holder).setRelates(detail.features);
        } else if (holder instanceof CommunityRecommendHolder) {
            // Binding the recommend row also asks for the recommended goods.
            holder.itemView.setVisibility(justShowH5 ? View.INVISIBLE : View.VISIBLE);
            ((CommunityRecommendHolder) holder).requestRecommends();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.logDebugWithTag(TAG, "onCreateViewHolder viewType:" + viewType);
        RecyclerView.ViewHolder holder = null;
        // Each case builds its holder only the first time, so each row kind is backed by exactly
        // one holder for the adapter's life.
        switch (viewType) {
            case viewTypeWeb:
                if (webHolder == null) {
                    View itemView = null;
                    /* Fall back to an error layout when the system WebView cannot be inflated */
                    try {
                        itemView = inflater.inflate(R.layout.item_community_detail, parent, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // A long toast tells the user, and the error layout is still wrapped in a
                        // CommunityWebHolder so the web row keeps its type.
                        Toast.makeText(activity, R.string.system_webview, Toast.LENGTH_LONG).show();
                        itemView = inflater.inflate(R.layout.item_goods_description_error, parent, false);
                    }
                    webHolder = new CommunityWebHolder(activity, this, itemView);
                }
                holder = webHolder;
                break;
            case viewTypeComment:
                if (commentHolder == null) {
                    View itemView = inflater.inflate(R.layout.item_community_comment, parent, false);
                    commentHolder = new CommunityCommentHolder(activity, itemView);
                }
                holder = commentHolder;
                break;
            case viewTypeRelates:
                if (relatesHolder == null) {
                    View itemView = inflater.inflate(R.layout.item_community_relatives, parent, false);
                    relatesHolder = new CommunityRelatesHolder(activity, itemView);
                }
                holder = relatesHolder;
                break;
            case viewTypeRecommend:
                if (recommendHolder == null) {
                    View itemView = inflater.inflate(R.layout.item_community_recommend, parent, false);
                    recommendHolder = new CommunityRecommendHolder(activity, itemView);
                }
                holder = recommendHolder;
                break;
        }
        return holder;
    }
}
