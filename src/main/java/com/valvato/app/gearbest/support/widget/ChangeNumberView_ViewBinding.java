/*
 * Wires ChangeNumberView's five controls. For each id it finds the required view, casts it into
 * the matching field and attaches a debouncing click listener that forwards to the view's onClick.
 * It keeps its own reference to each view, so unbind can detach the listeners after clearing the
 * target's fields. unbind may be called only once, because a second call finds the target already
 * null and throws.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ChangeNumberView_ViewBinding implements Unbinder {
  private ChangeNumberView target;

  /**
   * These references outlive the target's fields, which lets unbind still reach each view to
   * remove its listener.
   */
  private View reduceNumberLayoutView;

  private View reduceNumberIvView;

  private View showNumberTvView;

  private View addNumberLayoutView;

  private View addNumberIvView;

  @UiThread
  public ChangeNumberView_ViewBinding(final ChangeNumberView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing. The message names both the field and the click method that need
    // this view.
    view = Utils.findRequiredView(source, R.id.reduce_number_layout, "field 'reduce_number_layout' and method 'onClick'");
    target.reduce_number_layout = Utils.castView(view, R.id.reduce_number_layout, "field 'reduce_number_layout'", RelativeLayout.class);
    reduceNumberLayoutView = view;
    // Debouncing ignores further clicks until the main thread has run its reset, so a quick double
    // tap is counted once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick tells the controls apart by p0's id, so a single method serves all five
        // listeners.
        target.onClick(p0);
      }
    });
    // Same find, cast, store and listen pattern as above, repeated for each remaining control.
    view = Utils.findRequiredView(source, R.id.reduce_number_iv, "field 'reduceNumberIv' and method 'onClick'");
    target.reduceNumberIv = Utils.castView(view, R.id.reduce_number_iv, "field 'reduceNumberIv'", ImageView.class);
    reduceNumberIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_number_tv, "field 'showNumberTv' and method 'onClick'");
    target.showNumberTv = Utils.castView(view, R.id.show_number_tv, "field 'showNumberTv'", TextView.class);
    showNumberTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_number_layout, "field 'add_number_layout' and method 'onClick'");
    target.add_number_layout = Utils.castView(view, R.id.add_number_layout, "field 'add_number_layout'", RelativeLayout.class);
    addNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_number_iv, "field 'addNumberIv' and method 'onClick'");
    target.addNumberIv = Utils.castView(view, R.id.add_number_iv, "field 'addNumberIv'", ImageView.class);
    addNumberIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNumberView target = this.target;
    // Guard against a second unbind, since the target was nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the target's fields, so the view no longer holds the bound children through them.
    target.reduce_number_layout = null;
    target.reduceNumberIv = null;
    target.showNumberTv = null;
    target.add_number_layout = null;
    target.addNumberIv = null;

    // Removing each listener drops the anonymous class that captured the target, and nulling the
    // reference releases the view.
    reduceNumberLayoutView.setOnClickListener(null);
    reduceNumberLayoutView = null;
    reduceNumberIvView.setOnClickListener(null);
    reduceNumberIvView = null;
    showNumberTvView.setOnClickListener(null);
    showNumberTvView = null;
    addNumberLayoutView.setOnClickListener(null);
    addNumberLayoutView = null;
    addNumberIvView.setOnClickListener(null);
    addNumberIvView = null;
  }
}
