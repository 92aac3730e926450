/*
 * Fills four view fields of a UserCenterActivity from its layout and routes clicks on the rule
 * text and the retry button to its onClick. The two clickable views are kept in fields so unbind
 * can remove their listeners. unbind nulls the activity's fields and listeners, and a second call
 * throws because target is already null.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  /**
   * Kept only so unbind can detach the click listeners; they are not otherwise read.
   */
  private View tvRuleView;
  private View repeatButtonView;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a missing id reports
    // every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tv_rule' and method 'onClick'");
    target.tv_rule = Utils.castView(view, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    tvRuleView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so one quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    // The retry button is wired only for clicks; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_rule = null;
    target.recyclerview = null;
    target.loading_view = null;
    target.network_error_layout = null;

    // Removing the listeners breaks the link from the views back to the activity, which the
    // anonymous listeners hold through target.
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
