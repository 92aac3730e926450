/*
 * Wires StoreHeadHolder to its layout: the constructor finds each required view by id, casts it to
 * the field's type and assigns it, and for the three clickable views it also keeps a reference and
 * installs a debounced listener that forwards to the holder's onClick. unbind reverses this once,
 * clearing the holder's fields and removing those listeners; a second call throws
 * IllegalStateException. Construction and unbinding are marked for the UI thread.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class StoreHeadHolder_ViewBinding implements Unbinder {

  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private StoreHeadHolder target;

  /**
   * Kept only so unbind can remove the click listeners; the same holds for the two fields below.
   */
  private View viewIvFavoriteCount;

  private View viewTvFavoriteCount;

  private View viewContactToSeller;

  @UiThread
  public StoreHeadHolder_ViewBinding(final StoreHeadHolder target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the layout lacks the id or
    // the view has another type.
    target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", AppCompatRatingBar.class);
    // A view that is both a field and a click target is looked up once, cast separately, and saved
    // before its listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_favorite_count, "field 'tv_favorite_count' and method 'onClick'");
    target.tv_favorite_count = Utils.castView(view, R.id.tv_favorite_count, "field 'tv_favorite_count'", TextView.class);
    viewTvFavoriteCount = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread
    // after the current one, then passes the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_favorite_count, "field 'iv_favorite_count' and method 'onClick'");
    target.iv_favorite_count = Utils.castView(view, R.id.iv_favorite_count, "field 'iv_favorite_count'", ImageView.class);
    viewIvFavoriteCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contact_to_seller, "field 'ivContactToSeller' and method 'onClick'");
    target.ivContactToSeller = Utils.castView(view, R.id.iv_contact_to_seller, "field 'ivContactToSeller'", ImageView.class);
    viewContactToSeller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flStoreImage = Utils.findRequiredViewAsType(source, R.id.fl_store_image, "field 'flStoreImage'", FrameLayout.class);
    target.iv_store = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'iv_store'", CustomDraweeView.class);
    target.tvSlogan1 = Utils.findRequiredViewAsType(source, R.id.tv_slogan1, "field 'tvSlogan1'", TextView.class);
    target.tvSlogan2 = Utils.findRequiredViewAsType(source, R.id.tv_slogan2, "field 'tvSlogan2'", TextView.class);
    target.clCouponContainer = Utils.findRequiredViewAsType(source, R.id.cl_coupon_container, "field 'clCouponContainer'", ConstraintLayout.class);
    target.llCouponDetail = Utils.findRequiredViewAsType(source, R.id.ll_coupon_detail, "field 'llCouponDetail'", LinearLayout.class);
    target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'tvCouponTitle'", TextView.class);
    target.tvCouponDes = Utils.findRequiredViewAsType(source, R.id.tv_coupon_des, "field 'tvCouponDes'", TextView.class);
    target.llGetNow = Utils.findRequiredViewAsType(source, R.id.ll_get_now, "field 'llGetNow'", LinearLayout.class);
    target.tvGetNow = Utils.findRequiredViewAsType(source, R.id.tv_get_now, "field 'tvGetNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreHeadHolder target = this.target;
    // Guards against a second unbind, after which target and the saved views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is cleared so the holder keeps no references to the view tree.
    target.tv_store_name = null;
    target.rating_bar = null;
    target.tv_favorite_count = null;
    target.tv_num = null;
    target.iv_favorite_count = null;
    target.ivContactToSeller = null;
    target.flStoreImage = null;
    target.iv_store = null;
    target.tvSlogan1 = null;
    target.tvSlogan2 = null;
    target.clCouponContainer = null;
    target.llCouponDetail = null;
    target.tvCouponTitle = null;
    target.tvCouponDes = null;
    target.llGetNow = null;
    target.tvGetNow = null;

    // Listeners are detached through the saved views, since the holder's matching fields are
    // already null at this point.
    viewTvFavoriteCount.setOnClickListener(null);
    viewTvFavoriteCount = null;
    viewIvFavoriteCount.setOnClickListener(null);
    viewIvFavoriteCount = null;
    viewContactToSeller.setOnClickListener(null);
    viewContactToSeller = null;
  }
}
