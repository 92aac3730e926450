/*
 * Feeds a RecyclerView with one comment thread. Each stored CommentList becomes a comment row,
 * followed by footer rows that getItemViewType picks from showFooter and showHeader. Comments
 * arrive in pages through appendComments. Each page, or each batch of 50 from refreshLikeStatus,
 * goes to fetchLikeStatus, which marks the logged-in user's rows and loads their liked flags from
 * the server. A row that carries a reply is keyed by the reply's review id in both the request and
 * the update. removeComment drops one row, but removing the first row clears the list and finishes
 * the activity.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.footer.progress.ProgressViewHolder;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.community.activity.CommentDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.CommentDetailHolder;
import com.valvato.app.gearbest.model.community.adapter.holder.SimpleViewHolder;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 评论页评论详情页评论列表适配器
 */
public class CommentDetailAdapter extends RecyclerView.Adapter {
    /**
     * Host screen, used to inflate views, read the logged-in user, send requests and be finished
     * when the first row is removed.
     */
    private CommentDetailActivity activity;
    private LayoutInflater inflater;
    /**
     * Null until the first non-empty page is appended. Comment rows come before every footer, so a
     * comment row's adapter position is also its index in this list.
     */
    private ArrayList<CommentList> comments;
    /**
     * Passed unchanged to each comment holder on bind; set through setListType.
     */
    private int listType;
    /**
     * When true, an end or empty footer row appears just before the loading footer.
     */
    private boolean showFooter;
    /**
     * Only affects the footer choice: with a header shown, a single comment turns the end footer
     * into the empty footer.
     */
    private boolean showHeader;
    /**
     * Id of the thread owner, compared with the logged-in user id to derive owner.
     */
    private String userId;
    private boolean owner;

    /**
     * typeFirst and typeItem inflate the same layout and holder. Position 0 gets its own type,
     * which keeps its views in a separate recycling pool.
     */
    private final int typeFirst = 1;
    private final int typeItem = 2;
    private final int typeEmptyFooter = 3;
    private final int typeEndFooter = 4;
    private final int typeLoadingFooter = 5;

