/*
 * Links the four annotated fields of GoodsRecommendationsHolder to views found by id under the
 * source view; ButterKnife.bind locates this class by name. findRequiredView and
 * findRequiredViewAsType throw if an id is missing or has the wrong type, naming the quoted field
 * in the message. unbind clears the holder reference and then each field, and a second call throws
 * because the reference is already null.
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

public class GoodsRecommendationsHolder_ViewBinding implements Unbinder {
    private GoodsRecommendationsHolder holder;

    @UiThread
    public GoodsRecommendationsHolder_ViewBinding(GoodsRecommendationsHolder holder, View source) {
        this.holder = holder;
        holder.recommendGoodsListView = Utils.findRequiredViewAsType(source, R.id.recommend_goodslist_view, "field 'recommendGoodsListView'", RecyclerView.class);
        holder.line_recommend_top = Utils.findRequiredView(source, R.id.line_recommend_top, "field 'line_recommend_top'");
        holder.view_recommend_loading = Utils.findRequiredView(source, R.id.view_recommend_loading, "field 'view_recommend_loading'");
        holder.tv_goods_recommend_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_recommend_title, "field 'tv_goods_recommend_title'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsRecommendationsHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.recommendGoodsListView = null;
            holder.line_recommend_top = null;
            holder.view_recommend_loading = null;
            holder.tv_goods_recommend_title = null;
        }
    }
}
