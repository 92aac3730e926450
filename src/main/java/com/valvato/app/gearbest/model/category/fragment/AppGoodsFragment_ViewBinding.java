/*
 * Connects an AppGoodsFragment to the views in its inflated layout and later disconnects them. The
 * constructor finds each view by resource id in source and stores it in the fragment's matching
 * field. For four views (the category row, the type row, the display icon and the refine icon) it
 * also installs a click listener that forwards to the fragment's single onClick. unbind reverses
 * this by nulling every field and removing those four listeners, and it may run only once per
 * binding.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.HorizontalListView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public class AppGoodsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private AppGoodsFragment target;

  /**
   * The four clickable views are also kept here, so unbind can still remove their listeners after
   * it has cleared the fragment's own fields.
   */
  private View rlCategoryView;

  private View rlTypeView;

  private View ivDisplayView;

  private View ivCommonRefineView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent from source or the
   * view is not of the expected class, and the message names the field. A layout change therefore
   * fails here rather than as a later null.
   */
  @UiThread
  public AppGoodsFragment_ViewBinding(final AppGoodsFragment target, View source) {
    this.target = target;

    View view;
    target.rlBackTop = Utils.findRequiredViewAsType(source, R.id.rl_back_top, "field 'rlBackTop'", RelativeLayout.class);
    target.popuWindowBg = Utils.findRequiredView(source, R.id.v_popuwindow_bg, "field 'popuWindowBg'");
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", ConstraintLayout.class);
    target.appGoodsViewPager = Utils.findRequiredViewAsType(source, R.id.app_goods_viewPager, "field 'appGoodsViewPager'", CustomLoopViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appgoods_appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.rlAppGoods = Utils.findRequiredViewAsType(source, R.id.rl_app_goods, "field 'rlAppGoods'", LoadMoreRecyclerView.class);
    target.swipeAppGoods = Utils.findRequiredViewAsType(source, R.id.swipe_app_goods, "field 'swipeAppGoods'", SwipeRefreshLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
    // For a clickable view, the view is fetched once, cast for the field, remembered for unbind
    // and then given a listener. The reused local view holds each of these views in turn.
    view = Utils.findRequiredView(source, R.id.rl_category, "field 'rlCategory' and method 'onClick'");
    target.rlCategory = Utils.castView(view, R.id.rl_category, "field 'rlCategory'", LinearLayout.class);
    rlCategoryView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap reaches onClick once. onClick tells the four views apart by
    // the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onClick'");
    target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", LinearLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display, "field 'ivDisplay' and method 'onClick'");
    target.ivDisplay = Utils.castView(view, R.id.iv_display, "field 'ivDisplay'", ImageView.class);
    ivDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_refine, "field 'ivCommonRefine' and method 'onClick'");
    target.ivCommonRefine = Utils.castView(view, R.id.iv_common_refine, "field 'ivCommonRefine'", ImageView.class);
    ivCommonRefineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDivideLine = Utils.findRequiredViewAsType(source, R.id.tv_divide_line, "field 'tvDivideLine'", TextView.class);
    target.chooseView = Utils.findRequiredViewAsType(source, R.id.chooseView, "field 'chooseView'", ConstraintLayout.class);
    target.lvBottom = Utils.findRequiredViewAsType(source, R.id.lv_bottom, "field 'lvBottom'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGoodsFragment target = this.target;
    // A second call fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBackTop = null;
    target.popuWindowBg = null;
    target.llMain = null;
    target.appGoodsViewPager = null;
    target.appBarLayout = null;
    target.rlAppGoods = null;
    target.swipeAppGoods = null;
    target.tvCategory = null;
    target.ivCategory = null;
    target.rlCategory = null;
    target.tvType = null;
    target.ivType = null;
    target.rlType = null;
    target.ivDisplay = null;
    target.ivCommonRefine = null;
    target.tvDivideLine = null;
    target.chooseView = null;
    target.lvBottom = null;

    // Each anonymous listener captures the fragment, so a view that is still referenced would
    // otherwise keep the fragment reachable as well.
    rlCategoryView.setOnClickListener(null);
    rlCategoryView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    ivDisplayView.setOnClickListener(null);
    ivDisplayView = null;
    ivCommonRefineView.setOnClickListener(null);
    ivCommonRefineView = null;
  }
}
