/*
 * Binds one super deals goods row: the discount badge, plate title, image, display price, a
 * struck-through shop price when it is higher, the activity tag and the store title. Clicking the
 * content opens goods details with a click tracking model, and every bind also builds an exposure
 * tracking model. trackGoodsEvent sends a model to AppsFlyer at once only when the holder's tab
 * index equals the current tab of GoodsGrabFragment.superDealsFragment. Otherwise it queues the
 * model in SuperDealsFragment.pendingGoods under that tab index.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsTagBinder;
import com.valvato.app.gearbest.model.category.adapter.GoodsGrabListener;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;
import com.valvato.app.gearbest.model.category.fragment.GoodsGrabFragment;
import com.valvato.app.gearbest.model.category.fragment.SuperDealsFragment;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabHolderTypeAppOnly extends GoodsGrabHolder {
    @BindView(R.id.tip_title)
    TextView tipTitle;
    @BindView(R.id.con_content)
    ConstraintLayout conContent;
    @BindView(R.id.grab_goods_img)
    CustomDraweeView grabGoodsImg;
    @BindView(R.id.tv_goods_title)
    TagTextView tv_good_name;
    @BindView(R.id.tv_display_price)
    TextView tvDisplayPrice;
    @BindView(R.id.tv_shop_price)
    TextView tvShopPrice;
    @BindView(R.id.goods_grab_button)
    TextView goodsGrabButton;
    @BindView(R.id.tv_discount)
    public TextView tvDiscount;
    @BindView(R.id.iv_add_cart)
    ImageView ivAddCart;
    @BindView(R.id.goods_store_title_tv)
    TextView goodsStoreTitleTv;
    private final GoodsGrabListener listener;
    /**
     * Tab index the holder belongs to, used to decide whether tracking is sent or queued; the
     * position given to bindData is the item's rank instead.
     */
    private final int position;

    public GrabHolderTypeAppOnly(View itemView, GoodsGrabListener listener, int position) {
        super(itemView);
        // Fills every @BindView field through the generated view binding before any of them is
        // used.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void bindData(final Context context, GoodsGrabBaseModel model, int status, final int position) {
        if (model != null && model instanceof GoodsGrabModel) {
            final GoodsGrabModel grabModel = (GoodsGrabModel) model;
            int discount = 0;
            try {
                // A missing or non-numeric discount leaves 0, which hides the badge.
                discount = Integer.valueOf(grabModel.discount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only values from 1 to 99 are shown; for example, "25" shows as "25% " followed by
            // the off text.
            if (discount > 0 && discount < 100) {
                String discountStr = discount + "% " + context.getString(R.string.off);
                tvDiscount.setText(discountStr);
                tvDiscount.setVisibility(View.VISIBLE);
            } else {
                tvDiscount.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(grabModel.platesTitle)) {
                tipTitle.setVisibility(View.VISIBLE);
                tipTitle.setText(grabModel.platesTitle);
            } else {
                tipTitle.setVisibility(View.GONE);
            }
            double shopPriceDouble = 0.0;
            double displayPriceDouble = 0.0;
            // If the shop price fails to parse, both prices stay 0.0; if only the display price
            // fails, the shop price is kept and the display price stays 0.0.
            try {
                shopPriceDouble = Double.parseDouble(grabModel.shopPrice);
                displayPriceDouble = Double.parseDouble(grabModel.displayPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Other status values change neither the background nor the text colour, so the button
            // keeps its layout style or whatever an earlier bind set.
            if (status == 2 || status == 1) {
                goodsGrabButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_corner_rectangle_bg));
                goodsGrabButton.setTextColor(context.getResources().getColor(R.color.white));
            }

            grabGoodsImg.setImage(grabModel.goodsImage);
            tvDisplayPrice.setText(GearbestUtil.formatCurrency(context, grabModel.displayPrice));
            // The shop price shows only when it is strictly higher; for example, 20 against 15
            // shows it, and 15 against 15 hides it.
            if (shopPriceDouble > displayPriceDouble) {
                tvShopPrice.setVisibility(View.VISIBLE);
                GearbestUtil.setStrikethroughText(context, tvShopPrice, R.string.rrp, GearbestUtil.formatCurrency(context, grabModel.shopPrice));
            } else {
                tvShopPrice.setVisibility(View.GONE);
            }
            GoodsTagBinder.bindActivityTag(context, grabModel, tv_good_name);
            GoodsTagBinder.bindCooperation(context, grabModel, goodsStoreTitleTv);
            conContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click model is built when the click happens, so it goes through the same
                    // send-or-queue check as the exposure event.
                    AppFlyerSendGoodsModel goodsSendModel = trackGoodsEvent(context, grabModel, "af_list_goods_click_super_deals",
                            position);
                    //商品详情
                    GoodsDetailsActivity.launchActivity(context, grabModel.goodsWebSku, grabModel.wareCode, goodsSendModel);

                }
            });

            // Runs on every bind, so a row that is bound again is tracked again.
            trackGoodsEvent(context, grabModel, "af_goods_flash_sale", position);
        }
    }

    /**
     * Fills the model with the item rank, goods number and display price, and uses one
     * media-source JSON for both inner fields. It also sets the country code from the pipeline
     * preference, defaulting to "GB", and an empty filter JSON object.
     */
    private synchronized AppFlyerSendGoodsModel trackGoodsEvent(Context context, GoodsGrabModel model, String event, int position) {
        AppFlyerSendGoodsModel goodsSendModel = new AppFlyerSendGoodsModel(event);
        JSONObject mediaSource = new JSONObject();
        JSONObject af_filter = new JSONObject();
        try {
            mediaSource.put("name", "SuperDeals");
            mediaSource.put("type", "AppExclusive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        goodsSendModel.setAf_rank(String.valueOf(position));
        goodsSendModel.setAf_content_id(model.goodsSn);
        goodsSendModel.setAf_price(model.displayPrice);
        goodsSendModel.setAf_inner_mediasource(mediaSource.toString());
        goodsSendModel.setAf_inner(mediaSource.toString());
        goodsSendModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        goodsSendModel.setAf_filter(af_filter.toString());

        // Reads a static fragment reference, which must be set before any row is bound or clicked.
        int currentTabIndex = GoodsGrabFragment.superDealsFragment.getCurrentTabIndex();
        if (currentTabIndex == this.position) {
            AppsFlyerHelper.trackModel(context, goodsSendModel);
        } else {
            // events of tabs that are not shown are kept until their tab is selected
            ArrayList<AppFlyerSendGoodsModel> list = SuperDealsFragment.pendingGoods.get(this.position);
            // The first queued event for a tab creates that tab's list.
            if (list == null) {
                list = new ArrayList<>();
                SuperDealsFragment.pendingGoods.put(this.position, list);
            }
            list.add(goodsSendModel);
        }
        return goodsSendModel;
    }
}
