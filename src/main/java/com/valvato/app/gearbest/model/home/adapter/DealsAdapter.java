/*
 * Binds rows of the daily-deals list: product image, title with an optional activity tag, discount
 * badge, coupon block and price. Every bind records a SKU view and an AppsFlyer event. A click
 * attaches tracking data to the DealsModel and posts it as a DealsEvent on the default
 * EventBus. category and sort come from the setters and only feed the filter JSON of the
 * tracking events, so they should be set before rows bind.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.DealsModel;
import com.valvato.app.gearbest.model.home.fragment.GadgetDealsFragment;
import com.valvato.app.gearbest.support.events.DealsEvent;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class DealsAdapter extends FooterListAdapter {
    private GadgetDealsFragment fragment;
    private String category;
    private String sort;
    private int channelId;
    private Context context;

    public DealsAdapter(GadgetDealsFragment fragment, int id) {
        this.fragment = fragment;
        this.channelId = id;
        // The context is taken once here, from whatever activity the fragment has when the adapter
        // is built.
        this.context = fragment.getActivity();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.soa_item_deals, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // items comes from FooterListAdapter; each position is expected to hold a DealsModel.
        final DealsModel dealModel = (DealsModel) items.get(position);
        if (dealModel != null) {
            bindDealView(dealModel, holder);
            AppsFlyerEvents.recordSkuView(fragment.getActivity(), channelId, "B", dealModel.goodsSn);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ranks are one-based, so position 0 is sent as rank "1". The returned model is
                // stored on the DealsModel for event listeners.
                AppFlyerSendGoodsModel model = sendAppsFlyerEvent(context, dealModel, "af_list_goods_click", position + 1);
                dealModel.sendGoodsModel = model;
                // Unlike the rank above, goodsFrom receives the zero-based position.
                dealModel.goodsFrom = AppsFlyerEvents.createGoodsFrom(fragment.getActivity(), channelId, position, "B", "");
                EventBus.getDefault().post(new DealsEvent(151553, dealModel));
            }
        });

        // This runs on every bind, so a row that scrolls off and back into view is tracked again.
        sendAppsFlyerEvent(context, dealModel, "af_goods_dailydeals", position + 1);
    }

    /**
     * Sets every view on every pass, including visibility in both branches, because recycled
     * holders still show the previous row's state.
     */
    private void bindDealView(final DealsModel dealModel, ViewHolder holder) {
        String goodsImage = dealModel.goodsImage;
        String goodsTitle = dealModel.goodsTitle;
        if (goodsTitle == null) {
            goodsTitle = "";
        }
        final String discount = dealModel.discount;
        final String displayPrice = dealModel.displayPrice;
        final String couponCode = dealModel.couponCode;
        holder.iv_goods.setImage(goodsImage);

        final ActivityTag tags = dealModel.activeTags;
        // Tag rules: showType 1 with a logo shows an image tag, and showType 2 with a title shows
        // a coloured text label. Any other case, or no tags, shows the plain title.
        if (tags != null) {
            holder.tv_name.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag opens its URL only when one is present.
                    if (!TextUtils.isEmpty(tags.getUrl())) {
                        LinkRouter.openLink(context, tags.getUrl());
                    }
                }
            });

            if (tags.getShowType() == 1 && !TextUtils.isEmpty(tags.getLogo())) {
                holder.tv_name.setImageTagText(tags.getLogo(), goodsTitle);
            } else if (tags.getShowType() == 2 && !TextUtils.isEmpty(tags.getTitle())) {
                holder.tv_name.setTagLabelText(tags.getTitle(), goodsTitle);
                holder.tv_name.setLabelStyle(tags.getBackgroundColor(), tags.getBoardColor(), tags.getTitleColor());
            } else {
                holder.tv_name.setText(goodsTitle);
            }
        } else {
            holder.tv_name.setText(goodsTitle);
        }

        // The badge appears only when isDiscount is 1 and the rounded value is strictly between 0
        // and 100. For example, "12.6" rounds to 13 and is shown as "12.6% " plus the off string,
        // using the original text. A value that fails to parse stays 0 and hides the badge.
        if (!TextUtils.isEmpty(discount) && dealModel.isDiscount == 1) {
            int discountNumber = 0;
            try {
                discountNumber = Math.round(Float.valueOf(discount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (discountNumber > 0 && discountNumber < 100) {
                String discountString = discount + "% " + context.getString(R.string.off);
                holder.tv_discount.setText(discountString);
                holder.tv_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_discount.setVisibility(View.GONE);
            }
        } else {
            holder.tv_discount.setVisibility(View.GONE);
        }

        // The literal text "null" counts as no coupon, the same as an empty code.
        if (!TextUtils.isEmpty(couponCode) && !"null".equals(couponCode)){
            holder.tv_coupon.setText(couponCode);

            holder.tv_shop_price.setText(GearbestUtil.formatCurrency(context, displayPrice));
            holder.rl_coupon.setVisibility(View.VISIBLE);
            holder.iv_phone.setVisibility(View.GONE);
            holder.tv_after_coupon.setVisibility(View.VISIBLE);
        }else {

            holder.tv_shop_price.setText(GearbestUtil.formatCurrency(context, displayPrice));

            holder.rl_coupon.setVisibility(View.GONE);
            holder.tv_after_coupon.setVisibility(View.GONE);
            // Without a coupon, the phone icon is visible only when priceType is 3.
            holder.iv_phone.setVisibility(dealModel.priceType==3?View.VISIBLE:View.GONE);
        }
        // The copy listener is set on every row and copies couponCode as plain text. Any failure
        // is caught and printed rather than thrown.
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(context.getString(R.string.text_label), couponCode);
                        clipboard.setPrimaryClip(clip);
                        //复制成功后提示框
                        ToastHelper.getInstance(context)
                                .showShort(context.getString(R.string.text_copied));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one AppsFlyer goods event and tracks it at once. The same inner JSON,
     * {"name":"DailyDeals"}, fills both the inner and inner-media-source fields. The country code
     * comes from the pipeline preference, with "GB" as the default. org.json drops keys put with a
     * null value, so an unset category or sort is simply absent from the filter. The model is
     * returned so the click handler can attach it to the deal.
     */
    private AppFlyerSendGoodsModel sendAppsFlyerEvent(Context context, DealsModel model, String eventName, int rank) {
        AppFlyerSendGoodsModel appFlyerModel = new AppFlyerSendGoodsModel(eventName);
        JSONObject inner = new JSONObject();
        JSONObject filter = new JSONObject();
        try {
            inner.put("name", "DailyDeals");
            filter.put("category", category);
            filter.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appFlyerModel.setAf_content_id(model.goodsSn);
        appFlyerModel.setAf_price(model.displayPrice);
        appFlyerModel.setAf_rank(String.valueOf(rank));
        appFlyerModel.setAf_inner_mediasource(inner.toString());
        appFlyerModel.setAf_inner(inner.toString());
        appFlyerModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        appFlyerModel.setAf_filter(filter.toString());
        AppsFlyerHelper.trackModel(context, appFlyerModel);
        return appFlyerModel;
    }


    /**
     * Fields are filled by ButterKnife through DealsAdapter$ViewHolder_ViewBinding; they must stay
     * non-private for that class to assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods)
        CustomDraweeView iv_goods;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_name)
        TagTextView tv_name;
        @BindView(R.id.tv_shop_price)
        TextView tv_shop_price;
        @BindView(R.id.iv_coupon)
        ImageView iv_coupon;
        @BindView(R.id.iv_phone)
        ImageView iv_phone;
        @BindView(R.id.tv_coupon)
        TextView tv_coupon;
        @BindView(R.id.tv_after_coupon)
        TextView tv_after_coupon;
        @BindView(R.id.tv_copy)
        TextView tv_copy;
        @BindView(R.id.rl_coupon)
        RelativeLayout rl_coupon;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.bind locates the matching _ViewBinding class for this holder and runs
            // its constructor, which fills every field before the adapter uses them.
            ButterKnife.bind(this, view);
        }
    }
}
