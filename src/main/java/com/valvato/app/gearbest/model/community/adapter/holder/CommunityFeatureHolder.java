/*
 * Shows one featured community post as a card, with an image, an HTML-formatted title, info text,
 * and a top spacer that is hidden for the first item. bindData stores the feature and its
 * position, and onClick reads both. bindData must therefore run before the card can be tapped. A
 * tap sends an AppsFlyer invitation event and opens CommunityDetailActivity for the feature's
 * code.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.bean.CommunityFeature;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CommunityFeatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  CommunityDetailActivity activity;
  @BindView(R.id.view_top)
  View view_top;
  @BindView(R.id.iv_feature)
  CustomDraweeView iv_feature;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.tv_info)
  TextView tv_info;
  CommunityFeature feature;
  int position;

  public CommunityFeatureHolder(CommunityDetailActivity activity, View view) {
    super(view);
    this.activity = activity;
    ButterKnife.bind(this, view);
  }

  public void bindData(CommunityFeature feature,int position){
    this.feature = feature;
    this.position = position;
    // Only the item at position 0 hides the spacer, so no gap appears above the first card.
    if (position==0){
      view_top.setVisibility(View.GONE);
    }else {
      view_top.setVisibility(View.VISIBLE);
    }
    iv_feature.setImage(feature.image);
    // The title is parsed as HTML so its markup renders, while info is set as plain text.
    tv_title.setText(Html.fromHtml(feature.title));
    tv_info.setText(feature.info);
  }

  @Override
  @OnClick(R.id.cardview)
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.cardview:
        AppsFlyerEvents.sendInnerEvent(activity,"af_invitation_click","Invitation", "1", feature.url, "3", feature.type, feature.id, "M");
        // The position is sent 1-based, so the first card reports "1".
        CommunityDetailActivity.launch(activity, feature.code, "3", String.valueOf(position+1));
        break;
    }
  }
}
