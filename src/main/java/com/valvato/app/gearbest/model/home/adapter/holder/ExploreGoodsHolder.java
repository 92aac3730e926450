/*
 * Binds one product of an Explore list tab to a grid cell and reports it to AppsFlyer. bind sets
 * the cover, the name with an optional activity tag, the discount badge, a sale label, the coupon
 * icon and the price, then sends an impression event. A tap on the card sends a click event and
 * opens the details page with the same tracking model. trackAppsFlyerClick builds that model from
 * the product, the tab name given to the constructor and a one-based rank.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.ExploreGoods;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreGoodsHolder extends RecyclerView.ViewHolder {
    private CustomDraweeView coverImage;
    private TextView discountText;
    private TagTextView goodsNameView;
    private ActTagView saleTag;
    private ImageView mobilePriceIcon, couponIcon;
    private TextView displayPrice;

    private ExploreGoods goods;
    protected ExploreActivity activity;
    private String tab;
    /**
     * Width in pixels, computed once in bindViews and reused by every bind.
     */
    private int imageSize;

    public ExploreGoodsHolder(ExploreActivity activity, View itemView, String tab) {
        super(itemView);
        this.activity = activity;
        this.tab = tab;
        bindViews();
    }

    private void bindViews() {
        coverImage = itemView.findViewById(R.id.iv_pic);
        discountText = itemView.findViewById(R.id.tv_discount);
        goodsNameView = itemView.findViewById(R.id.tv_good_name);
        displayPrice = itemView.findViewById(R.id.tv_display_price);
        mobilePriceIcon = itemView.findViewById(R.id.goods_mobile_price_image);
        saleTag = itemView.findViewById(R.id.tv_sale_tag);
        couponIcon = itemView.findViewById(R.id.iv_coupon);
        imageSize = GearbestUtil.getPopupWidth(activity);
    }


    /**
     * Used for both the impression and the click; the caller picks the event name. The inner
     * source is a JSON object with name Explore and this holder's tab, written to both the inner
     * and inner-mediasource fields. The filter field is always the empty object {}.
     */
    private AppFlyerSendGoodsModel trackAppsFlyerClick(Context context, ExploreGoods goods, String
            eventName, int position) {
        String event_name = eventName;
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(event_name);

        JSONObject af_inner_mediasource_json = new JSONObject();
        JSONObject af_filter_json = new JSONObject();
        try {
            af_inner_mediasource_json.put("name", "Explore");
            af_inner_mediasource_json.put("tab", tab);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.setAf_content_id(goods.getGoodsSn()); // the goods sn code
        model.setAf_price(String.valueOf(goods.getDisplayPrice())); // the goods display price
        model.setAf_inner_mediasource(af_inner_mediasource_json.toString()); // is a json value with name and tab keys
        model.setAf_inner(af_inner_mediasource_json.toString());
        // The rank arrives one-based from bind, so the first row reports "1".
        model.setAf_rank(String.valueOf(position));
        // The country code comes from the pipeline pref and defaults to GB.
        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(context,
                AppPrefs.pipeline, "GB"));
        model.setAf_filter(af_filter_json.toString());
        // The event is sent here, and the same model is returned so the click path can pass it on
        // to the details page.
        AppsFlyerHelper.trackModel(context, model);
        return model;
    }

    private void resizeImage() {
        int height = imageSize;
        // Cloth-category products (getClothCat() == 1) get a 400:532 portrait cover, so an
        // imageSize of 400 gives a height of 532; all other products are square.
        if (goods.getClothCat() == 1) {
            height = (int) (Float.valueOf(532) * imageSize / Float.valueOf(400));
        }
        coverImage.getLayoutParams().width = imageSize;
        coverImage.getLayoutParams().height = height;
    }

    /**
     * Sends an impression event at the end of every call, so a row rebound after scrolling is
     * reported again.
     */
    public void bind(final ExploreGoods goods, final int position) {
        this.goods = goods;
        // Resizing reads the goods field just set. The cloth image is chosen whenever
        // getClothCat() is 1.
        resizeImage();
        if (goods.getClothCat() == 1) {
            coverImage.setImage(goods.getGoodsClothImage());
        } else {
            coverImage.setImage(goods.getGoodsImage());
        }
        // Type 1 with a logo shows a logo tag, and type 2 with a title shows a colored text tag.
        // Otherwise the plain title is shown. The tag listener opens its URL only when one is set.
        final ActivityTag activityTag = goods.getActivityTag();
        if (activityTag != null) {
            goodsNameView.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityTag.getUrl())) {
                        LinkRouter.openLink(activity, activityTag.getUrl());
                    }
                }
            });

            if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                goodsNameView.setLogoTag(activityTag.getLogo(), goods.getGoodsTitle());
            } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                goodsNameView.setTextTag(activityTag.getTitle(), goods.getGoodsTitle());
                goodsNameView.setTagColors(activityTag.getBackgroundColor(),
                        activityTag.getBoardColor(), activityTag.getTitleColor());
            } else {
                goodsNameView.setText(goods.getGoodsTitle());
            }
        } else {
            goodsNameView.setText(goods.getGoodsTitle());
        }

        // The badge shows only for a discount strictly between 0 and 100; for example, 20 gives
        // 20% followed by the off string.
        if (goods.getDiscount() > 0 && goods.getDiscount() < 100) {
            String off = goods.getDiscount() + "% " + activity.getString(R.string.off);
            discountText.setText(off);
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setVisibility(View.GONE);
        }

        // Reset because holders are reused. The label may then be written by the price type, by
        // status 4 and finally by the first server mark, and the last write wins.
        saleTag.setVisibility(View.GONE);
        saleTag.reset();
        saleTag.setOnClickListener(null);
        mobilePriceIcon.setVisibility(View.GONE);
        switch (goods.getPriceType()) {
            case 1:
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setText(R.string.detail_email_only);
                break;
            case 2:
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setText(R.string.detail_presale);
                break;
            case 3:
                mobilePriceIcon.setVisibility(View.VISIBLE);
                break;
            case 11:
                // Price type 11 overrides any activity-tag decoration and listener with the
                // super-deals drawable, which opens flash sales.
                goodsNameView.setDrawableTag(R.drawable.super_deals_tag, goods.getGoodsTitle());
                goodsNameView.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(FlashSalesActivity.getStartIntent(
                                activity, 0,null));
                    }
                });
                break;
            case 7:
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setText(R.string.activity_flashsale_label);
                break;
        }

        // Status 4 replaces whatever label the price type chose with the arrival-notice text.
        if (goods.getGoodsStatus() == 4) {
            saleTag.setVisibility(View.VISIBLE);
            saleTag.setText(R.string.txt_notice_arrival);
        }

        ArrayList<GoodsServerMarks> serverMarksArrayList = goods.getServerTags();
        if (serverMarksArrayList != null && serverMarksArrayList.size() > 0) {
            // Only the first server mark is applied, and it overrides every earlier label. Its
            // click opens the mark's URL when one is present.
            final GoodsServerMarks marks = serverMarksArrayList.get(0);
            if (marks != null) {
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setColors(marks.backgroundColor,
                        marks.boardColor, marks.titleColor);
                saleTag.setText(marks.tagTitle);
                saleTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(marks.url)) {
                            LinkRouter.openLink(activity, marks.url);
                        }
                    }
                });
            }
        }

        couponIcon.setVisibility(goods.isHasCoupon() ? View.VISIBLE : View.GONE);
        String displayPriceStr = GearbestUtil.formatCurrency(activity, String.valueOf(goods.getDisplayPrice()));
        displayPrice.setText(displayPriceStr);

        // The container is looked up on each bind, and the listener captures this bind's goods and
        // position.
        itemView.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is sent first. Then the details page opens with the web SKU, the
                // ware code, false, the recommend_homepage source and the model, and af_recommend
                // is tracked last.
                AppFlyerSendGoodsModel model = trackAppsFlyerClick(activity, goods,
                        "af_list_goods_click", position + 1);

                GoodsDetailsActivity.launchActivity(activity, goods.getGoodsWebSku(),
                        goods.getWareCode(), false, "recommend_homepage", model);

                EventTracker.trackEvent(activity, "af_recommend");
            }
        });

        // send impression
        trackAppsFlyerClick(activity, goods,
                "af_goods_home_explore", position + 1);
    }

}
