/*
 * Binds cart recommendation goods into the item_goods_recommend layout for a list built on
 * BaseCategoryAdapter, with load-more switched off. Each bind fills the image, price, discount
 * badge, tagged title and mobile-price icon. It also sends a Google Analytics impression and an
 * AppsFlyer display event. Finally it wires a click that records source data and opens goods
 * details. The string passed to setSource drives the GA screen name, the AppsFlyer event name and
 * the AppsFlyer header, so it has to be set before any item is bound.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.cart.bean.CartRecommendBean;
import com.valvato.app.gearbest.model.category.adapter.base.BaseCategoryAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.CachingViewHolder;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.google.android.gms.analytics.ecommerce.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车推荐商品适配器
 *
 */
public class CartRecommendAdapter extends BaseCategoryAdapter {


    /**
     * Used for string lookups, currency formatting, preferences, event tracking and launching the
     * details screen.
     */
    private Context context;
    /**
     * Page label such as Cart, Sign or Account, read on every bind and in createAppsFlyerModel. A
     * switch on a null String throws NullPointerException, so binding needs this set first.
     */
    private String source;//来自哪里的跳转
    /**
     * GA screen name derived from source during each bind. An unmatched source leaves the previous
     * value, which is null before any match.
     */
    private String screenName;//统计上报


    public CartRecommendAdapter(Context context) {
        super(context);
        this.context = context;
        //购物车推荐不支持加载更多
        setEnableLoadMore(false);
    }

    /**
     * Both branches return 0, so every item maps to the single layout registered below.
     */
    @Override
    public int getItemViewType(Object item, int position) {
        if (item instanceof CartRecommendBean) {
            return 0;
        }

        return 0;
    }

    /**
     * Registers view type 0 against the shared recommendation item layout.
     */
    @Override
    public void registerLayouts(SparseIntArray parent) {
        parent.put(0, R.layout.item_goods_recommend);
    }

    /**
     * Items must be CartRecommendBean, because type 0 is the only type and the cast below is
     * unconditional.
     */
    @Override
    protected void convert(CachingViewHolder holder, int position, final Object data) {
        if (getItemViewType(position) == 0) {
            bindRecommendItem((CartRecommendBean) data, holder, position);
        }
    }



