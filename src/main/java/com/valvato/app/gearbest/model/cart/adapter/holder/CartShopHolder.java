/*
 * RecyclerView holder that binds five views of a row through ButterKnife and keeps the row's root
 * view.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CartShopHolder extends RecyclerView.ViewHolder {


    /**
     * Same object as itemView; kept privately and exposed through getRootView.
     */
    private View rootView;
    @BindView(R.id.store_name_view)
    public TextView storeNameView;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.select_goods_checkbox)
    public ImageView selectGoodsCheckbox;
    @BindView(R.id.store_coupon_view)
    public TextView storeCouponView;
    @BindView(R.id.store_title_container)
    public LinearLayout storeTitleContainer;

    public CartShopHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // Runs CartShopHolder_ViewBinding after super, so itemView is already set; a missing id
        // throws here.
        ButterKnife.bind(this, itemView);

    }

    public View getRootView() {
        return rootView;
    }
}
