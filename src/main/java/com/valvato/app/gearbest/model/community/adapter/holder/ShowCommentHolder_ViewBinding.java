/*
 * Connects a ShowCommentHolder to the views inside one inflated item view. The constructor looks
 * up each required view by resource id and stores it in the holder's fields. Clicks on eight of
 * those views go to the holder's single onClick method through ButterKnife's debouncing listener.
 * unbind undoes this: it nulls every holder field and detaches the eight listeners, so the holder
 * no longer points at views. Binding runs on the UI thread before the holder uses any field, and
 * unbind works only once, because a second call throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.simplelooppager.SimpleLoopPager;

public class ShowCommentHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the holder's fields; setting it to null marks the binding as cleared.
   */
  private ShowCommentHolder target;

  /**
   * The eight clickable views are kept untyped here so unbind can remove their listeners without
   * looking them up again.
   */
  private View contentView;
  private View moreView;
  private View lessView;
  private View goodsLayoutView;
  private View rateView;
  private View reviewView;
  private View collectView;
  private View shareView;

  @UiThread
  public ShowCommentHolder_ViewBinding(final ShowCommentHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id, or if the view is not of
    // the given class, so a layout that lacks any of these ids fails when the item is bound rather
    // than later with a null field.
    target.iv_author = Utils.findRequiredViewAsType(source, R.id.iv_author, "field 'iv_author'", CustomDraweeView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", SimpleLoopPager.class);
    target.layout_indicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'layout_indicator'", LinearLayout.class);
    target.goods_picture_indicator = Utils.findRequiredViewAsType(source, R.id.goods_picture_indicator, "field 'goods_picture_indicator'", TextView.class);
    target.goods_picture_indicator_ends = Utils.findRequiredViewAsType(source, R.id.goods_picture_indicator_ends, "field 'goods_picture_indicator_ends'", TextView.class);
    View view;
    // For clickable views, the lookup and the cast are separate steps so the same untyped View can
    // be saved for listener removal; the description string names both the field and the method,
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tv_content' and method 'onClick'");
    target.tv_content = Utils.castView(view, R.id.tv_content, "field 'tv_content'", TextView.class);
    contentView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
    // fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick, so the holder must tell the sources apart by
        // the clicked view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_less, "field 'tv_less' and method 'onClick'");
    target.tv_less = Utils.castView(view, R.id.tv_less, "field 'tv_less'", TextView.class);
    lessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goods, "field 'layout_goods' and method 'onClick'");
    target.layout_goods = Utils.castView(view, R.id.layout_goods, "field 'layout_goods'", CardView.class);
    goodsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Goods image, title and price views are plain lookups with no click handling of their own.
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", CustomDraweeView.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
    target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tv_rate' and method 'onClick'");
    target.tv_rate = Utils.castView(view, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_review, "field 'tv_review' and method 'onClick'");
    target.tv_review = Utils.castView(view, R.id.tv_review, "field 'tv_review'", TextView.class);
    reviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    target.iv_collect = Utils.castView(view, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up without a cast, so any view type under this id is accepted.
    target.v_comment_tip = Utils.findRequiredView(source, R.id.v_comment_tip, "field 'v_comment_tip'");
    target.tv_comment_tip = Utils.findRequiredViewAsType(source, R.id.tv_comment_tip, "field 'tv_comment_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above instead
    // of nulling fields twice.
    this.target = null;

    target.iv_author = null;
    target.tv_nickname = null;
    target.viewpager = null;
    target.layout_indicator = null;
    target.goods_picture_indicator = null;
    target.goods_picture_indicator_ends = null;
    target.tv_content = null;
    target.tv_more = null;
    target.tv_less = null;
    target.layout_goods = null;
    target.iv_goods = null;
    target.tv_goods_title = null;
    target.tv_goods_price = null;
    target.tv_market_price = null;
    target.tv_rate = null;
    target.tv_review = null;
    target.iv_collect = null;
    target.iv_share = null;
    target.v_comment_tip = null;
    target.tv_comment_tip = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the holder reachable.
    contentView.setOnClickListener(null);
    contentView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    lessView.setOnClickListener(null);
    lessView = null;
    goodsLayoutView.setOnClickListener(null);
    goodsLayoutView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    reviewView.setOnClickListener(null);
    reviewView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
