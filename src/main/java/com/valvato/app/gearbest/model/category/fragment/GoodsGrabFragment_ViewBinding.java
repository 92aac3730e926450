/*
 * ButterKnife binding for GoodsGrabFragment: the constructor looks up three views in the inflated
 * layout by id and assigns them to the fragment's fields, and unbind clears them again.
 * findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.NoContentView;

public class GoodsGrabFragment_ViewBinding implements Unbinder {
  private GoodsGrabFragment target;

  @UiThread
  public GoodsGrabFragment_ViewBinding(GoodsGrabFragment target, View source) {
    this.target = target;

    target.dataRV = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'dataRV'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsGrabFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRV = null;
    target.loadingView = null;
    target.noContentView = null;
  }
}
