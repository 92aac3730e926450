/*
 * Finds the required Review view by id under the source view and assigns it to goodsReviewView,
 * throwing if it is missing or not a Review. unbind nulls the holder reference and that field, and
 * throws if called again.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.Review;

public class GoodsReviewsHolder_ViewBinding implements Unbinder {
    private GoodsReviewsHolder holder;

    @UiThread
    public GoodsReviewsHolder_ViewBinding(GoodsReviewsHolder holder, View source) {
        this.holder = holder;
        holder.goodsReviewView = Utils.findRequiredViewAsType(source, R.id.goods_review_view, "field 'goodsReviewView'", Review.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsReviewsHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.goodsReviewView = null;
        }
    }
}
