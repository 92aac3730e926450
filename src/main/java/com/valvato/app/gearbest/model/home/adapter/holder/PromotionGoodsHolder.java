/*
 * Binds one gift-goods cell: image, title, and either a count label or a grey out-of-stock mask,
 * and makes the whole cell open the goods detail screen. The constructor resolves the views once
 * and bindGoods fills them for each position.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

/**
 * 赠品商品条目
 */

public class PromotionGoodsHolder extends RecyclerView.ViewHolder {

    private Context context;
    private CustomDraweeView image;
    private TextView title;
    private TextView count;
    //缺货蒙板
    private TextView greyMask;

    public PromotionGoodsHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        image = (CustomDraweeView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        count = (TextView) itemView.findViewById(R.id.tv_count);
        greyMask = (TextView) itemView.findViewById(R.id.grey_mask_view);

    }

    /**
     * 绑定赠送商品数据
     *
     * @param goods 商品数据
     */
    public void bindGoods(final PromotionGift.Goods goods) {
        // setImage is called only when a main image exists; otherwise the image view is left
        // untouched.
        if (goods.getMainImage() != null) {
            image.setImage(goods.getMainImage().getImgUrl());
        }
        title.setText(goods.getGoodsTitle());
        //剩余数量和库存数量
        int remaindCount = goods.getRemaindCount();
        int stockNum = goods.getStockNum();
        // The cell is masked as unavailable when either the remaining count or the stock is zero
        // or negative; both must be positive to show a count.
        if ((remaindCount <= 0) || (stockNum <= 0)) {
            greyMask.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
        } else {
            // The plural unit depends on getSingleCount(), the same number that is shown.
            String unitText = goods.getSingleCount() > 1 ? context.getString(R.string.pieces) : context.getString(R.string.piece);
            // getDimension returns pixels, so the size is applied in PX units to avoid scaling it
            // a second time.
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_s_14));
            // For example, a single count of 3 shows "3" followed by the plural string, and 1
            // shows "1" with the singular one.
            count.setText(goods.getSingleCount() + unitText);
            greyMask.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument passed to launchActivity is always false from this cell.
                GoodsDetailsActivity.launchActivity(context, goods.getWebGoodSn(), goods.getWarehouseCode(), false);
            }
        });

    }

}
