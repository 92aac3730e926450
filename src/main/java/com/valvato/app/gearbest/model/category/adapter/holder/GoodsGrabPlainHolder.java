/*
 * Provides a concrete GoodsGrabHolder that runs ButterKnife binding on its item view once, in the
 * constructor, before the adapter binds any model to it.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;

public class GoodsGrabPlainHolder extends GoodsGrabHolder {

    public GoodsGrabPlainHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Context context, GoodsGrabBaseModel model, int parentPosition, int viewType) {

    }
}