    public CommentDetailAdapter(CommentDetailActivity activity, boolean showHeader) {
        this.activity = activity;
        this.showHeader = showHeader;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends a page under the adapter lock, so it cannot interleave with clear or removeComment.
     * A null or empty page is ignored and sends no like-status request.
     */
    public void appendComments(ArrayList<CommentList> list) {
        synchronized (this) {
            if (list != null && list.size() > 0) {
                // First page: the list is created and the whole view is refreshed.
                if (comments == null) {
                    comments = new ArrayList<CommentList>();
                    for (CommentList bean : list) {
                        comments.add(bean);
                    }
                    notifyDataSetChanged();
                } else {
                    // For later pages the new rows start at the old size. For example, 20 existing
                    // comments plus 10 new ones give notifyItemRangeInserted(20, 10). If clear()
                    // left the list empty, the footers reappear along with the rows, so a full
                    // refresh is used instead.
                    int start = comments.size();
                    for (CommentList bean : list) {
                        comments.add(bean);
                    }
                    try {
                        if (start == 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyItemRangeInserted(start, list.size());
                        }
                    } catch (Exception e) {
                        // If the ranged notification fails, the adapter falls back to a full
                        // refresh.
                        notifyDataSetChanged();
                    }
                }
                // Only the newly appended rows are sent for like status, not the whole list.
                fetchLikeStatus(list);
            }
        }
    }

    /**
     * Keeps the list instance but empties it, so getItemCount drops to 0 and every footer
     * disappears too.
     */
    public void clear() {
        synchronized (this) {
            if (comments != null) {
                comments.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Footers are counted only when at least one comment exists, so 0 comments give 0 rows.
     * Otherwise the loading footer adds one row, and showFooter adds the end or empty footer. For
     * example, 5 comments give 7 rows with showFooter and 6 without.
     */
    @Override
    public int getItemCount() {
        int count = comments == null ? 0 : comments.size();
        if (showFooter) {
            // 显示FOOTER时，在数据之后多显示两个item
            return count > 0 ? count + 2 : count;
        } else {
            return count > 0 ? count + 1 : count;
        }
    }

    /**
     * Types are assigned from the end: the last row is always the loading footer, and with
     * showFooter the row before it is the end footer. Example with showHeader and one comment:
     * there are 3 rows and position 2 is loading. Position 1 is count minus 2 and equals 1, so it
     * becomes the empty footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (showFooter) {
            if (position == getItemCount() - 1) {
                return typeLoadingFooter;
            } else if (position == getItemCount() - 2) {
                if (showHeader && position == 1) {
                    return typeEmptyFooter;
                }
                return typeEndFooter;
            } else {
                if (position == 0) {
                    return typeFirst;
                }
                return typeItem;
            }
        } else {
            if (position == getItemCount() - 1) {
                return typeLoadingFooter;
            } else {
                if (position == 0) {
                    return typeFirst;
                }
                return typeItem;
            }
        }
    }

    /**
     * True when the logged-in user owns the thread. It is recomputed by setUserId and by each
     * fetchLikeStatus call made while logged in.
     */
    public boolean getOwner() {
        return owner;
    }

    /* 刷新列表中所有点赞的状态 */
    public void refreshLikeStatus() {
        // Re-queries like status in batches of at most 50 rows, so 120 comments send three
        // requests of 50, 50 and 20. A new batch list is created after each send because
        // fetchLikeStatus keeps the list it was given for its callback.
        if (comments != null && comments.size() > 0) {
            ArrayList<CommentList> temp = new ArrayList<CommentList>();
            for (int i = 0; i < comments.size(); i++) {
                temp.add(comments.get(i));
                if (temp.size() == 50 || i == comments.size() - 1) {
                    fetchLikeStatus(temp);
                    temp = new ArrayList<CommentList>();
                }
            }
        }
    }

    /**
     * Does nothing when no user is logged in, so isSelf, isLiked and owner keep their values.
     */
    public void fetchLikeStatus(final ArrayList<CommentList> reviews) {
        if (!AppPrefs.isLoggedIn(activity))
            return;

        // 获取点赞状态
        StringBuilder reviewIds = new StringBuilder();
        // The local userId hides the field, so the field is reached as
        // CommentDetailAdapter.this.userId to compare the logged-in user with the thread owner.
        String userId = AppPrefs.getUserId(activity);
        owner = userId.equals(CommentDetailAdapter.this.userId);
        for (CommentList bean : reviews) {
            // A reply row is represented by its reply: the reply's author decides isSelf, and the
            // reply's review id joins the comma-separated list, for example 12, 15 and 19 become
            // 12,15,19.
            if (bean.reply != null) {
                bean.reply.isSelf = bean.reply.authorId.equals(userId);
                if (reviewIds.length() > 0) reviewIds.append(",");
                reviewIds.append(bean.reply.reviewId);
            } else {
                bean.isSelf = bean.authorId.equals(userId);
                if (reviewIds.length() > 0) reviewIds.append(",");
                reviewIds.append(bean.reviewId);
            }
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewIds", reviewIds.toString());
        RequestClient client = RequestClient.getInstance(activity);
        // Failures are ignored, so rows keep their earlier liked flags.
        client.post("/we/review/like-status", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object tag, int id, String string) {
                // Skips the update when the activity is finishing, because the adapter belongs to
                // it.
                if (GearbestUtil.isActivityFinishing(activity))
                    return;

                // 将点赞状态信息更新到对应数据中
                try {
                    // Expects a data object that maps each review id to a boolean, matched against
                    // the batch ids (reply ids for reply rows). If the data object is missing, an
                    // exception is thrown inside the try and only logged.
                    JSONObject resp = new JSONObject(string);
                    JSONObject data = resp.optJSONObject("data");
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optBoolean yields false for a value that is not a boolean.
                        boolean isLike = data.optBoolean(key);
                        // 在所有数据中找到对应的，更新
                        for (CommentList bean : reviews) {
                            if (bean.reply != null) {
                                if (bean.reply.reviewId.equals(key)) {
                                    bean.reply.isLiked = isLike;
                                }
                            } else {
                                if (bean.reviewId.equals(key)) {
                                    bean.isLiked = isLike;
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the list is redrawn either way.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, @Nullable Object tag, int id, @Nullable Exception ex) {

            }
        });
    }

    /**
     * Removes the first row whose id matches, comparing reply ids for reply rows and top-level ids
     * otherwise. Expects the list to have been created by appendComments.
     */
    public void removeComment(CommentList bean) {
        synchronized (this) {
            for (int i = 0; i < comments.size(); i++) {
                CommentList temp = comments.get(i);
                if (temp.reply != null) {
                    if (bean.reply != null && bean.reply.reviewId.equals(temp.reply.reviewId)) {
                        // Index 0 is the first comment of the thread; removing it empties the list
                        // and closes the screen instead of removing one row.
                        if (i == 0) {
                            clear();
                            activity.finish();
                        } else {
                            comments.remove(i);
                            try {
                                notifyItemRemoved(i);
                            } catch (Exception e) {
                                notifyDataSetChanged();
                            }
                        }
                        break;
                    }
                    // A reply row that does not match is skipped without checking its top-level
                    // id.
                    continue;
                }
                if (temp.reviewId.equals(bean.reviewId)) {
                    if (i == 0) {
                        clear();
                        activity.finish();
                    } else {
                        comments.remove(i);
                        try {
                            notifyItemRemoved(i);
                        } catch (Exception e) {
                            notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stores the owner id and derives owner at once from the logged-in user id, without waiting
     * for a like-status request.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        owner = AppPrefs.getUserId(activity).equals(userId);
    }

    /**
     * Changes the row count, so the whole list is refreshed.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public final boolean isLoading() {
        return loading;
    }

    private boolean loading = false;

    /**
     * Stores the flag and redraws only the last row, which is the loading footer whenever comments
     * exist. For example, 10 comments with showFooter give 12 rows, so row 11 is updated. With no
     * comments last is -1, and a full refresh runs instead.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
        int last = getItemCount() - 1;
        if (last > 0 && last < getItemCount()) {
            try {
                notifyItemChanged(last);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    notifyDataSetChanged();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } else {
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Comment rows use their position as the list index, and the progress footer shows the
        // current loading flag. The empty and end footers need no binding.
        if (holder instanceof CommentDetailHolder) {
            CommentDetailHolder itemHolder = (CommentDetailHolder) holder;
            CommentList bean = comments.get(position);
            itemHolder.bindData(bean, listType, position, showHeader);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder itemHolder = (ProgressViewHolder) holder;
            itemHolder.setLoading(isLoading());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds a view for each type that getItemViewType returns; footer views get the window
        // background colour.
        switch (viewType) {
            case typeFirst:
            case typeItem:
                View itemView = inflater.inflate(R.layout.item_comment_detail, parent, false);
                return new CommentDetailHolder(this, activity, itemView);

            case typeEmptyFooter:
                itemView = inflater.inflate(R.layout.include_list_foot_empty, parent, false);
                itemView.setBackgroundColor(activity.getResources().getColor(R.color.main_window_background));
                return new SimpleViewHolder(activity, itemView);

            case typeEndFooter:
                itemView = inflater.inflate(R.layout.include_list_foot_end, parent, false);
                itemView.setBackgroundColor(activity.getResources().getColor(R.color.main_window_background));
                return new SimpleViewHolder(activity, itemView);

            case typeLoadingFooter:
                itemView = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                itemView.setBackgroundColor(activity.getResources().getColor(R.color.main_window_background));
                return new ProgressViewHolder(activity, itemView);

        }
        return null;
    }

    /**
     * No refresh follows; the new type reaches holders as they are next bound.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }
}
