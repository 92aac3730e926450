/*
 * Connects a GadgetDealsFragment to its inflated layout. The constructor finds each required view
 * in source and stores it in the fragment field of the same role. Only repeat_button gets a
 * debounced click listener, which calls the fragment's onClick. unbind nulls every bound field,
 * detaches that listener, and throws if called twice.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.ChooseHomeView;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public class GadgetDealsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on a null value to detect a repeated
   * call.
   */
  private GadgetDealsFragment target;

  /**
   * Holds repeat_button's view so unbind can detach its listener, which captures the fragment.
   */
  private View repeatButtonView;

  /**
   * Runs on the main thread, where views are created and touched.
   */
  @UiThread
  public GadgetDealsFragment_ViewBinding(final GadgetDealsFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws during binding, with the quoted field name in the message, so the layout
    // and these fields must stay in step; a view of the wrong class also throws.
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    // Fetched as a plain View so the same object serves both the cast into the field and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    // Cast to CenterDrawableButton; a different widget type at this id throws here.
    target.repeat_button = Utils.castView(view, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    repeatButtonView = view;
    // A tap arriving before clicks are re-enabled on the main thread is dropped, so one burst of
    // taps gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.chooseHomeView = Utils.findRequiredViewAsType(source, R.id.chooseHomeView, "field 'chooseHomeView'", ChooseHomeView.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.rl_gadget_deals = Utils.findRequiredViewAsType(source, R.id.rl_gadget_deals, "field 'rl_gadget_deals'", LoadMoreRecyclerView.class);
    target.swipe_gadget_deals = Utils.findRequiredViewAsType(source, R.id.swipe_gadget_deals, "field 'swipe_gadget_deals'", SwipeRefreshLayout.class);
    target.rlBackTop = Utils.findRequiredViewAsType(source, R.id.rl_back_top, "field 'rlBackTop'", RelativeLayout.class);
    target.gadgetSalesViewPager = Utils.findRequiredViewAsType(source, R.id.gadget_sales_viewPager, "field 'gadgetSalesViewPager'", CustomLoopViewPager.class);
    target.gadgetSalesPagerContainer = Utils.findRequiredViewAsType(source, R.id.gadget_sales_pager_container, "field 'gadgetSalesPagerContainer'", RelativeLayout.class);
    target.gadgetSalesAppbarLayout = Utils.findRequiredViewAsType(source, R.id.gadget_sales_appbarLayout, "field 'gadgetSalesAppbarLayout'", AppBarLayout.class);
    // Bound as a plain View, so no type check applies to it.
    target.popuWindowBg = Utils.findRequiredView(source, R.id.v_popuwindow_bg, "field 'popuWindowBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GadgetDealsFragment target = this.target;
    // The first unbind leaves target null, so calling it again throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views while the fragment object itself may live on.
    target.network_error_msg = null;
    target.loading_view = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.chooseHomeView = null;
    target.noContentView = null;
    target.rl_gadget_deals = null;
    target.swipe_gadget_deals = null;
    target.rlBackTop = null;
    target.gadgetSalesViewPager = null;
    target.gadgetSalesPagerContainer = null;
    target.gadgetSalesAppbarLayout = null;
    target.popuWindowBg = null;

    // Detached before the reference is dropped, so the button no longer holds the fragment through
    // its listener.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
