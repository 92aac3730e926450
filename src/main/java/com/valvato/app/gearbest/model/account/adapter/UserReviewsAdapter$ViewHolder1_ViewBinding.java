/*
 * Binds the five views of a review row to ViewHolder1's fields: product icon, title, color, price
 * and action button. unbind nulls them again.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class UserReviewsAdapter$ViewHolder1_ViewBinding implements Unbinder {
  private UserReviewsAdapter.ViewHolder1 target;

  @UiThread
  public UserReviewsAdapter$ViewHolder1_ViewBinding(UserReviewsAdapter.ViewHolder1 target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not in the layout or the view is not of
    // the expected type, so account_review_item must contain all five views.
    target.my_review_item_icon = Utils.findRequiredViewAsType(source, R.id.my_review_item_icon, "field 'my_review_item_icon'", CustomDraweeView.class);
    target.my_review_item_title = Utils.findRequiredViewAsType(source, R.id.my_review_item_title, "field 'my_review_item_title'", TextView.class);
    target.my_review_item_color = Utils.findRequiredViewAsType(source, R.id.my_review_item_color, "field 'my_review_item_color'", TextView.class);
    target.my_review_item_price = Utils.findRequiredViewAsType(source, R.id.my_review_item_price, "field 'my_review_item_price'", TextView.class);
    target.my_review_item_button = Utils.findRequiredViewAsType(source, R.id.my_review_item_button, "field 'my_review_item_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReviewsAdapter.ViewHolder1 target = this.target;
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_review_item_icon = null;
    target.my_review_item_title = null;
    target.my_review_item_color = null;
    target.my_review_item_price = null;
    target.my_review_item_button = null;
  }
}
