/*
 * Binds one row of a comment-detail list and handles that row's taps. Position 0 shows the
 * first-level comment and later positions show one of its replies. bindData stores the
 * CommentList, viewType and showFeature in fields that the click handlers read later, so it must
 * run before any tap is handled. Whenever comment.reply is set, the click paths use the reply's
 * ids and flags, and otherwise they use the comment's own. Like and delete post to the review API
 * through RequestClient, and they change the row or the adapter only after the server returns
 * status 0. Reply and feature taps hand off to the owning CommentDetailActivity.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.RelativeTimeUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.community.activity.CommentDetailActivity;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.CommentDetailAdapter;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.bean.TopFeature;
import com.valvato.app.gearbest.model.community.manager.CountFormatter;
import com.valvato.app.gearbest.model.community.manager.ReviewManagerDialog;
import com.valvato.app.gearbest.model.community.manager.WriteCommentDialog;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import org.json.JSONObject;

/**
 * Row holder tied to one adapter and one activity for its whole life. It does not call
 * setOnClickListener itself; its onClick receives taps from four views wired up by the view
 * binding.
 */
public class CommentDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Adapter consulted for the owner check in handleMoreClick, and told to drop the row after a
     * successful delete.
     */
    CommentDetailAdapter adapter;
    /**
     * Source of shared screen state (first-level review, top feature, write dialog, ty), and the
     * context for every request, toast and string lookup.
     */
    protected CommentDetailActivity activity;

    public CommentDetailHolder(CommentDetailAdapter adapter, CommentDetailActivity activity, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.activity = activity;
        // Binding runs in the constructor so the view fields below are set before bindData touches
        // them. A layout that lacks one of the required ids fails here, not later.
        bindViews();
    }

    /**
     * Whole-row container. Its background is white for the first-level comment and transparent for
     * replies, and a tap on it opens the reply composer.
     */
    @BindView(R.id.layout_reply)
    View layout_reply;
    /**
     * Visible only from position 2 on, so neither the comment row nor the first reply gets this
     * divider.
     */
    @BindView(R.id.divider_layout)
    View divider_layout;
    @BindView(R.id.iv_author)
    CustomDraweeView iv_author;
    @BindView(R.id.tv_author_l)
    TextView tv_author_l;
    @BindView(R.id.tv_author_tag_l)
    TextView tv_author_tag_l;
    /**
     * Shows a delete icon for the signed-in user's own entry and an overflow icon otherwise.
     * Either way a tap goes to handleMoreClick.
     */
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.tv_content)
    TagTextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_rate)
    ImageView iv_rate;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    /**
     * Feature card, shown only on the first-level row. v_line_bottom1 and v_line_bottom2 swap
     * visibility with it, so exactly one bottom line is visible at a time.
     */
    @BindView(R.id.layout_feature)
    View layout_feature;
    @BindView(R.id.v_line_bottom2)
    View v_line_bottom2;
    @BindView(R.id.v_line_bottom1)
    View v_line_bottom1;
    @BindView(R.id.iv_feature)
    CustomDraweeView iv_feature;
    @BindView(R.id.tv_feature)
    TextView tv_feature;

    private void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    /**
     * Posts a like or unlike for the entry this row shows: the reply's id and state when
     * comment.reply is set, else the comment's. Example: a reply with isLiked false and likesCount
     * 4 posts to the like path, and on status 0 it becomes liked with a count of 5.
     */
    private void toggleLike() {
        // The target object is captured now because the holder can be rebound to another item
        // before the response arrives. The callback edits this captured object and repaints the
        // views only if comment still points to it.
        final CommentList liked = comment;
        boolean isLiked = comment.isLiked;
        String reviewId = comment.reviewId;
        if (comment.reply != null) {
            isLiked = comment.reply.isLiked;
            reviewId = comment.reply.reviewId;
        }
        // Local state is set to the requested one only after the server reports status 0, and the
        // count changes only when the state does. A failed or unparsable response leaves the count
        // and icon as they were.
        String api = isLiked ? "/we/review/unlike" : "/we/review/like";
        // The requested state is fixed at tap time. If two quick taps both see isLiked false, both
        // request a like; the first success flips the state, and the second finds it already
        // equal, so the count rises once.
        final boolean nowLiked = !isLiked;
        ArrayMap params = new ArrayMap<>();
        params.put("reviewId", reviewId);
        RequestClient.getInstance(activity).post(
                api,
                params,
                ApiConfig.ApiVersion.API_0_9_5,
                new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestType, @Nullable Object tag, int code, @Nullable Exception ex) {
                        // Returns with no toast when the activity is finishing, so nothing is
                        // shown over a closing screen.
                        if (AppUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
                    }

                    @Override
                    public void onSuccess(int requestType, @Nullable Object tag, int code, String response) {
                        if (AppUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        String text;
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optInt("status") == 0) {
                                text = activity.getString(R.string.success);
                                if (liked.reply != null) {
                                    CommentList.Reply reply = liked.reply;
                                    if (reply.isLiked != nowLiked) {
                                        reply.isLiked = nowLiked;
                                        if (reply.isLiked) {
                                            reply.likesCount++;
                                        } else {
                                            reply.likesCount--;
                                            // Clamps at zero, so an unlike on an entry whose
                                            // stored count is already 0 shows 0 rather than -1.
                                            if (reply.likesCount < 0) {
                                                reply.likesCount = 0;
                                            }
                                        }
                                    }
                                    // A recycled holder would otherwise draw this like state onto
                                    // another row.
                                    if (comment == liked) {
                                        tv_rate.setText(CountFormatter.format(reply.likesCount));
                                        iv_rate.setImageResource(reply.isLiked ? R.drawable.like_pre : R.drawable.like);
                                    }
                                } else {
                                    if (liked.isLiked != nowLiked) {
                                        liked.isLiked = nowLiked;
                                        if (liked.isLiked) {
                                            liked.likesCount++;
                                        } else {
                                            liked.likesCount--;
                                            if (liked.likesCount < 0) {
                                                liked.likesCount = 0;
                                            }
                                        }
                                    }
                                    if (comment == liked) {
                                        tv_rate.setText(CountFormatter.format(liked.likesCount));
                                        iv_rate.setImageResource(liked.isLiked ? R.drawable.like_pre : R.drawable.like);
                                    }
                                }
                            } else {
                                // The server's msg is preferred as the toast text; an absent or
                                // empty msg falls back to the generic failure string.
                                text = object.optString("msg");
                                if (TextUtils.isEmpty(text)) {
                                    text = activity.getString(R.string.failure);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            text = activity.getString(R.string.failure);
                        }
                        ToastHelper.getInstance(activity).showShort(text);
                    }
                });
    }

    /**
     * Row state written by bindData and read by every click path. When viewType is 3, the author
     * tag is suppressed and handleMoreClick uses the non-owner menu.
     */
    int viewType;
    boolean showFeature;
    CommentList comment;

    /**
     * Dispatches taps from the four bound views. ty is the default type code; it is used when
     * activity.getTy() is empty, and the feature click event always sends it.
     */
    @Override
    @OnClick({R.id.layout_reply, R.id.iv_more, R.id.layout_feature, R.id.layout_rate})
    public void onClick(View v) {
        String ty = "13";
        switch (v.getId()) {
            case R.id.layout_reply:
                // Replying needs the first-level review's feedId, so the tap does nothing until
                // the activity has that review.
                if (activity.getFirstLevelReview() != null) {
                    if (!AppPrefs.isLoggedIn(activity)) {
                        activity.startActivity(LoginRegActivity.getStartIntent(activity));
                        return;
                    }
                    String reviewId = comment.reviewId;
                    String nickname = comment.nickname;
                    String replyId = null;
                    // On a reply row, the new reply attaches to the same parent (parentReviewid),
                    // records the answered reply as replyId, and is addressed to that reply's
                    // author.
                    if (comment.reply != null) {
                        reviewId = comment.reply.parentReviewid;
                        replyId = comment.reply.reviewId;
                        nickname = comment.reply.nickname;
                    }
                    activity.getWriteCommentDialog().show(activity.getFirstLevelReview().feedId, reviewId, replyId, nickname, new WriteCommentDialog.OnPublishListener() {
                        @Override
                        public void onPublished() {
                            // After a publish the activity reloads the whole list rather than
                            // inserting the new reply into this adapter.
                            activity.reload();
                        }
                    });
                    // The tracking payload is attached right after show, using the activity's ty
                    // when set and the default otherwise.
                    activity.getWriteCommentDialog().setSendBean(activity.reviewSend(TextUtils.isEmpty(activity.getTy()) ? ty : activity.getTy(), "ReDetail"));
                }
                break;
            case R.id.iv_more:
                handleMoreClick();
                break;
            case R.id.layout_feature:
                // Logs an analytics event carrying the full short URL, then opens the community
                // detail screen with the raw shortUrl.
                TopFeature feature = activity.getTopFeature();
                String shortUrl = ApiConfig.getFullUrl(feature.shortUrl);
                AppsFlyerEvents.sendInnerEvent(activity, "af_invitation_click", "Invitation", "1", shortUrl, ty, String.valueOf(feature.type), feature.feedId, "ReDetail");
                CommunityDetailActivity.launch(activity, feature.shortUrl, ty, "1");
                break;
            case R.id.layout_rate:
                // Liking requires login; a signed-out tap opens the login screen and sends no
                // request.
                if (!AppPrefs.isLoggedIn(activity)) {
                    activity.startActivity(LoginRegActivity.getStartIntent(activity));
                    return;
                }
                toggleLike();
                break;
        }
    }

    /**
     * Decides what the overflow tap does. Signed out opens the login screen. An own entry always
     * gets the delete confirmation, whatever the owner flag says. Any other entry opens
     * ReviewManagerDialog in mode 1 when adapter.getOwner() is true and viewType is not 3, and in
     * mode 2 in every other case.
     */
    private void handleMoreClick() {
        String reviewId = comment.reviewId;
        boolean isSelf = comment.isSelf;
        if (comment.reply != null) {
            reviewId = comment.reply.reviewId;
            isSelf = comment.reply.isSelf;
        }
        ReviewManagerDialog dialog = new ReviewManagerDialog(this, activity, reviewId);
        if (AppPrefs.isLoggedIn(activity)) {
            if (adapter.getOwner() && viewType != 3) {
                if (isSelf) {
                    showDeleteDialog();
                } else {
                    dialog.show(1);
                }
            } else {
                if (isSelf) {
                    showDeleteDialog();
                } else {
                    dialog.show(2);
                }
            }
        } else {
            activity.startActivity(LoginRegActivity.getStartIntent(activity));
        }
    }

    /**
     * Fills the row from the first-level comment. An empty authorId returns before any view is
     * set, so the row keeps whatever an earlier bind put there.
     */
    private void bindCommentItem(CommentList comment, int position) {
        if (TextUtils.isEmpty(comment.authorId)) {
            return;
        }
        iv_author.setImage(comment.avatar);
        // Caps the nickname so the author tag stays on the line. Example: on a 1080 px screen,
        // with dimen_130 at 390 px and a tag 120 px wide, the nickname's max width is 1080 − 390 −
        // 120 = 570 px.
        if (viewType != 3 && comment.isAuthor) {
            String sTag = "(" + activity.getString(R.string.author) + ")";
            tv_author_tag_l.setText(sTag);
            tv_author_tag_l.setVisibility(View.VISIBLE);
            TextPaint paint = tv_author_tag_l.getPaint();
            Rect rect = new Rect();
            paint.getTextBounds(sTag, 0, sTag.length(), rect);
            int width = rect.width();
            int maxWidth = DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_130) - width;
            tv_author_l.setMaxWidth(maxWidth);
        } else {
            tv_author_tag_l.setVisibility(View.GONE);
            // Resetting to Integer.MAX_VALUE removes a narrower cap that a recycled holder may
            // carry from an author row.
            tv_author_l.setMaxWidth(Integer.MAX_VALUE);
        }
        tv_author_l.setText(comment.nickname);
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setDescriptionSpacing(activity.getResources().getDimension(R.dimen.dimen_2), 1);
        tv_content.setText(comment.content);
        // The relative time is upper-cased and followed by three non-breaking spaces and a colored
        // reply label. Html.fromHtml turns this markup into styled text.
        String rText = RelativeTimeUtils.formatTimeAgo(activity, comment.createTime).toUpperCase() + "&nbsp;&nbsp;&nbsp;<font color='#007AFF'>" + activity.getString(R.string.reply) + "</font>";
        tv_time.setText(Html.fromHtml(rText));
        tv_rate.setText(CountFormatter.format(comment.likesCount));
        iv_rate.setImageResource(comment.isLiked ? R.drawable.like_pre : R.drawable.like);
        // Uses the same condition under which handleMoreClick opens the delete prompt (signed in
        // and own entry), so the icon matches the action.
        if (comment.isSelf && AppPrefs.isLoggedIn(activity)) {
            iv_more.setImageResource(R.drawable.delete_tiny);
        } else {
            iv_more.setImageResource(R.drawable.iv_more_horizontal);
        }
        // The feature card needs all three conditions: position 0, showFeature set by the adapter,
        // and a top feature already loaded by the activity.
        if (position == 0 && showFeature && activity.getTopFeature() != null) {
            iv_feature.setImage(activity.getTopFeature().coverUrl);
            tv_feature.setText(activity.getTopFeature().title);
            layout_feature.setVisibility(View.VISIBLE);
            v_line_bottom1.setVisibility(View.GONE);
            v_line_bottom2.setVisibility(View.VISIBLE);
        } else {
            layout_feature.setVisibility(View.GONE);
            v_line_bottom1.setVisibility(View.VISIBLE);
            v_line_bottom2.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the row from a reply; a null reply returns with the views unchanged. The feature card
     * is always hidden on reply rows.
     */
    private void bindReplyItem(CommentList.Reply reply, int position) {
        if (reply == null) {
            return;
        }
        iv_author.setImage(reply.avatar);
        layout_feature.setVisibility(View.GONE);
        v_line_bottom1.setVisibility(View.VISIBLE);
        v_line_bottom2.setVisibility(View.GONE);
        String rText = RelativeTimeUtils.formatTimeAgo(activity, reply.createTime).toUpperCase() + "&nbsp;&nbsp;&nbsp;<font color='#007AFF'>" + activity.getString(R.string.reply) + "</font>";
        tv_time.setText(Html.fromHtml(rText));
        tv_rate.setText(CountFormatter.format(reply.likesCount));
        iv_rate.setImageResource(reply.isLiked ? R.drawable.like_pre : R.drawable.like);
        tv_author_l.setText(reply.nickname);
        if (viewType != 3 && reply.isAuthor) {
            String sTag = "(" + activity.getString(R.string.author) + ")";
            tv_author_tag_l.setText(sTag);
            tv_author_tag_l.setVisibility(View.VISIBLE);
            TextPaint paint = tv_author_tag_l.getPaint();
            Rect rect = new Rect();
            paint.getTextBounds(sTag, 0, sTag.length(), rect);
            int width = rect.width();
            int maxWidth = DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_130) - width;
            tv_author_l.setMaxWidth(maxWidth);
        } else {
            tv_author_tag_l.setVisibility(View.GONE);
            tv_author_l.setMaxWidth(Integer.MAX_VALUE);
        }
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setDescriptionSpacing(activity.getResources().getDimension(R.dimen.dimen_2), 1);
        // When the reply answers someone, that person's nickname prefixes the content. A gray bold
        // author mark is added if they are the author and viewType is not 3. The result goes to
        // setHtmlImageTag with the three_corner drawable and dimen_8.
        if (!TextUtils.isEmpty(reply.replyUserNickname)) {
            String content;
            if (viewType != 3 && reply.isReplyAuthor) {
                content = reply.replyUserNickname + "<b><font color='#CCCCCC'> (" + activity.getString(R.string.author) + ") </font>: </b>" + reply.content;
            } else {
                content = reply.replyUserNickname + ": " + reply.content;
            }
            tv_content.setHtmlImageTag(R.drawable.three_corner, content, activity.getResources().getDimensionPixelSize(R.dimen.dimen_8));
        } else {
            tv_content.setText(reply.content);
        }
        // comment.reply is the same object that bindData passed in as reply.
        if (comment.reply.isSelf && AppPrefs.isLoggedIn(activity)) {
            iv_more.setImageResource(R.drawable.delete_tiny);
        } else {
            iv_more.setImageResource(R.drawable.iv_more_horizontal);
        }
    }

    /**
     * Asks for confirmation, then deletes the reply when comment.reply is set, otherwise the
     * comment. The progress dialog opens on OK and is dismissed on both success and failure,
     * unless the activity is finishing.
     */
    public void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setMessage(R.string.delete_comment_tip)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.showProgressDialog();
                        ArrayMap params = new ArrayMap<>();
                        if (comment.reply != null) {
                            params.put("reviewId", comment.reply.reviewId);
                        } else {
                            params.put("reviewId", comment.reviewId);
                        }
                        RequestClient.getInstance(activity).post(
                                "/we/review/delete",
                                params,
                                ApiConfig.ApiVersion.API_0_9_5,
                                new ResponseCallback<String>() {
                                    @Override
                                    public void onFailure(int requestType, @Nullable Object tag, int code, @Nullable Exception ex) {
                                        if (AppUtil.isActivityFinishing(activity)) {
                                            return;
                                        }
                                        activity.dismissProgressDialog();
                                        ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
                                    }

                                    @Override
                                    public void onSuccess(int requestType, @Nullable Object tag, int code, String response) {
                                        if (AppUtil.isActivityFinishing(activity)) {
                                            return;
                                        }
                                        activity.dismissProgressDialog();
                                        String text;
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            if (object.optInt("status") == 0) {
                                                text = activity.getString(R.string.success);
                                                // On status 0 the adapter removes this row's
                                                // CommentList from its data. Any other status leaves
                                                // the list as it is.
                                                adapter.removeComment(comment);
                                            } else {
                                                text = object.optString("msg");
                                                if (TextUtils.isEmpty(text)) {
                                                    text = activity.getString(R.string.failure);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            text = activity.getString(R.string.failure);
                                        }
                                        ToastHelper.getInstance(activity).showShort(text);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        alertDialog.show();
    }

    /**
     * Called by the adapter for each position. It stores the state that every click path reads,
     * then chooses a bind routine by position. Example: position 1 gets a transparent background,
     * no divider and bindReplyItem; position 3 also gets the divider.
     */
    public void bindData(CommentList comment, int viewType, int position, boolean showFeature) {
        this.comment = comment;
        this.viewType = viewType;
        this.showFeature = showFeature;
        divider_layout.setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
        // position 0 shows the first-level comment, later positions show its replies
        if (position == 0) {
            layout_reply.setBackgroundColor(Color.WHITE);
            bindCommentItem(comment, position);
        } else {
            layout_reply.setBackgroundColor(Color.TRANSPARENT);
            bindReplyItem(comment.reply, position);
        }
    }
}
