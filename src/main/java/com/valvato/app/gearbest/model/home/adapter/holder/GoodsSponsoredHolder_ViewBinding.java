/*
 * Connects the four view fields of GoodsSponsoredHolder to the views with matching ids under the
 * row view, and clears them again on unbind. The lookups are required, so a missing id makes
 * construction fail with the field named in the message. unbind sets each field back to null and
 * can run only once per binding.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class GoodsSponsoredHolder_ViewBinding implements Unbinder {
  private GoodsSponsoredHolder target;

  @UiThread
  public GoodsSponsoredHolder_ViewBinding(GoodsSponsoredHolder target, View source) {
    this.target = target;

    // The typed lookups also check that the found views are a RecyclerView and a TextView.
    target.recommendGoodsListView = Utils.findRequiredViewAsType(source, R.id.recommend_goodslist_view, "field 'recommendGoodsListView'", RecyclerView.class);
    target.line_recommend_top = Utils.findRequiredView(source, R.id.line_recommend_top, "field 'line_recommend_top'");
    target.view_recommend_loading = Utils.findRequiredView(source, R.id.view_recommend_loading, "field 'view_recommend_loading'");
    target.tv_goods_recommend_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_recommend_title, "field 'tv_goods_recommend_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSponsoredHolder target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendGoodsListView = null;
    target.line_recommend_top = null;
    target.view_recommend_loading = null;
    target.tv_goods_recommend_title = null;
  }
}
