/*
 * Fills the view fields of a CategoryFilterAddressFragment from its inflated layout and clears
 * them again. The constructor finds each of the ten views by resource id, and unbind nulls the
 * same ten fields. No listeners are set here, because that fragment installs its own in initView.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.valvato.app.gearbest.R;

public class CategoryFilterAddressFragment_ViewBinding implements Unbinder {
  private CategoryFilterAddressFragment target;

  @UiThread
  public CategoryFilterAddressFragment_ViewBinding(CategoryFilterAddressFragment target,
      View source) {
    // Each lookup throws if the id is missing from source or the view is of a different class, and
    // the message names the field.
    this.target = target;

    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
    target.lv_country = Utils.findRequiredViewAsType(source, R.id.lv_country, "field 'lv_country'", ListView.class);
    target.rl_recycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rl_recycler'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.main_toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ll_country = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'll_country'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterAddressFragment target = this.target;
    // unbind may run only once. Because this.target is cleared first, a second call fails here
    // without touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_country = null;
    target.recyclerView = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
    target.lv_country = null;
    target.rl_recycler = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ll_country = null;
  }
}
