/*
 * Fills the four views that ChooseProvinceActivity marks with @BindView, including the province
 * header text, by looking them up in the given root view, and nulls them again on unbind.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.valvato.app.gearbest.R;

public class ChooseProvinceActivity_ViewBinding implements Unbinder {
  private ChooseProvinceActivity target;

  @UiThread
  public ChooseProvinceActivity_ViewBinding(ChooseProvinceActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so activity_choose_province must hold all four ids.
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProvinceActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProvince = null;
    target.recyclerView = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
  }
}
