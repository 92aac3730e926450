/*
 * Binds the views of a BuyTogetherActivity layout to the activity's fields and routes clicks on
 * three of them to the activity. The constructor looks up each view by id under the given root,
 * casts it to the field's type and assigns it. It attaches a debouncing click listener to the
 * show-cart text, the repeat button and the cart-count container, and keeps those three views plus
 * the activity for unbind. unbind then nulls every field it set, removes the three listeners, and
 * may succeed only once per binding.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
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

public class BuyTogetherActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" flag: set in the constructor, cleared by unbind, and a null value
   * makes a second unbind throw.
   */
  private BuyTogetherActivity activity;
  /**
   * Held only so unbind can remove the click listener; the activity's own field for this view is
   * nulled before that happens.
   */
  private View showCartView;
  private View repeatButtonView;
  private View cartCountView;

  @UiThread
  public BuyTogetherActivity_ViewBinding(final BuyTogetherActivity target, View view) {
    this.activity = target;
    // ButterKnife's findRequiredView throws when the id is absent from the layout, and the quoted
    // description names the field in that error.
    target.dimWindowView = Utils.findRequiredView(view, R.id.dim_window_view, "field 'dimWindowView'");
    target.tv_total = Utils.findRequiredViewAsType(view, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tvOfferApplied = Utils.findRequiredViewAsType(view, R.id.tv_offer_applied, "field 'tvOfferApplied'",
            TextView.class);
    // Looked up once as a plain View so the same instance serves both the typed field and the
    // click listener.
    View showCartView1 = Utils.findRequiredView(view, R.id.tv_show_cart, "field 'tv_show_cart' and method 'onClick'");
    target.tv_show_cart = Utils.castView(showCartView1, R.id.tv_show_cart, "field 'tv_show_cart'", TextView.class);
    showCartView = showCartView1;
    // All three listeners call the same target.onClick, so the activity must tell them apart by
    // the clicked view's id; rapid repeat taps are filtered by the debouncing base class before
    // doClick runs.
    showCartView1.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cart_counts_textview = Utils
        .findRequiredViewAsType(view, R.id.cart_counts_textview, "field 'cart_counts_textview'",
            TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'",
        LoadMoreRecyclerView.class);
    target.swipeRefreshLayout = Utils
        .findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'",
            SwipeRefreshLayout.class);
    target.layout_bottom = Utils.findRequiredViewAsType(view, R.id.layout_bottom, "field 'layout_bottom'",
        LinearLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loading_view'",
        LinearLayout.class);
    View repeatButtonView1 = Utils.findRequiredView(view, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = Utils.castView(repeatButtonView1, R.id.repeat_button, "field 'repeat_button'",
        CenterDrawableButton.class);
    repeatButtonView = repeatButtonView1;
    // Same forwarding as the show-cart listener, so repeat taps reach onClick debounced with the
    // other two bound views.
    repeatButtonView1.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.network_error_layout = Utils
        .findRequiredViewAsType(view, R.id.network_error_layout, "field 'network_error_layout'",
            LinearLayout.class);
    target.promoTipsTextView = Utils
        .findRequiredViewAsType(view, R.id.promo_tips_text_view, "field 'promoTipsTextView'",
            TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_View, "field 'emptyView'",
        NoContentView.class);
    target.mainContainer = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mainContainer'",
        Group.class);
    target.filterGoodsListView = Utils.findRequiredViewAsType(view, R.id.filter_goods_view,
        "field 'filterGoodsListView'", FilterGoodsListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawerLayout'",
        DrawerLayout.class);
    target.drawerContent = Utils.findRequiredViewAsType(view, R.id.drawer_content, "field 'drawerContent'",
        FrameLayout.class);
    View cartCountView1 = Utils.findRequiredView(view, R.id.layout_cart_count, "field 'cartCountContainer' and method 'onClick'");
    target.cartCountContainer = Utils.castView(cartCountView1, R.id.layout_cart_count, "field 'cartCountContainer'",
        FrameLayout.class);
    cartCountView = cartCountView1;
    // The third view forwarded to target.onClick, which must also handle the layout_cart_count id.
    cartCountView1.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  public void unbind() {
    BuyTogetherActivity target = this.activity;
    // Calling unbind twice lands here, because the first call cleared activity.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared first so any later unbind fails fast even if a step below throws.
      this.activity = null;
      target.dimWindowView = null;
      target.tv_total = null;
      target.tvOfferApplied = null;
      target.tv_show_cart = null;
      target.cart_counts_textview = null;
      target.recyclerView = null;
      target.swipeRefreshLayout = null;
      target.layout_bottom = null;
      target.loading_view = null;
      target.repeat_button = null;
      target.network_error_layout = null;
      target.promoTipsTextView = null;
      target.emptyView = null;
      target.mainContainer = null;
      target.filterGoodsListView = null;
      target.drawerLayout = null;
      target.drawerContent = null;
      target.cartCountContainer = null;
      // Removing the listener drops the anonymous class that holds a reference to the activity, so
      // the view no longer keeps it reachable.
      this.showCartView.setOnClickListener(null);
      this.showCartView = null;
      this.repeatButtonView.setOnClickListener(null);
      this.repeatButtonView = null;
      this.cartCountView.setOnClickListener(null);
      this.cartCountView = null;
    }
  }
}
