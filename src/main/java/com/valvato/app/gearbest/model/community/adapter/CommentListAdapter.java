/*
 * Feeds a RecyclerView with a flat list of reviews. Footer rows exist only when hasFooter is set,
 * and then follow the reviews. Pages arrive through appendComments or setComments, and each page,
 * or each batch of 50 from refreshLikeStatus, goes to fetchLikeStatus to mark the user's own
 * reviews and load liked flags. Holders receive the empty listener, reply listener and target when
 * they are created, so those setters must run before the first rows are built. removeComment
 * reports an emptied list to the empty listener, and both notify methods forward to the refresh
 * listener.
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
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.CommentListHolder;
import com.valvato.app.gearbest.model.community.adapter.holder.SimpleViewHolder;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.manager.CommentListManager;
import com.valvato.app.gearbest.model.community.manager.ReviewListDialog;
import com.valvato.app.gearbest.model.community.manager.WriteCommentDialog;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * general list adapter , suit for product review list, review list
 */
public class CommentListAdapter extends RecyclerView.Adapter {
    /**
     * Host screen, used for inflating views, reading preferences, sending requests and checking
     * whether it is finishing.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Null until the first non-empty page. setComments stores the caller's list object itself, so
     * later changes made through either reference affect both.
     */
    private ArrayList<CommentList> comments;
    /**
     * Fixed at construction and given to every new CommentListHolder.
     */
    private int listType;
    private boolean showFooter;
    /**
     * Set through setHasHeader. It is passed to holders on bind and used to pick the empty footer.
     */
    private boolean hasHeader;
    /**
     * Fixed at construction. When false, only review rows are shown and showFooter has no effect.
     */
    private boolean hasFooter;
    private String userId;
    private boolean owner;
    /**
     * Told through showEmptyState when removeComment deletes the last review; it is also handed to
     * each new holder.
     */
    private CommentListManager emptyListener;// used for callback when all review removed
    private WriteCommentDialog.OnPublishListener clickListener;
    private ReviewListDialog.SimpleCallback refreshListener;
    /**
     * targetId and targetType are handed to each new holder through setSourceInfo.
     */
    private String targetId;
    private int targetType;

    /**
     * Reviews share one type; unlike a header-style list, there is no separate first-row type.
     */
    private final int typeItem = 1;
    private final int typeEmptyFooter = 2;
    private final int typeEndFooter = 3;
    private final int typeLoadingFooter = 4;

