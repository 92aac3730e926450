/*
 * Binds CommunityFeatureHolder's four view fields and sends taps on the card view to the holder's
 * onClick. The holder has no field for the card, so this binding keeps it in cardView, which lets
 * unbind detach the listener. unbind nulls the holder's fields and the card reference, and it may
 * run only once.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CommunityFeatureHolder_ViewBinding implements Unbinder {
  private CommunityFeatureHolder target;
  private View cardView;

  @UiThread
  public CommunityFeatureHolder_ViewBinding(final CommunityFeatureHolder holder, View source) {
    // The holder is recorded first because unbind relies on it being non-null to tell a first call
    // from a repeat.
    this.target = holder;
    holder.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    holder.iv_feature = Utils.findRequiredViewAsType(source, R.id.iv_feature, "field 'iv_feature'", CustomDraweeView.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    holder.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    // The card is required even though it is not stored on the holder: a missing cardview id
    // throws here, naming method 'onClick' in the message.
    View view = Utils.findRequiredView(source, R.id.cardview, "method 'onClick'");
    this.cardView = view;
    // The listener captures holder, and debouncing drops rapid repeat taps before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFeatureHolder holder = this.target;
    // A second unbind finds no target and throws instead of clearing twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      holder.view_top = null;
      holder.iv_feature = null;
      holder.tv_title = null;
      holder.tv_info = null;
      // Clearing the listener drops the captured holder reference from the card view.
      this.cardView.setOnClickListener(null);
      this.cardView = null;
    }
  }
}
