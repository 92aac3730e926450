/*
 * Shows one comment as a RecyclerView row: the avatar, the name with an optional author tag, the
 * text, the relative time, the like count, a selected tag, a top-feature card on the first row and
 * a preview of one reply. The adapter builds it with a display mode (1 or 2) and supplies shared
 * context through setFeedManager, setSourceInfo and setReplyListener. bind then fills the views
 * and stores the comment that later clicks and network callbacks act on. listType, set by
 * setSourceInfo, shapes the author tags and the more-button icon in bind, so it should be set
 * before bind. Likes and deletes post to review endpoints and, on status 0, update the row or ask
 * the adapter to drop it; other taps open dialogs or detail screens.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.activity.CommentDetailActivity;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.CommentListAdapter;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.bean.TopFeature;
import com.valvato.app.gearbest.model.community.manager.CommentListManager;
import com.valvato.app.gearbest.model.community.manager.CountFormatter;
import com.valvato.app.gearbest.model.community.manager.ReviewListDialog;
import com.valvato.app.gearbest.model.community.manager.ReviewManageDialog;
import com.valvato.app.gearbest.model.community.manager.WriteCommentDialog;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.MyFontTagHandler;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.RelativeTimeUtils;
import com.valvato.app.gearbest.util.DisplayUtils;

import org.json.JSONObject;

public class CommentListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_author)
    CustomDraweeView iv_author;

    @BindView(R.id.tv_author)
    TextView tv_author;

    @BindView(R.id.tv_author_tag)
    TextView tv_author_tag;

    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.iv_rate)
    ImageView iv_rate;

    @BindView(R.id.tv_rate)
    TextView tv_rate;

    @BindView(R.id.layout_replies_container)
    LinearLayout layout_replies_container;

    @BindView(R.id.layout_feature)
    CardView layout_feature;

    @BindView(R.id.iv_feature)
    CustomDraweeView iv_feature;

    @BindView(R.id.tv_feature)
    TextView tv_feature;

    @BindView(R.id.divider_layout)
    View divider_layout;

    @BindView(R.id.layout_replies)
    RelativeLayout layout_replies;

    @BindView(R.id.tv_reply_content)
    TextView tv_reply_content;

    /**
     * Supplies the type and rank codes, the shared write-comment dialog and the top feature. It
     * may be null: bind and the mode-2 paths check for that. The feature card is only made visible
     * when it and its top feature exist.
     */
    private CommentListManager feedManager;

    protected BaseActivity activity;

    /**
     * The item from the latest bind. Click handlers read it at tap time, so after the row is
     * recycled they act on the new item, not the one first shown.
     */
    private CommentList comment;

    private CommentListAdapter adapter;

    /**
     * Set by setSourceInfo. When it is empty, mode-1 taps on the content, time or replies do
     * nothing.
     */
    private String sourcePage;
    /**
     * A value of 3 hides every "(author)" marker and changes which more-menu or delete path
     * applies, both in bind and in showMoreActions.
     */
    private int listType;

    /**
     * Mode 1 shows only the time, hides the more button and opens a review-list dialog on tap.
     * Mode 2 adds a reply link and the more button, and taps reply or open the detail screen.
     */
    private int displayMode;

    /**
     * Handed to the shared write-comment dialog when this row opens it to reply to the comment.
     */
    private WriteCommentDialog.OnPublishListener replyListener;

    /**
     * Views are bound here, so they exist as soon as the holder is built. The setters that supply
     * the manager, source info and listener are called separately, after construction.
     */
    public CommentListHolder(BaseActivity activity, CommentListAdapter adapter, View view, int displayMode) {
        super(view);
        this.activity = activity;
        this.adapter = adapter;
        this.displayMode = displayMode;
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    /**
     * ButterKnife routes taps on the listed ids here. Ids without a case, and
     * layout_review_container in mode 2, fall through with no effect.
     */
    @Override
    @OnClick({R.id.layout_rate, R.id.tv_time, R.id.tv_content, R.id.iv_more, R.id.layout_feature,R.id.layout_replies,R.id.layout_review_container})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_rate:
                // A logged-out user is sent to login and the like request is not sent.
                if(!AppPrefs.isLoggedIn(activity)){
                    activity.startActivity(LoginRegActivity.getStartIntent(activity));
                    return;
                }
                toggleLike();
                break;

            case R.id.tv_content:
            case R.id.tv_time:
            case R.id.layout_replies:
            case R.id.layout_review_container:
                // In mode 1, all four ids open the same review list for sourcePage. When the host
                // is CommunityDetailActivity, its type and rank are passed on as the review type
                // and the referrer.
                if(displayMode==1) {
                    if(!TextUtils.isEmpty(sourcePage)){
                        ReviewListDialog reviewListDialog = new ReviewListDialog(activity);
                        reviewListDialog.setSource("M_Relist");
                        if(activity instanceof CommunityDetailActivity){
                            reviewListDialog.setReviewType(((CommunityDetailActivity) activity).getTy());
                            reviewListDialog.setReferrer(((CommunityDetailActivity) activity).getRank());
                        }
                        reviewListDialog.showReviewList(sourcePage,false,null);
                        trackReplyClick();
                    }

                }else if(displayMode == 2){
                    // In mode 2, the replies block opens the detail screen for this review. type
                    // and rank fall back to "12" and "1" when the manager is null or returns an
                    // empty value.
                    if(id == R.id.layout_replies){
                        String type = null;
                        String rank = null;
                        if(feedManager!=null){
                            type = feedManager.getType();
                            rank = feedManager.getRank();
                        }
                        CommentDetailActivity.launch(activity, comment.reviewId, false,null, TextUtils.isEmpty(type)?"12":type,TextUtils.isEmpty(rank)?"1":rank);
                    }else if((id == R.id.tv_content || id == R.id.tv_time) && feedManager!=null){
                        if(!AppPrefs.isLoggedIn(activity)){
                            activity.startActivity(LoginRegActivity.getStartIntent(activity));
                            return;
                        }
                        // Reply target info goes to the action helper with show, since
                        // setSendBean only receives the send bean built from type and "ReList".
                        feedManager.getWriteCommentDialog().show(sourcePage,comment.reviewId,null,comment.nickname,replyListener);
                        String type = null;
                        if(feedManager!=null){
                            type = feedManager.getType();
                        }
                        // The send bean uses the manager's type, or "12" when it is empty, with
                        // the fixed "ReList" value.
                        feedManager.getWriteCommentDialog().setSendBean(feedManager.buildReviewSendBean(TextUtils.isEmpty(type)?"12":type,"ReList"));
                    }
                }
                break;

            case R.id.iv_more:
                showMoreActions();
                break;

            case R.id.layout_feature:
                // The analytics event gets the full URL built from shortUrl, while the detail
                // screen is launched with the short form and the fixed codes "12" and "1".
                TopFeature topFeature = feedManager.getTopFeature();
                String url =  ApiConfig.getFullUrl(topFeature.shortUrl);
                AppsFlyerEvents.sendInnerEvent(activity,  "af_invitation_click", "Invitation", "1", url, "12", String.valueOf(topFeature.type), topFeature.feedId, "ReList");
                CommunityDetailActivity.launch(activity, topFeature.shortUrl, "12", "1");
                break;
        }
    }

    /**
     * The endpoint is chosen from the current like state. The target item and the wanted state are
     * captured before the request, so the callback changes the item that was tapped even if the
     * row is rebound meanwhile. Example: isLiked false and likesCount 5 post to the like endpoint
     * with like true; status 0 then gives isLiked true and a count of 6.
     */
    private void toggleLike() {
        String postUrl = comment.isLiked ? "/we/review/unlike" : "/we/review/like";
        final CommentList target = comment;
        final boolean like = !target.isLiked;

        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("reviewId", comment.reviewId);

        RequestClient.getInstance(activity).post(postUrl, paramsMap,
                ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestId, @Nullable Object info, int statusCode, @Nullable Exception e) {
                        // Once the activity is finishing, no toast is shown.
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
                    }

                    @Override
                    public void onSuccess(int requestId,
                                   @Nullable Object info,
                                   int statusCode,
                                   String response) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when "status" is absent, so such a response takes
                            // the success branch.
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                msg = activity.getString(R.string.success);

                                // Local state changes only after the server reports status 0. The
                                // state is set to the requested one and the count changes only when
                                // the state actually changes, so both match what the server did.
                                // Unliking never drives the count below zero, even when the
                                // cached count was already 0.
                                if (target.isLiked != like) {
                                    target.isLiked = like;
                                    if (target.isLiked) {
                                        target.likesCount += 1;
                                    } else {
                                        target.likesCount -= 1;
                                        if (target.likesCount < 0) {
                                            target.likesCount = 0;
                                        }
                                    }
                                }

                                // The holder may now show another comment. The views are refreshed
                                // only if it still shows target; otherwise the changed item shows
                                // its state at its next bind.
                                if (target == comment) {
                                    tv_rate.setText(CountFormatter.format(target.likesCount));
                                    iv_rate.setImageResource(target.isLiked ? R.drawable.like_pre : R.drawable.like);
                                }
                            } else {
                                // The server's own message is preferred, and the generic failure
                                // string is used when it is empty. A body that fails to parse also
                                // ends in the failure string.
                                msg = jsonObject.optString("msg");
                                if (TextUtils.isEmpty(msg)) {
                                    msg = activity.getString(R.string.failure);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = activity.getString(R.string.failure);
                        }

                        ToastHelper.getInstance(activity).showShort(msg);
                    }
                });
    }

    /**
     * A logged-out user goes to login. When adapter.getOwner() is true and listType is not 3, the
     * menu variant comes from isSelf and isSelected: 2 for a selected own comment, 1 for an
     * unselected one, 4 or 3 for others. In every other case an own comment goes straight to the
     * delete confirmation and others get menu 5. This matches bind, which shows the delete icon
     * exactly when the delete path applies.
     */
    private void showMoreActions() {
        ReviewManageDialog manageDialog = new ReviewManageDialog(this,activity,comment.reviewId);

        if(AppPrefs.isLoggedIn(activity)) {
            if(adapter.getOwner()&&listType!= 3){
                if(comment.isSelf) {
                    if (comment.isSelected == 1) {
                        manageDialog.showMenu(2);
                    } else {
                        manageDialog.showMenu(1);
                    }
                }else{
                    if(comment.isSelected == 1){
                        manageDialog.showMenu(4);
                    }else{
                        manageDialog.showMenu(3);
                    }
                }
            }else{
                if(comment.isSelf){
                    showDeleteDialog();
                }else{
                    manageDialog.showMenu(5);
                }
            }
        }else{
            activity.startActivity(LoginRegActivity.getStartIntent(activity));
        }
    }

    /**
     * Asks for confirmation first. On OK it shows a progress dialog, which both callbacks dismiss
     * unless the activity is finishing.
     */
    public void showDeleteDialog(){
        new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setMessage(R.string.delete_comment_tip)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.showProgressDialog();
                        ArrayMap<String, String> paramsMap = new ArrayMap<>();
                        // comment is read when OK is tapped, not when the dialog opens.
                        paramsMap.put("reviewId", comment.reviewId);

                        RequestClient.getInstance(activity).post("/we/review/delete", paramsMap,
                                ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                                    @Override
                                    public void onFailure(int requestId, @Nullable Object info, int statusCode, @Nullable Exception e) {
                                        if (GearbestUtil.isActivityFinishing(activity)) {
                                            return;
                                        }
                                        activity.dismissProgressDialog();
                                        ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
                                    }

                                    @Override
                                    public void onSuccess(int requestId, @Nullable Object info, int statusCode, String response) {
                                        if (GearbestUtil.isActivityFinishing(activity)) {
                                            return;
                                        }
                                        activity.dismissProgressDialog();
                                        String msg;
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int status = jsonObject.optInt("status");
                                            if (status == 0) {
                                                msg = activity.getString(R.string.success);

                                               // Removal goes through the adapter by reviewId, not
                                               // by this holder's position.
                                               adapter.removeComment(comment.reviewId);
                                            } else {
                                                msg = jsonObject.optString("msg");
                                                if (TextUtils.isEmpty(msg)) {
                                                    msg = activity.getString(R.string.failure);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            msg = activity.getString(R.string.failure);
                                        }
                                        ToastHelper.getInstance(activity).showShort(msg);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create().show();
    }

    public void setFeedManager(CommentListManager feedManager) {
        this.feedManager = feedManager;
    }

    /**
     * The divider is hidden on the row at position 0. The feature card needs both isFirstItem and
     * position 0, plus a manager with a top feature.
     */
    public void bind(CommentList comment, boolean isFirstItem,int position) {
        this.comment = comment;

        divider_layout.setVisibility(position==0?View.GONE:View.VISIBLE);

        if(displayMode == 1){
            // Mode 1 shows only the upper-cased relative time.
            tv_time.setText(RelativeTimeUtils.formatTimeAgo(activity, comment.createTime).toUpperCase());
            iv_more.setVisibility(View.GONE);
        }else if(displayMode == 2){
            tv_content.setMaxLines(Integer.MAX_VALUE);
            // Three non-breaking spaces separate the time from a coloured reply label.
            // Html.fromHtml turns the markup into styled text.
            String timeStr = RelativeTimeUtils.formatTimeAgo(activity, comment.createTime).toUpperCase() + "&nbsp;&nbsp;&nbsp;<font color='#007AFF'>"+activity.getString(R.string.reply)+"</font>";
            tv_time.setText(Html.fromHtml(timeStr));
            iv_more.setVisibility(View.VISIBLE);

            // A recycled holder can hold any icon, so every branch sets one. The delete icon
            // appears only for the user's own comment, when listType is 3 or the adapter is not
            // the owner.
            if(AppPrefs.isLoggedIn(activity)) {
                if (listType == 3) {
                    if (comment.isSelf) {
                        iv_more.setImageResource(R.drawable.delete_tiny);

                    } else {
                        iv_more.setImageResource(R.drawable.iv_more_horizontal);
                    }
                } else {
                    if (!adapter.getOwner() && comment.isSelf) {
                        iv_more.setImageResource(R.drawable.delete_tiny);
                    } else {
                        iv_more.setImageResource(R.drawable.iv_more_horizontal);
                    }
                }
            }else{
                iv_more.setImageResource(R.drawable.iv_more_horizontal);
            }
        }

        iv_author.setImage(comment.avatar);

        // The tag's pixel width is measured with the view's paint and taken off the name's maximum
        // width, so the tag stays on screen. Example: a 1080 px screen, dimen_130 of 390 px and a
        // 120 px tag cap the name at 570 px.
        if(listType != 3 &&comment.isAuthor){
            String tag = "("+activity.getString(R.string.author)+")";
            tv_author_tag.setText(tag);
            tv_author_tag.setVisibility(View.VISIBLE);
            TextPaint paint = tv_author_tag.getPaint();
            Rect rect = new Rect();
            paint.getTextBounds(tag,0,tag.length(),rect);
            int tagW = rect.width();
            int maxW = DisplayUtils.getScreenWidth(activity)-activity.getResources().getDimensionPixelSize(R.dimen.dimen_130)-tagW;
            tv_author.setMaxWidth(maxW);
        }else{
            tv_author_tag.setVisibility(View.GONE);
            // Resetting the cap stops a width limit from a previous author row carrying over to
            // this item.
            tv_author.setMaxWidth(Integer.MAX_VALUE);
        }

        tv_author.setText(comment.nickname);
        tv_content.setText(comment.content);

        iv_rate.setImageResource(comment.isLiked ? R.drawable.like_pre : R.drawable.like);
        tv_rate.setText(CountFormatter.format(comment.likesCount));

        // Only the value 1 counts as selected, the same test showMoreActions uses.
        tv_tag.setVisibility(comment.isSelected==1?View.VISIBLE:View.GONE);

        if(isFirstItem&&position==0&&feedManager!=null&&feedManager.getTopFeature()!=null){
            layout_feature.setVisibility(View.VISIBLE);
            iv_feature.setImage(feedManager.getTopFeature().coverUrl);
            tv_feature.setText(feedManager.getTopFeature().title);
        }else{
            layout_feature.setVisibility(View.GONE);
        }

        if(comment.reply!=null){
            layout_replies.setVisibility(View.VISIBLE);
            // Recycled rows still hold the earlier reply view, so the container is cleared before
            // the one preview is added.
            layout_replies_container.removeAllViews();

            View subHolderView = LayoutInflater.from(activity).inflate(R.layout.include_community_reply, null);
            TextView tv_reply_content_lev2 = subHolderView.findViewById(R.id.tv_reply_content_lev2);
            String desc = "";
            // Builds HTML for the preview: the bold escaped nickname, plus a grey "(author)"
            // unless listType is 3. Example: nickname "A&B" replying "hi" to no one gives
            // "<b>A&amp;B</b>: hi".
            if(listType != 3 && comment.reply.isAuthor){
                desc = "<b>"+htmlText(comment.reply.nickname)+"<font color='#CCCCCC'> ("+activity.getString(R.string.author)+") </font></b>";
            }else{
                desc = "<b>"+htmlText(comment.reply.nickname)+"</b>";
            }
            // When the reply targets another user, a grey triangle string sized by dimen_8 and the
            // escaped recipient name are added. The custom myfont tag carries the size, and
            // MyFontTagHandler handles it below.
            if(!TextUtils.isEmpty(comment.reply.replyUserNickname)){
                if(listType != 3 &&  comment.reply.isReplyAuthor){
                    desc += "<b><myfont color='#CCCCCC' size='"+activity.getResources().getDimensionPixelSize(R.dimen.dimen_8)+"'>&nbsp;&nbsp;&nbsp;"+activity.getString(R.string.triangle)+"&nbsp;&nbsp;&nbsp;</myfont>"+htmlText(comment.reply.replyUserNickname)+"<font color='#CCCCCC'> ("+activity.getString(R.string.author)+") </font></b>";
                }else{
                    desc += "<b><myfont color='#CCCCCC' size='"+activity.getResources().getDimensionPixelSize(R.dimen.dimen_8)+"'>&nbsp;&nbsp;&nbsp;"+activity.getString(R.string.triangle)+"&nbsp;&nbsp;&nbsp;</myfont>"+htmlText(comment.reply.replyUserNickname)+"</b>";
                }
            }
            desc+=": "+htmlText(comment.reply.content);
            tv_reply_content_lev2.setText(Html.fromHtml(desc, null, new MyFontTagHandler("myfont")));
            layout_replies_container.addView(subHolderView);

            // One reply is already shown, so the count line appears only above 1. For example, 3
            // gives the reply_count text with "3".
            if(comment.subReviewsCount>1){
                tv_reply_content.setVisibility(View.VISIBLE);
                tv_reply_content.setText(activity.getString(R.string.reply_count,String.valueOf(comment.subReviewsCount)));
            }else{
                tv_reply_content.setVisibility(View.GONE);
            }
        }else{
            layout_replies.setVisibility(View.GONE);
        }

    }

    /**
     * String.valueOf turns null into the text "null" before escaping, so the HTML builders never
     * receive null.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * type becomes listType. See the field notes for the value 3.
     */
    public void setSourceInfo(String sourcePage,int type){
        this.sourcePage = sourcePage;
        this.listType = type;
    }

    public void setReplyListener(WriteCommentDialog.OnPublishListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Forwards this row's reviewId to the adapter. The adapter decides what selecting or
     * unselecting means for the list.
     */
    public void selectReview(){
        adapter.notifyReviewAdded(comment.reviewId);
    }

    public void unselectReview(){
        adapter.notifyReviewChanged(comment.reviewId);
    }

    /**
     * Sends the review-list click event. rank here is the detail's webUrl, unlike the getRank
     * value given to the dialog. ty stays null outside CommunityDetailActivity, and listType is
     * sent as a string.
     */
    private void trackReplyClick() {
        String rank = "";
        if(activity instanceof CommunityDetailActivity){
            rank = ((CommunityDetailActivity) activity).getDetailAdapter().getDetail().webUrl;
        }

        String ty = null;
        if(activity instanceof CommunityDetailActivity){
            ty = ((CommunityDetailActivity) activity).getTy();
        }

        AppsFlyerEvents.sendReviewClick(activity, "M_ReList", sourcePage, comment.authorId, rank, String.valueOf(listType), ty);
    }
}
