/*
 * Connects a BrandDetailActivity's view fields to the views inside a given root view, and later
 * clears those references again. The constructor looks up each view by its resource id and assigns
 * it to the matching field on the activity. unbind then sets every one of those fields back to
 * null. The binding keeps the activity reference between the two calls, so the constructor must
 * run before unbind, and unbind can succeed only once.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;

public class BrandDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  private BrandDetailActivity target;

  @UiThread
  public BrandDetailActivity_ViewBinding(BrandDetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts the view to the given class, failing with a
    // message that names the field if the view is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.repeat_button = Utils.findRequiredViewAsType(source, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    // Bound without a type argument, so the field receives a plain View.
    target.popuWindowBg = Utils.findRequiredView(source, R.id.v_popuwindow_bg, "field 'popuWindowBg'");
    target.tab_container = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tab_container'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", FrameLayout.class);
    target.ivBackTop = Utils.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop'");
    target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tvCartNum'", TextView.class);
    target.flCart = Utils.findRequiredViewAsType(source, R.id.fl_cart, "field 'flCart'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call super so that these fields are also released.
   */
  @Override
  @CallSuper
  public void unbind() {
    BrandDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the null check above.
    this.target = null;

    // Sets the activity's view fields back to null, so the activity no longer holds the bound
    // views.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.loading_view = null;
    target.popuWindowBg = null;
    target.tab_container = null;
    target.drawerLayout = null;
    target.drawerContent = null;
    target.ivBackTop = null;
    target.tvCartNum = null;
    target.flCart = null;
  }
}
