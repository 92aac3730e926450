package com.valvato.app.gearbest.model.category.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ChooseView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

/**
 * Binds the views of a GoodsSearchResultActivity into its fields and wires its clicks; unbind()
 * reverses both and may run only once.
 */
public class GoodsSearchResultActivity_ViewBinding implements Unbinder {
  private GoodsSearchResultActivity target;

  private View view_iv_display;
  private View view_iv_back;
  private View view_iv_search_clear;
  private View view_fl_cart;

  @UiThread
  public GoodsSearchResultActivity_ViewBinding(final GoodsSearchResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_display, "field 'ivDisplay' and method 'onClick'");
    target.ivDisplay = Utils.castView(view, R.id.iv_display, "field 'ivDisplay'", ImageView.class);
    view_iv_display = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchTipListView = Utils.findRequiredViewAsType(source, R.id.search_help_listView, "field 'mSearchTipListView'", ListView.class);
    target.rl_category_result = Utils.findRequiredViewAsType(source, R.id.rl_category_result, "field 'rl_category_result'", LoadMoreRecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.swipe_category_result = Utils.findRequiredViewAsType(source, R.id.swipe_category_result, "field 'swipe_category_result'", SwipeRefreshLayout.class);
    target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", FrameLayout.class);
    target.popuWindowBg = Utils.findRequiredView(source, R.id.v_popuwindow_bg, "field 'popuWindowBg'");
    target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tvCartNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mClearImageView' and method 'onClick'");
    target.mClearImageView = Utils.castView(view, R.id.iv_search_clear, "field 'mClearImageView'", ImageView.class);
    view_iv_search_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chooseView = Utils.findRequiredViewAsType(source, R.id.chooseView, "field 'chooseView'", ChooseView.class);
    target.rlBackTop = Utils.findRequiredViewAsType(source, R.id.rl_back_top, "field 'rlBackTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_cart, "field 'flCart' and method 'onClick'");
    target.flCart = Utils.castView(view, R.id.fl_cart, "field 'flCart'", FrameLayout.class);
    view_fl_cart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rbStar'", RatingBar.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvStart'", TextView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", ConstraintLayout.class);
    target.goodsTagsFlex = Utils.findRequiredViewAsType(source, R.id.goods_tags_flex, "field 'goodsTagsFlex'", LinearLayout.class);
    target.hsv_goods_tags = Utils.findRequiredViewAsType(source, R.id.hsv_goods_tags, "field 'hsv_goods_tags'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDisplay = null;
    target.mSearchEditText = null;
    target.ivBack = null;
    target.mSearchTipListView = null;
    target.rl_category_result = null;
    target.drawerLayout = null;
    target.swipe_category_result = null;
    target.drawerContent = null;
    target.popuWindowBg = null;
    target.tvCartNum = null;
    target.mClearImageView = null;
    target.chooseView = null;
    target.rlBackTop = null;
    target.flCart = null;
    target.rbStar = null;
    target.tvStore = null;
    target.tvStart = null;
    target.llStore = null;
    target.goodsTagsFlex = null;
    target.hsv_goods_tags = null;

    view_iv_display.setOnClickListener(null);
    view_iv_display = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_iv_search_clear.setOnClickListener(null);
    view_iv_search_clear = null;
    view_fl_cart.setOnClickListener(null);
    view_fl_cart = null;
  }
}
