/*
 * Fills the rows of the user's review list and routes each row's button. Every row shows the
 * product image, title and formatted price. The host fragment's reviewsType, read at bind time,
 * picks the button label and what a click opens: the review editor for type 0, the existing review
 * for type 1.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.model.account.activity.DetailReviewActivity;
import com.valvato.app.gearbest.model.account.bean.MyReviewItem;
import com.valvato.app.gearbest.model.account.bean.MyVideo;
import com.valvato.app.gearbest.model.account.fragment.MyReviewFragment;
import com.valvato.app.gearbest.model.community.activity.WriteReviewsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class UserReviewsAdapter extends FooterListAdapter {
    private Context context;
    private MyReviewFragment fragment;
    /**
     * The fragment supplies reviewsType and launches the editor, so the adapter keeps a reference
     * to it as well as to the context.
     */
    public UserReviewsAdapter(Context context, MyReviewFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Items come from the base adapter's list and are cast to MyReviewItem, so only such items
        // may be added.
        final MyReviewItem reviewItem = (MyReviewItem) getItems().get(position);
        ViewHolder1 holder1 = (ViewHolder1) viewHolder;
        String goodsImage = reviewItem.goodsImage;
        holder1.my_review_item_icon.setImage(goodsImage);
        holder1.my_review_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailsActivity.launchActivity(context, reviewItem.webGoodSn, reviewItem.warehouseCode);
            }
        });
        String goodsTitle = reviewItem.goodsTitle;
        holder1.my_review_item_title.setText(goodsTitle);

        String price = reviewItem.price;
        holder1.my_review_item_price.setText(GearbestUtil.formatCurrency(context,price));
        // 0: not yet reviewed, 1: already reviewed
        final int reviewsType = fragment.reviewsType;
        if (reviewsType == 0) {
            holder1.my_review_item_button.setText(R.string.write_review);
        } else if (reviewsType == 1) {
            holder1.my_review_item_button.setText(R.string.see_your_review);
        }
        holder1.my_review_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reviewsType == 0) {
                    // The editor takes a MyVideo built from the review item's goods and order
                    // fields.
                    MyVideo myVideo = new MyVideo();
                    myVideo.setGoods_sn(reviewItem.goodsSn);
                    myVideo.setOrderSn(reviewItem.orderSn);
                    myVideo.setGoods_img(reviewItem.goodsImage);
                    myVideo.setGoods_name(reviewItem.goodsTitle);
                    myVideo.setShop_price(reviewItem.price);
                    if (fragment != null && context != null) {
                        // Started from the fragment, so the result is delivered to the fragment
                        // with request code 1. Nothing starts if either reference is null.
                        fragment.startActivityForResult(WriteReviewsActivity.getStartIntent(context, myVideo), 1);
                    }
                } else if (reviewsType == 1) {
                    context.startActivity(DetailReviewActivity.getStartIntent(context,reviewItem));
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.account_review_item, viewGroup, false);
        return new ViewHolder1(view);
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.my_review_item_icon)
        CustomDraweeView my_review_item_icon;
        @BindView(R.id.my_review_item_title)
        TextView my_review_item_title;
        @BindView(R.id.my_review_item_color)
        TextView my_review_item_color;
        @BindView(R.id.my_review_item_price)
        TextView my_review_item_price;
        @BindView(R.id.my_review_item_button)
        Button my_review_item_button;

        ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
