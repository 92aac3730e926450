/*
 * Defines an abstract RecyclerView holder whose subclasses fill their row from a
 * GoodsGrabBaseModel, receiving the context, the parent item's position and the adapter view type
 * with each bind.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;

/**
 * Desc:单品抢购相关view holder
 */

public abstract class GoodsGrabHolder extends RecyclerView.ViewHolder {

    public GoodsGrabHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     */
    public abstract void bindData(Context context, GoodsGrabBaseModel model, int parentPosition, int viewType);
}
