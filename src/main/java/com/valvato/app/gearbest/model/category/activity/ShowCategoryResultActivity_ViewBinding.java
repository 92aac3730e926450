/*
 * Binds views from a source hierarchy into the fields of ShowCategoryResultActivity and clears
 * them again. The constructor looks up each required view by id, checks its type, and puts a
 * debouncing click listener on the cart container that forwards to the activity's onClick. unbind
 * nulls every field and detaches that listener, and it may run only once after the constructor: a
 * second call throws because the activity reference is already null.
 */
package com.valvato.app.gearbest.model.category.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ChooseView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class ShowCategoryResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private ShowCategoryResultActivity activity;

  /**
   * Keeps the cart container so unbind can remove its click listener after target.flCart has been
   * set to null.
   */
  private View cartView;

  @UiThread
  public ShowCategoryResultActivity_ViewBinding(ShowCategoryResultActivity target, View source) {
    this.activity = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.rlBackTop = Utils.findRequiredViewAsType(source, R.id.rl_back_top, "field 'rlBackTop'", RelativeLayout.class);
    target.hsv_goods_tags = Utils.findRequiredViewAsType(source, R.id.hsv_goods_tags, "field 'hsv_goods_tags'", HorizontalScrollView.class);
    target.goodsTagsFlex = Utils.findRequiredViewAsType(source, R.id.goods_tags_flex, "field 'goodsTagsFlex'", LinearLayout.class);
    target.chooseView = Utils.findRequiredViewAsType(source, R.id.chooseView, "field 'chooseView'", ChooseView.class);
    target.rl_category_result = Utils.findRequiredViewAsType(source, R.id.rl_category_result, "field 'rl_category_result'", LoadMoreRecyclerView.class);
    target.swipe_category_result = Utils.findRequiredViewAsType(source, R.id.swipe_category_result, "field 'swipe_category_result'", SwipeRefreshLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", FrameLayout.class);
    // Bound as a plain View, so no type cast is checked for this field.
    target.popuWindowBg = Utils.findRequiredView(source, R.id.v_popuwindow_bg, "field 'popuWindowBg'");
    target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tvCartNum'", TextView.class);
    // One lookup serves both the flCart field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.fl_cart, "field 'flCart' and method 'onClick'");
    target.flCart = Utils.castView(view, R.id.fl_cart, "field 'flCart'", FrameLayout.class);
    cartView = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dividerLayout = Utils.findRequiredView(source, R.id.divider_layout, "field 'dividerLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCategoryResultActivity target = this.activity;
    // Makes unbind one-shot, so it does not run again against fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.rlBackTop = null;
    target.hsv_goods_tags = null;
    target.goodsTagsFlex = null;
    target.chooseView = null;
    target.rl_category_result = null;
    target.swipe_category_result = null;
    target.drawerLayout = null;
    target.drawerContent = null;
    target.popuWindowBg = null;
    target.tvCartNum = null;
    target.flCart = null;
    target.dividerLayout = null;

    // Removing the listener drops the anonymous class, which captures target, from the view.
    cartView.setOnClickListener(null);
    cartView = null;

  }
}