    public CommentListAdapter(BaseActivity activity, boolean hasFooter, int listType) {
        this.activity = activity;
        this.hasFooter = hasFooter;
        this.listType = listType;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Adds a page under the adapter lock and ignores null or empty pages. The first page creates
     * the list and refreshes everything. Later pages insert a range after the existing rows, and
     * like status is then requested for the new rows only.
     */
    public void appendComments(ArrayList<CommentList> list) {
        synchronized (this) {
            if (list != null && list.size() > 0) {
                if (comments == null) {
                    comments = new ArrayList<CommentList>();
                    for (CommentList bean : list) {
                        comments.add(bean);
                    }
                    notifyDataSetChanged();
                } else {
                    int start = comments.size();
                    for (CommentList bean : list) {
                        comments.add(bean);
                    }
                    try {
                        // After clear() the footers return together with the rows, so a full
                        // refresh is used rather than a ranged insert. Any failure of the ranged
                        // notification also falls back to a full refresh.
                        if (start == 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyItemRangeInserted(start, list.size());
                        }
                    } catch (Exception e) {
                        notifyDataSetChanged();
                    }
                }
                fetchLikeStatus(list);
            }
        }
    }

    /**
     * Keeps the list instance; with no rows getItemCount returns 0, so the footers vanish as well.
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
     * Without hasFooter the count is just the number of reviews. With hasFooter, a non-empty list
     * adds the loading footer and, with showFooter, an end or empty footer too. For example, 4
     * reviews give 6 rows with showFooter or 5 without.
     */
    @Override
    public int getItemCount() {
        int count = comments == null ? 0 : comments.size();
        if (hasFooter) {
            if (showFooter) {
                // 显示FOOTER时，在数据之后多显示两个item
                return count > 0 ? count + 2 : count;
            } else {
                return count > 0 ? count + 1 : count;
            }
        }
        return count;
    }

    /**
     * Only footer positions get another type; every other row, and every row when hasFooter is
     * false, is a review. Example with hasHeader, hasFooter, showFooter and one review: there are
     * 3 rows, and row 1 is count minus 2 and equals 1, so it shows the empty footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasFooter) {
            if (showFooter) {
                if (position == getItemCount() - 1) {
                    return typeLoadingFooter;
                } else if (position == getItemCount() - 2) {
                    if (hasHeader && position == 1) {
                        return typeEmptyFooter;
                    }
                    return typeEndFooter;
                } else {
                    return typeItem;
                }
            } else {
                if (position == getItemCount() - 1) {
                    return typeLoadingFooter;
                }
            }
        }
        return typeItem;
    }

    /**
     * True when the logged-in user is the target's user. It is recomputed by setTarget and by each
     * fetchLikeStatus call made while logged in.
     */
    public boolean getOwner() {
        return owner;
    }

    /* 刷新列表中所有点赞的状态 */
    public void refreshLikeStatus() {
        // Batches of at most 50 rows, so 75 reviews send two requests of 50 and 25. A new list is
        // made after each send because the callback keeps the list it was given.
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
     * Returns at once when nobody is logged in. Otherwise each review's own id is sent,
     * comma-joined; replies are not examined here.
     */
    public void fetchLikeStatus(final ArrayList<CommentList> reviews) {
        if (!AppPrefs.isLoggedIn(activity))
            return;

        // 获取点赞状态
        StringBuilder reviewIds = new StringBuilder();
        // The local userId hides the field; owner compares the logged-in id with the target's user
        // id.
        String userId = AppPrefs.getUserId(activity);
        owner = userId.equals(CommentListAdapter.this.userId);
        for (CommentList bean : reviews) {
            bean.isSelf = bean.authorId.equals(userId);
            if (reviewIds.length() > 0) reviewIds.append(",");
            reviewIds.append(bean.reviewId);
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewIds", reviewIds.toString());
        RequestClient client = RequestClient.getInstance(activity);
        // Failures are ignored, so rows keep their earlier flags.
        client.post("/we/review/like-status", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object tag, int id, String string) {
                // Skips the update when the activity is finishing.
                if (GearbestUtil.isActivityFinishing(activity))
                    return;

                // 将点赞状态信息更新到对应数据中
                try {
                    // Each key of the data object is a review id mapped to its liked flag, and
                    // optBoolean gives false for a non-boolean value. If the data object is
                    // missing, an exception is thrown, logged, and no redraw happens.
                    JSONObject resp = new JSONObject(string);
                    JSONObject data = resp.optJSONObject("data");
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        boolean isLike = data.optBoolean(key);
                        // 在所有数据中找到对应的，更新
                        for (CommentList bean : reviews) {
                            if (bean.reviewId.equals(key)) {
                                bean.isLiked = isLike;
                            }
                        }
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, @Nullable Object tag, int id, @Nullable Exception ex) {
            }
        });
    }

    /**
     * Removes the first review with the given id under the adapter lock. An unknown id changes
     * nothing. Expects the list to have been created.
     */
    public void removeComment(String reviewId) {
        synchronized (this) {
            int removeIndex = -1;
            for (int i = 0; i < comments.size(); i++) {
                CommentList temp = comments.get(i);
                if (temp.reviewId.equals(reviewId)) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex != -1) {
                try {
                    comments.remove(removeIndex);
                    // Removing the last review also removes the footers; for example, one review
                    // with both footers goes from 3 rows to 0. So the listener is told to show its
                    // empty state and the whole list is redrawn instead of one removal.
                    if (comments.size() == 0) {
                        // 原本有评论，刚刚被删除了最后一个，需要执行空显示，更新数据
                        if (emptyListener != null) {
                            emptyListener.showEmptyState();
                        }
                        notifyDataSetChanged();
                    } else {
                        notifyItemRemoved(removeIndex);
                    }
                } catch (Exception e) {
                    // If removal or notification fails, the adapter falls back to a full refresh.
                    notifyDataSetChanged();
                }
            }
        }
    }

    // 留作回调使用
    public void setEmptyListener(CommentListManager emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Replaces the list, then refreshes it and loads its like status. A null or empty list is
     * ignored, so this method cannot empty the adapter.
     */
    public void setComments(ArrayList<CommentList> comments) {
        synchronized (this) {
            if (comments != null && comments.size() > 0) {
                this.comments = comments;
                notifyDataSetChanged();
                fetchLikeStatus(comments);
            }
        }
    }

    /**
     * Stores the target for holders created later and derives owner at once from the logged-in
     * user id.
     */
    public void setTarget(String targetId, int targetType, String userId) {
        this.targetId = targetId;
        this.targetType = targetType;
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
     * Stores the flag and updates only the last row, for example row 4 for 3 reviews with both
     * footers. Without hasFooter that last row is a review row. When last is 0 or below, as with
     * one review and no footers or with no rows, a full refresh runs instead.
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
        // Review rows bind by position as the list index, which holds because footers only ever
        // follow the reviews. The progress footer shows the loading flag.
        if (holder instanceof CommentListHolder) {
            CommentListHolder itemHolder = (CommentListHolder) holder;
            CommentList bean = comments.get(position);
            itemHolder.bind(bean, hasHeader, position);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder itemHolder = (ProgressViewHolder) holder;
            itemHolder.setLoading(isLoading());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Review holders capture the listeners and target present when they are created; changing
        // them later does not reach holders that already exist.
        switch (viewType) {
            case typeItem:
                View itemView = inflater.inflate(R.layout.item_comment_list, parent, false);
                CommentListHolder holder = new CommentListHolder(activity, this, itemView, listType);
                holder.setFeedManager(emptyListener);
                holder.setReplyListener(clickListener);
                holder.setSourceInfo(targetId, targetType);
                return holder;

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
     * No refresh follows; the flag takes effect for rows typed or bound afterwards.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setRefreshListener(ReviewListDialog.SimpleCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setClickListener(WriteCommentDialog.OnPublishListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both notify methods ignore the review id and only call onComplete on the refresh listener,
     * if one is set; the list itself does not change.
     */
    public void notifyReviewAdded(String reviewId) {
        if (refreshListener != null) {
            refreshListener.onComplete();
        }
    }

    public void notifyReviewChanged(String reviewId) {
        if (refreshListener != null) {
            refreshListener.onComplete();
        }
    }
}
