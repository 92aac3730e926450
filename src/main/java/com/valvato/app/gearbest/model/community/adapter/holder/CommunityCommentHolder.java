/*
 * Renders the comments block of a community detail page: a title with the formatted comment count,
 * either an empty-state prompt or a nested list of reviews, and a view-all link. The constructor
 * binds the views and attaches one CommentListAdapter to the nested RecyclerView; bindData later
 * feeds that adapter and stores communityCode. Both click paths read communityCode, so bindData
 * must run before any tap is handled. Tapping the empty prompt opens the activity's write-comment
 * dialog, or the login screen when signed out. Tapping view all opens a ReviewListDialog and sends
 * an AppsFlyer event.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.CommentListAdapter;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.bean.ReviewSendBean;
import com.valvato.app.gearbest.model.community.manager.ReviewListDialog;
import com.valvato.app.gearbest.model.community.manager.CountFormatter;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;

public class CommunityCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  @BindView(R.id.tv_comment)
  TextView tv_comment;
  @BindView(R.id.tv_empty_post)
  TextView tv_empty_post;
  @BindView(R.id.layout_comments)
  RelativeLayout layout_comments;
  @BindView(R.id.rv_reviews)
  RecyclerView rv_reviews;
  @BindView(R.id.tv_view_all)
  TextView tv_view_all;
  CommunityDetailActivity activity;
  private CommentListAdapter reviewAdapter;
  private String communityCode;

  public CommunityCommentHolder(CommunityDetailActivity activity, View view) {
    super(view);
    this.activity = activity;
    ButterKnife.bind(this, view);
    // One adapter is created per holder and reused on every bindData call; only its target and
    // comment list change.
    reviewAdapter = new CommentListAdapter(activity, false, 1);
    rv_reviews.setLayoutManager(new LinearLayoutManager(activity));
    rv_reviews.setAdapter(reviewAdapter);
  }

  public void releaseReviews() {
    if (reviewAdapter != null) {
      reviewAdapter.refreshLikeStatus();
    }
  }

  public void bindData(String code, String uuid, int type, int count, ArrayList<CommentList> list){
    this.communityCode = code;
    reviewAdapter.setTarget(code, type, uuid);
    // When the formatter returns an empty string, the title is the plain comments text; otherwise
    // the count is appended, e.g. a formatted "12" gives the comments text followed by "(12)".
    String commentCount = CountFormatter.format(count);
    if (TextUtils.isEmpty(commentCount)) {
      tv_comment.setText(R.string.comments);
    } else {
      tv_comment.setText(activity.getString(R.string.comments) + "(" + commentCount + ")");
    }
    // The empty state also appears when count is positive but the loaded list is null or empty, so
    // the prompt follows the list, not just the count.
    if (count==0||list==null||list.size()==0){
      tv_empty_post.setVisibility(View.VISIBLE);
      layout_comments.setVisibility(View.GONE);
    } else {
      tv_empty_post.setVisibility(View.GONE);
      layout_comments.setVisibility(View.VISIBLE);
    }
    // View all needs more than three comments in total and at least three loaded: count 5 with 3
    // loaded shows it, but count 3 with 3 loaded hides it.
    if (count>3&&list!=null&&list.size()>=3){
      tv_view_all.setVisibility(View.VISIBLE);
    }else {
      tv_view_all.setVisibility(View.GONE);
    }
    reviewAdapter.setComments(list);
  }

  @Override
  @OnClick({R.id.tv_view_all,R.id.tv_empty_post})
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.tv_empty_post:
        // Signed-out users are sent to login and the method returns, so no dialog opens for them.
        if (!AppPrefs.isLoggedIn(activity)) {
          activity.startActivity(LoginRegActivity.getStartIntent(activity));
          return;
        }
        // The dialog is shown for communityCode before the send bean is attached; building that
        // bean reads getDetail() just as trackReviewClick does.
        activity.getWriteCommentDialog().show(communityCode);
        activity.getWriteCommentDialog().setSendBean(buildReviewSendBean());
        break;
      case R.id.tv_view_all:
        // A new dialog is built on each tap rather than kept on the holder.
        ReviewListDialog reviewDiaog = new ReviewListDialog(activity);
        reviewDiaog.setSource("M_Relist");
        reviewDiaog.showReviewList(communityCode, false, null);
        trackReviewClick();
        break;
        default:
          break;
    }

  }
  private void trackReviewClick() {
    // Reads the detail adapter's current item three times; getDetail() must return a non-null item here or
    // this throws.
    String www = activity.getDetailAdapter().getDetail().webUrl;
    String feedId = String.valueOf(activity.getDetailAdapter().getDetail().type);
    String zone = activity.getDetailAdapter().getDetail().userId;
    AppsFlyerEvents.sendReviewClick(activity, "M_ReList",
      communityCode, zone, www, feedId, "3");
  }

  /**
   * Builds the send bean from the same three detail fields as trackReviewClick, with the labels
   * "ReList" and "M_ReList" and the constant "3".
   */
  private ReviewSendBean buildReviewSendBean() {
    String www = activity.getDetailAdapter().getDetail().webUrl;
    String feedId = String.valueOf(activity.getDetailAdapter().getDetail().type);
    String zone = activity.getDetailAdapter().getDetail().userId;
    return new ReviewSendBean("ReList", communityCode, zone,
            www, feedId, "3", "M_ReList");
  }


}
