/*
 * Connects the holder's annotated fields and click handler to views when the binding is built, and
 * disconnects them in unbind. The constructor looks up each id in the source view and assigns the
 * result to the holder's package-visible field. For the two clickable ids it also keeps its own
 * reference so unbind can remove their listeners. unbind can succeed once; a second call throws
 * because target is cleared at its start.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class GoodsDiscusstionHolder_ViewBinding implements Unbinder {
  private GoodsDiscusstionHolder target;

  /**
   * Held apart from the holder's fields, because unbind nulls those fields before it detaches the
   * listeners.
   */
  private View layoutDiscustionView;

  private View discusstionAskView;

  @UiThread
  public GoodsDiscusstionHolder_ViewBinding(final GoodsDiscusstionHolder target, View source) {
    this.target = target;

    View view;
    // The lookup fails with a message naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.layout_discustion, "field 'layout_discustion' and method 'onClick'");
    target.layout_discustion = Utils.castView(view, R.id.layout_discustion, "field 'layout_discustion'", RelativeLayout.class);
    layoutDiscustionView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // launches the discussion screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mQandARV = Utils.findRequiredViewAsType(source, R.id.q_and_a_rv, "field 'mQandARV'", RecyclerView.class);
    target.discusstion_empty = Utils.findRequiredView(source, R.id.discusstion_empty, "field 'discusstion_empty'");
    view = Utils.findRequiredView(source, R.id.discusstion_ask, "field 'discusstion_ask' and method 'onClick'");
    // The field is declared as a plain View, so no cast is needed here.
    target.discusstion_ask = view;
    discusstionAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tip_promotion = Utils.findRequiredViewAsType(source, R.id.tip_promotion, "field 'tip_promotion'", TextView.class);
    target.discusstion_more = Utils.findRequiredViewAsType(source, R.id.discusstion_more, "field 'discusstion_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDiscusstionHolder target = this.target;
    // Throws on a second unbind instead of failing later on listener views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_discustion = null;
    target.mQandARV = null;
    target.discusstion_empty = null;
    target.discusstion_ask = null;
    target.tip_promotion = null;
    target.discusstion_more = null;

    // Removing the listeners releases the anonymous classes' captured reference to the holder.
    layoutDiscustionView.setOnClickListener(null);
    layoutDiscustionView = null;
    discusstionAskView.setOnClickListener(null);
    discusstionAskView = null;
  }
}