    /**
     * Fills one recycled row and fires its impression events. GA gets the zero-based position
     * while AppsFlyer gets position + 1, so the first row reports rank 1 to AppsFlyer and 0 to GA.
     */
    private void bindRecommendItem(final CartRecommendBean bean, CachingViewHolder holder, final int position) {
        CustomDraweeView iv_pic = (CustomDraweeView) holder.getView(R.id.iv_pic);
        TextView tv_discount = (TextView) holder.getView(R.id.tv_discount);
        TagTextView tv_good_name = (TagTextView) holder.getView(R.id.tv_good_name);
        final TextView tv_display_price = (TextView) holder.getView(R.id.tv_display_price);
        ImageView goods_mobile_price_image = (ImageView) holder.getView(R.id.goods_mobile_price_image);

        // Forces the picture to a square of the popup width before the image is set.
        resizeImage(holder.itemView, iv_pic);
        iv_pic.setImage(bean.getGoodsImage());
        tv_display_price.setText(GearbestUtil.formatCurrency(context, bean.getDisplayPrice()));

        // The badge appears only for 1 to 99 percent. For example, 30 gives "30% " followed by the
        // localized off text, while 0 or 100 hides it. GONE is set explicitly so a recycled row
        // does not keep an earlier badge.
        if (bean.getDiscount() > 0 && bean.getDiscount() < 100) {//折扣
            String discount =bean.getDiscount() + "% " + context.getString(R.string.off);
            tv_discount.setText(discount);
            tv_discount.setVisibility(View.VISIBLE);
        } else {
            tv_discount.setVisibility(View.GONE);
        }


        // Maps source to the GA screen name, with Sign reporting as Check In. These checks ignore
        // case, unlike the switches further down, which need an exact-case match.
        if ("Account".equalsIgnoreCase(source)) {
            screenName = "Account";
        } else if ("Cart".equalsIgnoreCase(source)) {
            screenName = "Cart";
        } else if ("Sign".equalsIgnoreCase(source)) {
            screenName = "Check In";
        }

        //无论什么标签，最多两行
        tv_good_name.setLines(2);
        // A tap on the tag opens its URL through LinkRouter, and an empty URL makes the tap do
        // nothing.
        final ActivityTag activityTag = bean.getActivityTag();
        if (activityTag != null) {
            tv_good_name.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityTag.getUrl())) {
                        LinkRouter.openLink(context, activityTag.getUrl());
                    }
                }
            });

            // Show type 1 renders the logo image before the title, and type 2 renders a coloured
            // text label. Any other type, or a missing logo or label text, falls back to the plain
            // title.
            if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                tv_good_name.setImageTagText(activityTag.getLogo(), bean.getGoodsTitle());
            } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                tv_good_name.setTagLabelText(activityTag.getTitle(), bean.getGoodsTitle());
                //设置边框，背景，文字颜色
                tv_good_name.setLabelStyle(
                        activityTag.getBackgroundColor(),
                        activityTag.getBoardColor(),
                        activityTag.getTitleColor());
            } else {
                tv_good_name.setText(bean.getGoodsTitle());
            }
        } else {
            //无活动标签
            tv_good_name.setText(bean.getGoodsTitle());
        }

        //手机专享价
        goods_mobile_price_image.setVisibility(bean.getPriceType() == 3 ? View.VISIBLE : View.GONE);

        //GA統計
        final Product product = new Product();
        // An impression is sent each time the row is bound. Any exception is printed and swallowed
        // so the rest of the row still binds.
        try {
            product.setId(bean.getGoodsSn());
            product.setName(bean.getGoodsTitle());
            product.setPosition(position);
            AnalyticsTracker.getInstance().sendImpression(screenName, product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On click, the AppsFlyer click event is sent first and the goods source data is stored
        // with the current country code. The details screen then opens with the same data wrapped
        // in a GoodsBTS stamped with the current time. The GA product click goes last.
        holder.itemView.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击商品 af_list_goods_click
                AppFlyerSendGoodsModel model = createAppsFlyerModel(bean, "af_list_goods_click", position + 1);
                //保存来源数据
                String countryCode = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                GoodsStorage.getInstance(context).insertGoodsBts(bean.getWebGoodSn(), String.valueOf(bean.getDisplayPrice()), countryCode, model.getAf_inner_mediasource(), model.getAf_filter());
                GoodsBTS goodsBTS = new GoodsBTS(bean.getWebGoodSn(), String.valueOf(bean.getDisplayPrice()), countryCode, model.getAf_inner_mediasource(), model.getAf_filter(), System.currentTimeMillis());
                GoodsFrom goodsFrom = new GoodsFrom();
                goodsFrom.setGoodsBTS(goodsBTS);
                GoodsDetailsActivity.launchActivity(context, bean.getWebGoodSn(), bean.getWareCode(),"",
                        goodsFrom,
                        model);



                //统计点击商品GA数据
                AnalyticsTracker.getInstance().sendProductClick(context, screenName, product);
            }
        });
        // Translates source to an index and then to an event name, in exact case. Cart gives
        // af_goods_cart_rec, Sign gives af_goods_sign_rec and Account gives af_goods_account_rec;
        // anything else gives af_goods_app_common.
        int index = 0;
        switch (source) {
            case "Cart":
                index = 0;
                break;
            case "Sign":
                index = 1;
                break;
            case "Account":
                index = 2;
                break;
            default:
                index = -1;
                break;
        }
        String event="";
        switch (index){
            case 0:
                event="af_goods_cart_rec";
                break;
            case 1:
                event="af_goods_sign_rec";
                break;
            case 2:
                event="af_goods_account_rec";
                break;
            default:
                event="af_goods_app_common";
                break;
        }
        //统计推荐商品展示
        createAppsFlyerModel(bean, event, position + 1);
    }

    /**
     * Builds the AppsFlyer model for one event, sends it at once through
     * AppsFlyerHelper.trackModel and returns it so the click path can reuse its fields. The header
     * holds name (the source), type and a numeric rank. For example, source Cart at position 3
     * gives name Cart, type Recommend_Cart and rank 3. The body is never filled, so af_filter is
     * {}.
     */
    private AppFlyerSendGoodsModel createAppsFlyerModel(CartRecommendBean bean, String af_goods_app_common, int position) {

        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(af_goods_app_common);

        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            header.put("name", source);
            //页面
            switch (source){
                case "Account":
                    header.put("type", "Recommend_Account");
                    break;
                case "Cart":
                    header.put("type", "Recommend_Cart");
                    break;
                case "Sign":
                    header.put("type", "Recommend_Sign");
                    break;
            }
            //排序
            header.put("rank", position);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        model.setAf_content_id(bean.getGoodsSn());
        model.setAf_price(String.valueOf(bean.getDisplayPrice()));
        // The same header string feeds both af_inner_mediasource and af_inner, and the click path
        // later stores af_inner_mediasource as source data.
        model.setAf_inner_mediasource(header.toString());
        model.setAf_rank(String.valueOf(position));
        model.setAf_inner(header.toString());
        // The country defaults to GB when no pipeline preference is stored.
        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));

        model.setAf_filter(body.toString());
        AppsFlyerHelper.trackModel(context, model);


        return model;
    }

    /**
     * 使图片的宽度大小一样
     */
    private void resizeImage(View item, CustomDraweeView iv_pic) {
        //使图片的宽度大小一样
        if (item.getLayoutParams() != null && iv_pic.getLayoutParams() != null) {
            // Width and height both take the popup width, so the picture becomes square. The item
            // view is only checked for layout params and is not resized.
            int wDevice = GearbestUtil.getPopupWidth(context);
            int w = wDevice;
            iv_pic.getLayoutParams().width = w;
            iv_pic.getLayoutParams().height = w;
        }
    }

    /**
     * Call this before the first bind, since the switches in bindRecommendItem and
     * createAppsFlyerModel dereference source.
     */
    public void setSource(String source) {
        this.source = source;
    }


}
