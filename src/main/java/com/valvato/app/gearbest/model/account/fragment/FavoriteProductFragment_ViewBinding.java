/*
 * Binds the favourite-products screen's views to fields of a FavoriteProductFragment and sends
 * retry-button clicks to its onClick. Binding covers the list and its refresh wrapper, the empty,
 * loading and network-error states, a bottom edit bar with select-all, delete and add-to-cart
 * controls, and a tab strip with its container. The constructor must run on the UI thread against
 * the inflated layout before the fragment touches these fields. unbind clears them once the view
 * is gone, and a second call throws.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.google.android.material.tabs.TabLayout;

public class FavoriteProductFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it as its guard.
   */
  private FavoriteProductFragment target;

  /**
   * Kept only so that unbind can remove the click listener again.
   */
  private View repeatButton;

  @UiThread
  public FavoriteProductFragment_ViewBinding(final FavoriteProductFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent or the found view is not of the given class;
    // the quoted text names the field in that error.
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'emptyContainer'", NoContentView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    // The refresh layout and list come from the swipe_my_reviews and rl_my_reviews ids, so the
    // layout used with this fragment must define those ids.
    target.swipeCoupon = Utils.findRequiredViewAsType(source, R.id.swipe_my_reviews, "field 'swipeCoupon'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rl_my_reviews, "field 'recyclerview'", LoadMoreRecyclerView.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.editConatainer = Utils.findRequiredViewAsType(source, R.id.bottom_edit_container, "field 'editConatainer'", FrameLayout.class);
    target.cbtSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbtSelectAll'", CheckBox.class);
    target.btnDeleteAll = Utils.findRequiredViewAsType(source, R.id.bottom_delete_btn, "field 'btnDeleteAll'", GBButton.class);
    target.btnAddCart = Utils.findRequiredViewAsType(source, R.id.bottom_add_cart, "field 'btnAddCart'", GBButton.class);
    // The tab strip and its row are bound only by this class, not by the FavoriteStoreFragment
    // binding, so the layout used here needs both ids.
    target.tab_fav = Utils.findRequiredViewAsType(source, R.id.tab_fav, "field 'tab_fav'", TabLayout.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    repeatButton = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    // Clicks are debounced, so rapid repeats collapse into one call, and the clicked view is
    // passed on unchanged to the fragment.
    repeatButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteProductFragment target = this.target;
    // Clearing this.target before the fields makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset so the fragment holds no views from a destroyed
    // hierarchy.
    target.emptyContainer = null;
    target.loadingView = null;
    target.networkView = null;
    target.swipeCoupon = null;
    target.recyclerview = null;
    target.network_error_msg = null;
    target.editConatainer = null;
    target.cbtSelectAll = null;
    target.btnDeleteAll = null;
    target.btnAddCart = null;
    target.tab_fav = null;
    target.ll_tab = null;

    // Detaching the listener drops the view's path back to the captured fragment.
    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
