/*
 * Binds the favourite-stores screen's views to fields of a FavoriteStoreFragment and forwards
 * retry-button clicks to its onClick. The list, its refresh wrapper, the empty, loading and error
 * views and the bottom edit bar are bound the same way as for the product favourites, but without
 * the tab views. Construction must happen on the UI thread after inflation. unbind, called once,
 * nulls every bound field and removes the listener.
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

public class FavoriteStoreFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; its null value is how a repeated unbind is
   * detected.
   */
  private FavoriteStoreFragment target;

  /**
   * Only the retry button needs a reference here, since it is the only view given a listener.
   */
  private View repeatButton;

  @UiThread
  public FavoriteStoreFragment_ViewBinding(final FavoriteStoreFragment target, View source) {
    this.target = target;

    // Throws at bind time if noContentView is missing or is not a NoContentView, so the fragment
    // never sees a half-bound layout.
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'emptyContainer'", NoContentView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    target.swipeCoupon = Utils.findRequiredViewAsType(source, R.id.swipe_my_reviews, "field 'swipeCoupon'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rl_my_reviews, "field 'recyclerview'", LoadMoreRecyclerView.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    // The edit bar and its checkbox and buttons are all required, so the layout must include them
    // even if they start hidden.
    target.editConatainer = Utils.findRequiredViewAsType(source, R.id.bottom_edit_container, "field 'editConatainer'", FrameLayout.class);
    target.cbtSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbtSelectAll'", CheckBox.class);
    target.btnDeleteAll = Utils.findRequiredViewAsType(source, R.id.bottom_delete_btn, "field 'btnDeleteAll'", GBButton.class);
    target.btnAddCart = Utils.findRequiredViewAsType(source, R.id.bottom_add_cart, "field 'btnAddCart'", GBButton.class);
    repeatButton = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    // Debouncing keeps a burst of taps from starting several retries; each accepted tap calls
    // onClick with the button.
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
    FavoriteStoreFragment target = this.target;
    // Reached when unbind is called a second time, after the first has cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting the fields lets the fragment outlive its view without keeping the old views alive.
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

    // Removing the listener ends the reference chain from the button back to the fragment.
    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
