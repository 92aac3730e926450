/*
 * Holds the six views of one recommended-goods card plus the card's root view. The constructor
 * lets ButterKnife fill the annotated fields by layout id, then keeps the root in itemLayout; the
 * class does not extend RecyclerView.ViewHolder.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class AccountRecommendViewHolder {
    @BindView(R.id.cv_container)
    public CardView container;
    @BindView(R.id.iv_pic)
    public CustomDraweeView goodsImageView;
    @BindView(R.id.tv_discount)
    public TextView discountTV;
    @BindView(R.id.tv_good_name)
    public TagTextView goodsNameTv;
    @BindView(R.id.goods_mobile_price_image)
    public ImageView goodsMobilePriceIv;
    @BindView(R.id.tv_display_price)
    public TextView displayPriceTv;
    /**
     * Not annotated, so binding leaves it alone; only the constructor sets it, to the whole row
     * view passed in.
     */
    public View itemLayout;

    public AccountRecommendViewHolder(@NonNull View itemView) {
        // Binding runs before the row view is stored, so a missing required view throws before the
        // holder is half built.
        ButterKnife.bind(this, itemView);
        this.itemLayout = itemView;
    }
}
