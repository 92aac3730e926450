/*
 * Connects MyPointFragment to its layout. The constructor finds the three required views by id,
 * assigns them to the fragment's fields, and routes repeat_button clicks to onClick through a
 * debouncing listener. unbind clears those fields and the listener, and it may run only once.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class MyPointFragment_ViewBinding implements Unbinder {
  private MyPointFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View repeatButton;

  @UiThread
  public MyPointFragment_ViewBinding(final MyPointFragment target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.networkView = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ry_point, "field 'recyclerView'", LoadMoreRecyclerView.class);
    // Fails if the layout lacks this view, and names onClick in the error message.
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButton = view;
    // The debouncing listener ignores repeated rapid clicks before handing the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointFragment target = this.target;
    // Because target is nulled next, a second unbind fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.networkView = null;
    target.recyclerView = null;

    repeatButton.setOnClickListener(null);
    repeatButton = null;
  }
}
