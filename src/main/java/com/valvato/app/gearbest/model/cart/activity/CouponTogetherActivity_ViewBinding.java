/*
 * Links the activity's view fields to the views with matching ids under a given root, and sends
 * repeat_button taps to the activity's onClick through a debouncing listener. unbind nulls those
 * fields and detaches the click listener again.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.FilterGoodsListView;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class CouponTogetherActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind then throws IllegalStateException.
   */
  private CouponTogetherActivity target;

  /**
   * Kept so unbind can clear the click listener after the activity's repeat_button field has been
   * nulled.
   */
  private View repeatButtonView;

  @UiThread
  public CouponTogetherActivity_ViewBinding(final CouponTogetherActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an id is missing from the layout or has the wrong type.
    // The message names the field given in the string, so layout changes fail at bind time.
    target.dimWindowView = Utils.findRequiredView(source, R.id.dim_window_view, "field 'dimWindowView'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coupon_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.coupon_together_recyclerview, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = Utils.castView(view, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    repeatButtonView = view;
    // The debouncing listener drops clicks that come right after a previous one, so rapid taps on
    // repeat_button do not start several loadGoods calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.promoTipsTextView = Utils.findRequiredViewAsType(source, R.id.promo_tips_text_view, "field 'promoTipsTextView'", TextView.class);
    target.filterGoodsListView = Utils.findRequiredViewAsType(source, R.id.filter_goods_view, "field 'filterGoodsListView'", FilterGoodsListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkErrorLayout'", LinearLayout.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponTogetherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dimWindowView = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.repeat_button = null;
    target.promoTipsTextView = null;
    target.filterGoodsListView = null;
    target.drawerLayout = null;
    target.drawerContent = null;
    target.loadingView = null;
    target.networkErrorLayout = null;
    target.noContentView = null;

    // Detaching the listener lets the button stop holding the activity through the anonymous
    // listener.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
