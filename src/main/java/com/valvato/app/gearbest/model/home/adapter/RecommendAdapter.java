/*
 * Shows recommended goods on a product page as cards with an image, price, discount badge, a title
 * that may carry an activity tag, and a price-type icon. Every time a card is bound, it sends an
 * AppsFlyer recommendation event through trackGoodsEvent. Tapping a card sends a click event and
 * saves the goods' tracking data to GoodsStorage. It then passes a GoodsFrom with that data to the
 * OnGoodsClickListener. When a view is recycled, its pending Glide load is cleared.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailDataRecommend;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set by setGoods by reference; getItemCount treats null as empty, but getGoods and binding
     * assume a list is present.
     */
    private ArrayList<GoodsDetailDataRecommend> goodsList;
    /**
     * Card taps do nothing, not even tracking, until a listener is set.
     */
    private OnGoodsClickListener clickListener;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds an AppsFlyer model for one goods item, sends it, and returns it so the click handler
     * can reuse its JSON strings. Example: the item at adapter position 0 is passed with position
     * 1, so af_rank is "1".
     */
    private AppFlyerSendGoodsModel trackGoodsEvent(final GoodsDetailDataRecommend goods, String eventName, int position) {
        AppFlyerSendGoodsModel eventData = new AppFlyerSendGoodsModel(eventName);
        JSONObject jsonObject = new JSONObject();
        JSONObject filter = new JSONObject();
        try {
            jsonObject.put("name", "ProductDetail");
            // The tab, category and sort fields are always sent as empty strings from this page.
            jsonObject.put("tab", "");
            jsonObject.put("type", goods.getProductFrom());
            filter.put("category", "");
            filter.put("sort", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventData.setAf_content_id(goods.getGoodSn());
        eventData.setAf_price(goods.getDisplayPrice());
        eventData.setAf_rank(String.valueOf(position));
        // The same page JSON goes into both af_inner_mediasource and af_inner.
        eventData.setAf_inner_mediasource(jsonObject.toString());
        eventData.setAf_inner(jsonObject.toString());
        // The country code is read from the pipeline preference and defaults to "GB" when none is
        // stored.
        eventData.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        eventData.setAf_filter(filter.toString());
        AppsFlyerHelper.trackModel(context, eventData);
        return eventData;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Empties the list the caller passed to setGoods, because that list is held by reference; when
     * no list was ever set, nothing is redrawn.
     */
    public void clearGoods() {
        if (goodsList != null) {
            goodsList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Throws if no list has been set or the position is out of range.
     */
    public GoodsDetailDataRecommend getGoods(int position) {
        return goodsList.get(position);
    }

    public void setGoods(ArrayList<GoodsDetailDataRecommend> list) {
        goodsList = list;
        notifyDataSetChanged();
    }

    public void setClickListener(OnGoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder always builds a GoodsViewHolder, so this check only guards the cast.
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            final GoodsDetailDataRecommend recommend = goodsList.get(position);
            // Gives the image its square size before the image is requested.
            viewHolder.applyImageSize();
            viewHolder.image.setImage(recommend.getGoodsImg());
            viewHolder.priceView.setText(GearbestUtil.formatCurrency(context, recommend.getDisplayPrice()));
            // Sends the recommendation event on every bind, so a card that scrolls back into view
            // is tracked again.
            trackGoodsEvent(recommend,"af_goods_detail_recommend", position + 1);
            // The badge shows only for a discount strictly between 0 and 100. Example: 35 shows as
            // "35% " followed by the localized off text; 0 or 100 hides it.
            if (recommend.getDiscount() > 0 && recommend.getDiscount() < 100) {
                viewHolder.discountView.setText(recommend.getDiscount() + "% " + context.getString(R.string.off));
                viewHolder.discountView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.discountView.setVisibility(View.GONE);
            }
            // Titles always take exactly two lines.
            viewHolder.nameView.setLines(2);
            final ActivityTag activityTag = recommend.getActivityTag();
            if (activityTag != null) {
                // The tag listener is set only when an activity tag exists; the tap opens the tag
                // URL only if it is non-empty.
                viewHolder.nameView.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(activityTag.getUrl())) {
                            LinkRouter.openLink(context, activityTag.getUrl());
                        }
                    }
                });
                // Show type 1 with a logo draws a logo before the title. Show type 2 with a title
                // draws a colored text tag. Any other combination falls back to the plain title.
                if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                    viewHolder.nameView.setTextWithLogo(activityTag.getLogo(), recommend.getGoodTitle());
                } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                    viewHolder.nameView.setTextWithTag(activityTag.getTitle(), recommend.getGoodTitle());
                    viewHolder.nameView.setTagColors(activityTag.getBackgroundColor(), activityTag.getBoardColor(), activityTag.getTitleColor());
                } else {
                    viewHolder.nameView.setText(recommend.getGoodTitle());
                }
            } else {
                viewHolder.nameView.setText(recommend.getGoodTitle());
            }
            // The price-type icon shows only when the price type is 3.
            viewHolder.priceImage.setVisibility(recommend.getPriceType() == 3 ? View.VISIBLE : View.GONE);
            // 点击事件
            viewHolder.itemView.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, the tap sends no event and saves nothing.
                    if (clickListener != null) {
                        // The click event uses the same one-based rank as the bind event.
                        AppFlyerSendGoodsModel eventData = trackGoodsEvent(recommend, "af_list_goods_click", position + 1);
                        String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                        // The tracking data is saved for this goods item before the listener runs.
                        // The same values, plus the current time, are wrapped in GoodsBTS for the
                        // GoodsFrom passed on.
                        GoodsStorage.getInstance(context).insertGoodsBts(recommend.getGoodSn(), recommend.getDisplayPrice(), pipeline, eventData.getAf_inner_mediasource(), eventData.getAf_filter());
                        GoodsBTS goodsBTS = new GoodsBTS(recommend.getGoodSn(), recommend.getDisplayPrice(), pipeline, eventData.getAf_inner_mediasource(), eventData.getAf_filter(), System.currentTimeMillis());
                        GoodsFrom from = new GoodsFrom();
                        from.setGoodsBTS(goodsBTS);
                        // The position passed is the one captured at bind time, not a fresh
                        // adapter position.
                        clickListener.onGoodsClick(view, position ,from, eventData);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than the adapter's stored context.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_recommend, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the holder's image with Glide so a load still in progress does not fill a reused
        // view; any exception from the clear is only printed.
        if (holder != null && holder instanceof GoodsViewHolder){
            GoodsViewHolder viewHolder = (GoodsViewHolder)holder;
            if(null!=viewHolder.image){
                try {
                    Glide.with(context).clear(viewHolder.image);//取消glide加载
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public CustomDraweeView image;
        public TextView discountView;
        private TagTextView nameView;
        public TextView priceView;
        private ImageView priceImage;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (CustomDraweeView) itemView.findViewById(R.id.iv_pic);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            nameView = (TagTextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_display_price);
            priceImage = (ImageView) itemView.findViewById(R.id.goods_mobile_price_image);
        }

        /**
         * Sets the image's width and height to the same value from GearbestUtil.getPopupWidth,
         * making it square.
         */
        private void applyImageSize() {
            int size = GearbestUtil.getPopupWidth(context);
            image.getLayoutParams().width = size;
            image.getLayoutParams().height = size;
        }
    }

}
