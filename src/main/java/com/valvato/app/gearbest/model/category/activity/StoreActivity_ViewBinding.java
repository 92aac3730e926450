/*
 * Binds StoreActivity's view fields and click handlers from a source hierarchy. The constructor
 * finds each required view and checks its type. For iv_back_top, repeat_button and fl_cart it
 * attaches a debouncing listener that forwards to onClick, and keeps each view in a field so
 * unbind can detach the listener later. fl_cart is looked up only for its click and has no field
 * on the activity. unbind nulls the fields and removes the listeners, and a second call throws.
 */
package com.valvato.app.gearbest.model.category.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity activity;

  /**
   * These view references are kept here, apart from the activity fields, so the listeners can be
   * removed after those fields are nulled.
   */
  private View backTopView;

  private View repeatButtonView;

  private View cartView;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target, View source) {
    this.activity = target;

    View view;
    // Fails if the id is missing from source or is not a RecyclerView; the quoted text names the
    // field in that error.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_top, "field 'iv_back_top' and method 'onClick'");
    target.iv_back_top = Utils.castView(view, R.id.iv_back_top, "field 'iv_back_top'", ImageView.class);
    backTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_cart_num = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tv_cart_num'", TextView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = Utils.castView(view, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    repeatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View, so no type cast is checked.
    target.v_background = Utils.findRequiredView(source, R.id.v_background, "field 'v_background'");
    target.filter_activity_parent = Utils.findRequiredViewAsType(source, R.id.filter_activity_parent, "field 'filter_activity_parent'", LinearLayout.class);
    // The error text names only the method because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.fl_cart, "method 'onClick'");
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.activity;
    // Makes unbind one-shot, so it does not run again against fields it already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recycler_view = null;
    target.iv_back_top = null;
    target.tv_cart_num = null;
    target.loading_view = null;
    target.network_error_layout = null;
    target.repeat_button = null;
    target.v_background = null;
    target.filter_activity_parent = null;

    // Detaching each listener drops the anonymous classes, which capture target, from the views.
    backTopView.setOnClickListener(null);
    backTopView = null;

    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;

    cartView.setOnClickListener(null);
    cartView = null;

  }
}
