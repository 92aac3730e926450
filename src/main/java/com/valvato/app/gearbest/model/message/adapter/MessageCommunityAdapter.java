/*
 * Shows community message notices about comments and replies in a footer list, and lets the user
 * open, reply to or delete each one. Rows are bound through CommentViewHolder. A click marks the
 * notice as read and reports the click. It then asks the server whether the feed still exists, and
 * for replies whether the review still exists, before it opens a review list, a comment detail
 * screen or the shared write-comment dialog. A long press offers delete, which removes the row
 * locally, calls OnEmptyListener when the list becomes empty and asks HomeDataManager to delete
 * the message on the server.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.ListDialogFragment;
import com.valvato.app.gearbest.model.community.activity.CommentDetailActivity;
import com.valvato.app.gearbest.model.community.bean.ReviewSendBean;
import com.valvato.app.gearbest.model.community.manager.ReviewListDialog;
import com.valvato.app.gearbest.model.community.manager.WriteCommentDialog;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.TimeUtils;

import java.util.List;

import org.json.JSONObject;

public class MessageCommunityAdapter extends FooterListAdapter {

    private BaseActivity activity;
    private OnEmptyListener emptyListener;

    /**
     * Created lazily by getWriteCommentDialog and shared by all rows, so a reply from any row reuses
     * one dialog.
     */
    private WriteCommentDialog writeCommentDialog;

    /**
     * The activity supplies the inflater context, the fragment manager for the delete menu, the
     * progress dialog and the context for every request.
     */
    public MessageCommunityAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Called after a delete leaves items empty, so the screen can show its empty state.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == 0 && items != null && position < items.size()) {
            return 4;
        }
        return viewType;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every item is cast to ListBean, so items must hold only that type.
        MessageListModel.DataBean.ListBean bean = (MessageListModel.DataBean.ListBean) items.get(position);
        if (viewHolder instanceof CommentViewHolder) {
            ((CommentViewHolder) viewHolder).bind(bean);
        }
        // The long-press handler reads this tag when the press happens, so it uses the position
        // from the row's latest bind.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int position = (Integer) v.getTag();
                // The menu has a single entry, delete, so any item click in this dialog means
                // delete.
                final ListDialogFragment dialog = ListDialogFragment.newInstance(new String[]{getString2(activity, R.string.menu_delete)});
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position2, long id) {
                        // Guards against a position that no longer exists. For example, a tag of 5
                        // after the list has shrunk to 3 items does nothing except close the
                        // dialog.
                        if (items != null && items.size() > position) {
                            MessageListModel.DataBean.ListBean deleteItem = (MessageListModel.DataBean.ListBean) items.get(position);
                            items.remove(deleteItem);
                            // The whole list is refreshed because every later row's position has
                            // shifted, and rebinding stores the new positions in the tags.
                            notifyDataSetChanged();
                            if (items.size() == 0 && emptyListener != null) {
                                emptyListener.onEmpty();
                            }

                            // delete
                            HomeDataManager.getInstance().deleteMessage(activity, deleteItem.getId());
                        }
                        // Dismissing with state loss allowed avoids the exception thrown after the
                        // activity has saved its state; anything else thrown here is only logged.
                        try {
                            if (dialog != null) {
                                dialog.dismissAllowingStateLoss();
                            }
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

                FragmentManager fm = activity.getSupportFragmentManager();
                if (fm != null) {
                    // Running pending transactions first lets isAdded see a show that an earlier
                    // long press queued, so two quick presses open a single menu.
                    fm.executePendingTransactions();
                    if (!dialog.isAdded()) {
                        dialog.show(fm, "list_dialog");
                    }
                }

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type gets the same community row layout and holder.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_community, viewGroup, false);
        return new CommentViewHolder(view, activity);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.cardview)
        CardView cardview;
        @BindView(R.id.iv_feature)
        CustomDraweeView iv_feature;
        @BindView(R.id.view_dot)
        View view_dot;
        @BindView(R.id.iv_author)
        CustomDraweeView iv_author;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_attach)
        TextView tv_attach;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        @BindView(R.id.tv_reply)
        TextView tv_reply;

        private BaseActivity activity;
        MessageListModel.DataBean.ListBean bean;

        public CommentViewHolder(View itemView, BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            ButterKnife.bind(this, itemView);
        }

        public void bind(MessageListModel.DataBean.ListBean bean) {
            this.bean = bean;

            // An unread flag of 0 shows the dot, and any other value hides it.
            if (bean.getIs_read() == 0) {
                view_dot.setVisibility(View.VISIBLE);
            } else {
                view_dot.setVisibility(View.GONE);
            }

            // create_at must be numeric text, because parseLong throws NumberFormatException on
            // anything else.
            tv_time.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(bean.getCreate_at())));
            iv_author.setImage(bean.getMsg_payload().getAvatar());
            tv_title.setText(bean.getMsg_payload().getNickname());
            // Only reviewFeed and replyReview get a label. Other events hide it with INVISIBLE, so
            // the row keeps its spacing. equals is called on the event, so the event must not be
            // null.
            if (bean.getMsg_event().equals("reviewFeed")) {
                tv_attach.setVisibility(View.VISIBLE);
                tv_attach.setText(R.string.commented);
            } else if (bean.getMsg_event().equals("replyReview")) {
                tv_attach.setVisibility(View.VISIBLE);
                tv_attach.setText(R.string.replied);
            } else {
                tv_attach.setVisibility(View.INVISIBLE);
            }
            iv_feature.setImage(bean.getMsg_payload().getCover());
            tv_content.setText(bean.getMsg_payload().getReviewContent());
            // The quoted reply line appears only when reply content exists. When a nickname is
            // also present, the nickname is prefixed in bold.
            if (!TextUtils.isEmpty(bean.getMsg_payload().getReplyReviewContent())) {
                tv_detail.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.getMsg_payload().getReplyReviewNickname())) {
                    tv_detail.setText(bean.getMsg_payload().getReplyReviewContent());
                } else {
                    // user text is escaped so only the bold tag is rendered as markup
                    String content = "<b>" + TextUtils.htmlEncode(bean.getMsg_payload().getReplyReviewNickname()) + ": " + "</b>" + TextUtils.htmlEncode(bean.getMsg_payload().getReplyReviewContent());
                    // For example, nickname "A<b" and content "hi" become "<b>A&lt;b: </b>hi",
                    // which shows "A<b: " in bold followed by "hi".
                    tv_detail.setText(Html.fromHtml(content));
                }
            } else {
                tv_detail.setVisibility(View.GONE);
            }
        }

        /**
         * Shared by the card and the reply button. After the common read marking and tracking, the
         * view id chooses the action.
         */
        @OnClick({R.id.cardview, R.id.tv_reply})
        @Override
        public void onClick(View v) {
            // The read state is set locally and on the server at the same time, so later clicks
            // skip this block.
            if (bean.getIs_read() == 0) {
                bean.setIs_read(1);
                view_dot.setVisibility(View.GONE);
                AnalyticsManager.getInstance(activity).markMessageRead(bean.getId());
            }

            AnalyticsManager.getInstance(activity).trackMessageClick(bean.getTitle(), bean.getMsg_source(), bean.getMsg_url());

            switch (v.getId()) {
                // A card click opens the thread, using action 0 for a new comment and 1 for a
                // reply, both keyed by the parent review. Other events do nothing beyond the
                // tracking above.
                case R.id.cardview: {
                    if (bean.getMsg_event().equals("reviewFeed")) {
                        requestFeedDetail(bean.getMsg_payload().getFeedShortUrl(), bean.getMsg_payload().getParentReviewId(), 0);
                    } else if (bean.getMsg_event().equals("replyReview")) {
                        requestFeedDetail(bean.getMsg_payload().getFeedShortUrl(), bean.getMsg_payload().getParentReviewId(), 1);
                    }
                }
                break;

                case R.id.tv_reply: {
                    // Reply checks the message's own review id and uses action 2.
                    requestFeedDetail(bean.getMsg_payload().getFeedShortUrl(), bean.getMsg_payload().getReviewId(), 2);
                }
                break;
            }
        }

        /**
         * Starts a request chain. The progress dialog shown here stays up until the final step,
         * and each callback acts only while the activity is alive and the dialog is still showing,
         * so dismissing the dialog drops the rest of the chain.
         */
        private void requestFeedDetail(final String value, final String reviewId, final int action) {
            activity.showProgressDialog();
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("value", value);
            RequestClient.getInstance(activity).getString("/we/feed/detail", params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object object, int statusCode, @Nullable Exception e) {
                    if (!GearbestUtil.isActivityFinishing(activity) && activity.isDialogShowing()) {
                        activity.dismissProgressDialog();
                        ToastHelper.getInstance(activity).showShortRes(R.string.request_timeout_str);
                    }
                }

                @Override
                public void onSuccess(int reqeustCode, @Nullable Object object, int statusCode, String response) {
                    if (!GearbestUtil.isActivityFinishing(activity) && activity.isDialogShowing()) {
                        int status = -1;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response that fails to parse keeps status -1 and is treated as a
                            // deleted article. optInt returns 0 when the key is absent, which is
                            // treated as success.
                            status = jsonObject.optInt("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status != 0) {
                            activity.dismissProgressDialog();
                            ToastHelper.getInstance(activity).showShortRes(R.string.article_deleted);
                        } else {
                            switch (action) {
                                // Action 0 needs no second check. It opens the feed's review list
                                // at the message's review, using the ids from the payload rather
                                // than the reviewId argument.
                                case 0: {
                                    activity.dismissProgressDialog();

                                    String feedId = bean.getMsg_payload().getFeedId();
                                    String reviewId = bean.getMsg_payload().getReviewId();
                                    ReviewListDialog reviewListDialog = new ReviewListDialog(activity);
                                    reviewListDialog.setLoggedIn(true);
                                    reviewListDialog.showReviewList(feedId, true, reviewId);
                                }
                                    break;
                                // Replies also need their review to exist, so the dialog stays up
                                // while a second request checks the reviewId passed in. That id is
                                // the parent review for action 1 and the message's own review for
                                // action 2.
                                case 1:
                                case 2:
                                    loadLevelTwoReviews(reviewId, action);

                                    break;
                            }
                        }
                    }
                }
            });

        }

        /**
         * Requests the first page of 10 replies under reviewId. Only the status is used, as proof
         * that the review still exists.
         */
        private void loadLevelTwoReviews(String reviewId, final int action) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("reviewId", reviewId);
            params.put("page", "1");
            params.put("pageSize", "10");
            RequestClient.getInstance(activity).getString("/we/review/list-level-two", params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object object, int statusCode, @Nullable Exception e) {
                    if (!GearbestUtil.isActivityFinishing(activity) && activity.isDialogShowing()) {
                        activity.dismissProgressDialog();
                        ToastHelper.getInstance(activity).showShortRes(R.string.request_timeout_str);
                    }
                }

                @Override
                public void onSuccess(int reqeustCode, @Nullable Object object, int statusCode, String response) {
                    if (!GearbestUtil.isActivityFinishing(activity) && activity.isDialogShowing()) {
                        // The progress dialog is closed here on every success path, which ends the
                        // chain started in requestFeedDetail.
                        activity.dismissProgressDialog();
                        int status = -1;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.optInt("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status != 0) {
                            ToastHelper.getInstance(activity).showShortRes(R.string.comment_deleted);
                        } else {
                            String feedId = bean.getMsg_payload().getFeedId();
                            String parentReviewId = bean.getMsg_payload().getParentReviewId();
                            String reviewId = bean.getMsg_payload().getReviewId();
                            switch (action) {
                                case 0:
                                    ReviewListDialog reviewListDialog = new ReviewListDialog(activity);
                                    reviewListDialog.setLoggedIn(true);
                                    reviewListDialog.showReviewList(feedId, true, reviewId);
                                    break;
                                case 1:
                                    // Opens the parent review's detail screen focused on this
                                    // message's review, and passes the remaining arguments as
                                    // fixed values.
                                    CommentDetailActivity.launch(activity, parentReviewId, true, reviewId, "14", "1");
                                    break;
                                case 2:
                                    // Shows the shared dialog addressed to the message's sender,
                                    // with the feed, parent review and review ids. The dialog then
                                    // receives the send data it submits with.
                                    getWriteCommentDialog().show(bean.getMsg_payload().getFeedId(), bean.getMsg_payload().getParentReviewId(), bean.getMsg_payload().getReviewId(), bean.getMsg_payload().getNickname(), null);
                                    ReviewSendBean reviewSendBean = new ReviewSendBean("ReList",
                                            bean.getMsg_payload().getFeedId(),
                                            bean.getMsg_payload().getUserId(),
                                            bean.getMsg_payload().getFeedUrl(),
                                            String.valueOf(bean.getMsg_payload().getFeedType()),
                                            "14",
                                            "MyMessages");
                                    getWriteCommentDialog().setSendBean(reviewSendBean);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Synchronized lazy creation, so every row gets the same dialog instance, which lasts as long
     * as the adapter.
     */
    public synchronized WriteCommentDialog getWriteCommentDialog() {
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog(activity);
        }
        return writeCommentDialog;
    }
}
