/*
 * Shows a paged list of comments followed by a single loading footer row, which exists only while
 * there is at least one comment. Comments arrive through addComments, which appends a page, or
 * insertComment, which puts one at the top; each batch then asks the server for its like and
 * collect status through fetchCommentStatus when the user is logged in. The response updates flags
 * on the ShowComment objects and rebinds their rows. Changes to the list are guarded by
 * synchronized(this), and setFooterLoading switches the footer's loading state.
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
import com.valvato.app.gearbest.model.community.activity.ShowCommentActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.ShowCommentHolder;
import com.valvato.app.gearbest.model.community.bean.ShowComment;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ShowCommentAdapter extends RecyclerView.Adapter {
    private ShowCommentActivity activity;
    private LayoutInflater inflater;
    private ArrayList<ShowComment> comments;

    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 2;

    /**
     * Read by the footer row each time it binds.
     */
    private boolean footerLoading;

    public ShowCommentAdapter(ShowCommentActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 添加评论
     */
    public void addComments(ArrayList<ShowComment> itemList) {
        synchronized (this) {
            // A null or empty page is ignored. The first page goes into a new list with a full
            // rebind; later pages are appended and only the inserted range is notified, falling
            // back to a full rebind if that throws.
            if (itemList != null && itemList.size() > 0) {
                if (comments == null || comments.isEmpty()) {
                    comments = new ArrayList<>();
                    for (ShowComment item : itemList) {
                        comments.add(item);
                    }
                    notifyDataSetChanged();
                } else {
                    // Example: 10 existing plus 5 new notifies positions 10 to 14, and the footer
                    // moves from position 10 to 15.
                    int oldSize = comments.size();
                    for (ShowComment item : itemList) {
                        comments.add(item);
                    }
                    try {
                        notifyItemRangeInserted(oldSize, itemList.size());
                    } catch (Exception e) {
                        notifyDataSetChanged();
                    }
                }
                // Only the new page is sent for status, not the whole list.
                fetchCommentStatus(itemList);
            }
        }
    }

    /**
     * 插入评论
     */
    public void insertComment(ShowComment comment) {
        synchronized (this) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            comments.add(0, comment);
            try {
                // When the list was empty, both the new comment and the footer appear, so 2 rows
                // are inserted at position 0; otherwise 1 is.
                notifyItemRangeInserted(0, comments.size() == 1 ? 2 : 1);
            } catch (Exception e) {
                notifyDataSetChanged();
            }

            // A one-item batch, so only the new comment's status is requested.
            ArrayList<ShowComment> insertList = new ArrayList<>();
            insertList.add(comment);
            fetchCommentStatus(insertList);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 comments give 6 rows with the footer last; 0 comments give 0 rows and no
        // footer.
        int count = comments == null ? 0 : comments.size();
        /* one extra row for the loading footer */
        if (count > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is always the footer, so every earlier position maps directly to an index
        // in comments.
        if (position == getItemCount() - 1) {
            return viewTypeFooter;
        } else {
            return viewTypeItem;
        }
    }

    public void clearComments() {
        synchronized (this) {
            // Clears the same list object rather than replacing it.
            if (comments != null) {
                comments.clear();
                notifyDataSetChanged();
            }
        }
    }

    public final boolean isFooterLoading() {
        return footerLoading;
    }

    public void refreshAllStatus() {
        if (comments != null && comments.size() > 0) {
            ArrayList<ShowComment> currentComments = new ArrayList<>();

            /* request the status in batches of 20 */
            for (int i = 0; i < comments.size(); i++) {
                currentComments.add(comments.get(i));
                if (currentComments.size() == 20 || i == comments.size() - 1) {
                    fetchCommentStatus(currentComments);
                    currentComments = new ArrayList<>();
                }
            }
        }
    }

    public void fetchCommentStatus(final ArrayList<ShowComment> comments) {
        // Logged-out users make no request, and the flags stay as they were.
        if (!AppPrefs.isLoggedIn(activity)) {
            return;
        }

        // Ids are joined with commas in batch order, such as "a,b,c".
        StringBuilder ids = new StringBuilder();
        for (ShowComment comment : comments) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(comment.id);
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feedIds", ids.toString());

        RequestClient
                .getInstance(activity)
                .post("/we/user/feed-action-status", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int action, String response) {
                        // A response that arrives after the activity is finishing is ignored.
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }

                        try {
                            ArrayList<Integer> indexList = new ArrayList<>();
                            JSONObject objMain = new JSONObject(response);
                            JSONObject objData = objMain.optJSONObject("data");
                            // The data object is expected to map comment ids to objects with like
                            // and collect booleans; a missing boolean reads as false, and a
                            // missing data object throws, which is caught, leaving the rows
                            // unchanged.
                            Iterator<String> iterator = objData.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                JSONObject objState = objData.optJSONObject(key);
                                boolean isLiked = objState.optBoolean("like");
                                boolean isCollected = objState.optBoolean("collect");

                                // The loop searches only the batch that was passed in. The row of
                                // each match is looked up in the adapter's own list.
                                for (int i = 0; i < comments.size(); i++) {
                                    ShowComment comment = comments.get(i);
                                    if (comment.id.equals(key)) {
                                        comment.isLiked = isLiked;
                                        comment.isCollected = isCollected;
                                        // The position is -1 when the comment is no longer in the
                                        // list, for example after clearComments, so that row is
                                        // skipped.
                                        int position = ShowCommentAdapter.this.comments == null ? -1 : ShowCommentAdapter.this.comments.indexOf(comment);
                                        if (position >= 0) {
                                            indexList.add(position);
                                        }
                                    }
                                }
                            }

                            // Rows are rebound only after every key has been applied.
                            for (int index : indexList) {
                                ShowCommentAdapter.this.notifyItemChanged(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the comments keep their earlier flags.
                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int action, @Nullable Exception errorException) {

                    }
                });
    }

    public final void setFooterLoading(boolean mFooterLoading) {
        footerLoading = mFooterLoading;
        // The footer is the last row; with no comments the position is -1, and a full rebind runs
        // instead.
        int position = getItemCount() - 1;
        if (position > 0 && position < getItemCount()) {
            try {
                notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    notifyDataSetChanged();
                } catch (Exception e2) {
                    e2.printStackTrace();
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

        if (holder instanceof ShowCommentHolder) {
            ShowCommentHolder h = (ShowCommentHolder) holder;
            // The position indexes comments directly because the footer is always after the last
            // comment.
            h.bind(comments.get(position), position);
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder h = (ProgressViewHolder) holder;
            h.setLoading(isFooterLoading());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two view types from getItemViewType are handled.
        switch (viewType) {
            case viewTypeItem:
                View viewItem = inflater.inflate(R.layout.item_show_comment, parent, false);
                holder = new ShowCommentHolder(activity, this, viewItem);
                break;

            case viewTypeFooter:
                View viewFooter = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                holder = new ProgressViewHolder(activity, viewFooter);
                break;
        }
        return holder;
    }
}
