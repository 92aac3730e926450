/*
 * Holds the views of one recommended product tile together with the tile's root view; the
 * constructor fills the annotated fields through ButterKnife, which runs
 * CartRecommendViewHolder_ViewBinding.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CartRecommendViewHolder {
    @BindView(R.id.iv_pic)
    public CustomDraweeView iv_pic;
    @BindView(R.id.tv_discount)
    public TextView tv_discount;
    @BindView(R.id.tv_good_name)
    public TagTextView tv_good_name;
    @BindView(R.id.tv_display_price)
    public TextView tv_display_price;
    public View rootView;
    @BindView(R.id.goods_mobile_price_image)
    public ImageView goods_mobile_price_image;

    public CartRecommendViewHolder(@NonNull View rootView) {
        // Throws here if the layout lacks any of the annotated ids.
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
    }
}
