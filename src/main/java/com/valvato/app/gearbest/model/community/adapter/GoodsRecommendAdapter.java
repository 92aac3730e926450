/*
 * Shows recommended goods as cards with an image, a price, an optional discount, a title with an
 * optional activity tag and a price-type icon. Each bind also reports an impression through the
 * activity's sendAppsfly. A click on the card reports a click event and then passes the position
 * and that event model to the listener set by setOnItemClickListener. When a row is recycled, its
 * Glide image request is cleared.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailDataRecommend;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

public class GoodsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CommunityDetailActivity activity;
    private ArrayList<GoodsDetailDataRecommend> goods;
    private OnGoodsClickListener clickListener;
    public GoodsRecommendAdapter(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * No bounds or null check; callers must pass a position below getItemCount after setGoods has
     * been called.
     */
    public GoodsDetailDataRecommend getGoodsAt(int position) {
        return this.goods.get(position);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setGoods(ArrayList<GoodsDetailDataRecommend> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnGoodsClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsRecommendHolder) {
            GoodsRecommendHolder h = (GoodsRecommendHolder) holder;
            final GoodsDetailDataRecommend model = goods.get(position);
            // Rows are reused, so the image is made square at the popup width on every bind.
            h.adjustImageSize();
            h.image.setImage(model.getGoodsImg());
            h.priceText.setText(GearbestUtil.formatCurrency(activity, model.getDisplayPrice()));

            // Shown only for a discount strictly between 0 and 100; for example 25 reads as "25% "
            // followed by the off string, while 0 or 100 hides the label.
            if (model.getDiscount() > 0 && model.getDiscount() < 100) {
                String discount = model.getDiscount() + "% " + activity.getString(R.string.off);
                h.discountText.setText(discount);
                h.discountText.setVisibility(View.VISIBLE);
            } else {
                h.discountText.setVisibility(View.GONE);
            }

            /* 商品标签活动 */
            h.titleView.setLines(2);
            // Title layout: showType 1 with a logo puts an image tag before the title, showType 2
            // with a title puts a colored text label before it, and anything else, or no tag,
            // shows the plain title.
            final ActivityTag activityTag = model.getActivityTag();
            if (activityTag != null) {
                /* 点击事件 */
                h.titleView.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag's link opens only when its url is non-empty.
                        if (!TextUtils.isEmpty(activityTag.getUrl())) {
                            LinkRouter.openLink(activity, activityTag.getUrl());
                        }
                    }
                });

                /* 活动标签 */
                if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                    /* Logo */
                    h.titleView.setImageTagText(activityTag.getLogo(), model.getGoodTitle());
                } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                    /* Title */
                    h.titleView.setTagLabelText(activityTag.getTitle(), model.getGoodTitle());
                    // Label colors are applied only in the text label case.
                    h.titleView.setLabelStyle(activityTag.getBackgroundColor(), activityTag.getBoardColor(), activityTag.getTitleColor());
                } else {
                    /* 无活动标签 */
                    h.titleView.setText(model.getGoodTitle());
                }
            } else {
                /* 无活动标签 */
                h.titleView.setText(model.getGoodTitle());
            }
            // The icon is shown only when the price type equals 3.
            h.priceTypeIcon.setVisibility(model.getPriceType() == 3 ? View.VISIBLE : View.GONE);

            /* 点击 */
            h.itemView.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The click event is built only when a listener is set, and it uses the
                        // position captured at bind time.
                        AppFlyerSendGoodsModel appFlyModel = activity.sendAppsfly(model.getGoodSn(), model.getDisplayPrice(), "af_list_goods_click", position, "mr");
                        clickListener.onGoodsClick(v, position, null, appFlyModel);
                    }
                }
            });

            /* AppsFly */
            activity.sendAppsfly(model.getGoodSn(), model.getDisplayPrice(), "af_goods_community_detail", position, "mr");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_recommend, parent, false);
        return new GoodsRecommendHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the Glide request stops a late image load from landing in a row that is about
        // to show other goods; any exception is printed and ignored.
        if (holder != null && holder instanceof GoodsRecommendHolder) {
            GoodsRecommendHolder h = (GoodsRecommendHolder) holder;
            if (h.image != null) {
                try {
                    Glide.with(activity).clear(h.image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner class so it can reach the adapter's activity; the field initializers run after
     * super(itemView), so itemView is already set when the views are looked up.
     */
    class GoodsRecommendHolder extends RecyclerView.ViewHolder {
        public CustomDraweeView image = itemView.findViewById(R.id.iv_pic);
        public TextView discountText = itemView.findViewById(R.id.tv_discount);
        private TagTextView titleView = itemView.findViewById(R.id.tv_good_name);
        public TextView priceText = itemView.findViewById(R.id.tv_display_price);
        private ImageView priceTypeIcon = itemView.findViewById(R.id.goods_mobile_price_image);

        public GoodsRecommendHolder(View itemView) {
            super(itemView);
        }

        /**
         * The layout params are changed in place, so the new size takes effect at the next layout
         * pass.
         */
        private void adjustImageSize() {
            int imageSize = GearbestUtil.getPopupWidth(activity);
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;
        }
    }
}
