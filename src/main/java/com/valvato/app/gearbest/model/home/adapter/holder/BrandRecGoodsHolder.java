/*
 * Shows one recommended product of a brand page as a cover image and a formatted price. On tap it
 * records a Brand_ Banner click event and opens the product's details page.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRecGoods;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class BrandRecGoodsHolder extends RecyclerView.ViewHolder {
    private CustomDraweeView coverImage;
    private TextView priceView;

    private Context context;

    public BrandRecGoodsHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        coverImage = itemView.findViewById(R.id.icon);
        priceView = itemView.findViewById(R.id.tv_price);
    }

    /**
     * The click label joins br_, the activity's brand name and " recommend", so brand Foo gives
     * br_Foo recommend. The context must be a BrandDetailActivity for that cast. Details open with
     * getId and getWid.
     */
    public void bind(final BrandDetailRecGoods goods) {
        String displayPriceStr = GearbestUtil.formatCurrency(context, String.valueOf(goods.getPrice()));

        priceView.setText(displayPriceStr);
        coverImage.setImage(goods.getImg());


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().sendEvent("Brand_", "Banner", "click",
                        "br_" + ((BrandDetailActivity) context).getBrandName() + " recommend");

                GoodsDetailsActivity.launchActivity(context, goods.getId(),
                        goods.getWid());

            }
        });
    }
}
