package com.valvato.app.gearbest.model.category.adapter.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.bean.StoreGoodsBean;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;

/**
 * One goods cell of the store page's two-column grid; a tap opens the goods detail.
 */
public class StoreGoodsHolder extends RecyclerView.ViewHolder {
    private final StoreActivity activity;
    private final CustomDraweeView ivGoods;
    private final TextView tvTitle;
    private final TextView tvPrice;
    private final TextView tvShopPrice;
    private final TextView tvDiscount;

    public StoreGoodsHolder(StoreActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ivGoods = itemView.findViewById(R.id.iv_goods);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvShopPrice = itemView.findViewById(R.id.tv_shop_price);
        tvDiscount = itemView.findViewById(R.id.tv_discount);
        tvShopPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The discount label shows only for a positive off percent.
     */
    public void bindGoods(final StoreGoodsBean goods) {
        ivGoods.loadImage(goods.getImage(), DisplayUtils.getScreenWidth(activity) / 2);
        tvTitle.setText(goods.getTitle());
        tvPrice.setText(GearbestUtil.formatCurrency(activity, goods.getPrice()));
        tvShopPrice.setText(GearbestUtil.formatCurrency(activity, goods.getShopPrice()));
        if (goods.getOffPercent() > 0) {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(goods.getOffPercent() + "% " + activity.getString(R.string.off));
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.launchActivity(activity, goods.getWebGoodsSn(), goods.getWid());
            }
        });
    }
}
