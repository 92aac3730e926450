/*
 * Wires and unwires an AccountRecommendViewHolder's views. The constructor looks up each of the
 * six ids in the source view and casts the result to the field's type, with ButterKnife's Utils
 * throwing if a view is absent or of another type. unbind later sets those same fields to null and
 * forgets the holder, and works once per instance.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class AccountRecommendViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private AccountRecommendViewHolder target;

    @UiThread
    public AccountRecommendViewHolder_ViewBinding(AccountRecommendViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.cv_container, "field 'container'", CardView.class);
        target.goodsImageView = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'goodsImageView'", CustomDraweeView.class);
        target.discountTV = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'discountTV'", TextView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'goodsNameTv'", TagTextView.class);
        target.goodsMobilePriceIv = Utils.findRequiredViewAsType(source, R.id.goods_mobile_price_image, "field 'goodsMobilePriceIv'", ImageView.class);
        target.displayPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_display_price, "field 'displayPriceTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountRecommendViewHolder target = this.target;
        // A second unbind throws instead of silently passing, since target was already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // itemLayout is left as is, since this binding never set it.
        target.container = null;
        target.goodsImageView = null;
        target.discountTV = null;
        target.goodsNameTv = null;
        target.goodsMobilePriceIv = null;
        target.displayPriceTv = null;
    }
}
