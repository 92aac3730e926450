/*
 * Shows one recommended product in a card and reports it to analytics. Each bind sends an
 * impression event, sizes the image square, and fills in the price, the discount badge, the
 * optionally tagged title and the mobile-price marker. A tap sends a click event, stores a
 * tracking record with the event's source strings and opens the product details page with the same
 * event model. trackGoodsEvent() builds the event model used by both steps, so the impression and
 * the click share one format.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VipRecommendGoodsHolder extends RecyclerView.ViewHolder {
    public CustomDraweeView goodsImage;
    public TextView discountText;
    public TextView displayPrice;
    private TagTextView goodsTitle;
    private ImageView mobilePriceImage;
    /**
     * Used for resources, stored preferences, tracking and launching the details screen.
     */
    protected Context context;
    /**
     * Views are looked up once here and reused across binds.
     */
    public VipRecommendGoodsHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initViews();
    }

    private void initViews(){
        goodsImage = (CustomDraweeView) itemView.findViewById(R.id.iv_pic);
        discountText = (TextView) itemView.findViewById(R.id.tv_discount);
        goodsTitle = (TagTextView) itemView.findViewById(R.id.tv_good_name);
        displayPrice = (TextView) itemView.findViewById(R.id.tv_display_price);
        mobilePriceImage = (ImageView) itemView.findViewById(R.id.goods_mobile_price_image);
    }

    /**
     * Builds and sends an AppsFlyer event. The source object, such as
     * {"name":"VIPCenter","type":"Recommend_VIPCenter","rank":"3"} for rank 3, goes into both
     * inner-source fields. The filter is always the empty object "{}", and the country comes from
     * the pipeline preference, defaulting to "GB". The model is returned so the click path can
     * reuse its strings.
     */
    private AppFlyerSendGoodsModel trackGoodsEvent(BeanHomeGoods beanHomeGoods, String eventName,int rank){
        AppFlyerSendGoodsModel appFlyerModel = new AppFlyerSendGoodsModel(eventName);
        JSONObject jsobj = new JSONObject();
        JSONObject jsFilter = new JSONObject();

        try {
            jsobj.put("name","VIPCenter");
            jsobj.put("type", "Recommend_VIPCenter");
            jsobj.put("rank", String.valueOf(rank));
        }catch (JSONException e){
            e.printStackTrace();
        }
        appFlyerModel.setAf_content_id(beanHomeGoods.getGoodsSku());
        appFlyerModel.setAf_price(String.valueOf(beanHomeGoods.getDisplayPrice()));
        appFlyerModel.setAf_rank(String.valueOf(rank));
        appFlyerModel.setAf_inner_mediasource(jsobj.toString());
        appFlyerModel.setAf_inner(jsobj.toString());
        appFlyerModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        appFlyerModel.setAf_filter(jsFilter.toString());
        AppsFlyerHelper.trackModel(context, appFlyerModel);
        return appFlyerModel;
    }

    /**
     * Makes the image square at the popup width; a view with no layout params keeps its size.
     */
    private void adjustImageSize() {
        if (goodsImage.getLayoutParams() != null) {
            int imageSize = GearbestUtil.getPopupWidth(context);
            goodsImage.getLayoutParams().width = imageSize;
            goodsImage.getLayoutParams().height = imageSize;
        }
    }

    /**
     * position is zero-based, so the rank is position + 1 and the first row reports rank 1. The
     * impression event fires on every bind, so a row bound again after recycling reports again.
     */
    public void bind(Serializable serializable,final int position){
        final BeanHomeGoods beanHomeGoods = (BeanHomeGoods)serializable;
        trackGoodsEvent(beanHomeGoods, "af_goods_vip_recommend",position+1);
        //adjust image size,1:1
        adjustImageSize();

        goodsImage.setImage(beanHomeGoods.getGoodsImage());
        displayPrice.setText(GearbestUtil.formatCurrency(context, beanHomeGoods.getDisplayPrice()));
        // Only discounts from 1 to 99 percent show a badge; 25 gives "25% " followed by the off
        // text. Visibility is set both ways because the view may come from a recycled row.
        if(beanHomeGoods.getDiscount() > 0 && beanHomeGoods.getDiscount() < 100){
            String strDiscount = beanHomeGoods.getDiscount() + "% "+context.getString(R.string.off);
            discountText.setText(strDiscount);
            discountText.setVisibility(View.VISIBLE);
        }else{
            discountText.setVisibility(View.GONE);
        }

        goodsTitle.setLines(2);
        final ActivityTag activityTag = beanHomeGoods.getActivityTag();
        // showType 1 with a logo draws a logo tag, showType 2 with a title draws a colored title
        // tag, and anything else falls back to plain text. The tag opens its url only when one is
        // set.
        if (activityTag != null) {
            goodsTitle.setOnTagClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(activityTag.getUrl())) {
                        LinkRouter.openLink(context,activityTag.getUrl());
                    }
                }
            });
            if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                goodsTitle.setLogoTagText(activityTag.getLogo(), beanHomeGoods.getGoodsTitle());
            } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                goodsTitle.setTitleTagText(activityTag.getTitle(),beanHomeGoods.getGoodsTitle());
                goodsTitle.setTagColors(activityTag.getBackgroundColor(), activityTag.getBoardColor(), activityTag.getTitleColor());
            }else{
                goodsTitle.setText(beanHomeGoods.getGoodsTitle());
            }
        }else{
            goodsTitle.setText(beanHomeGoods.getGoodsTitle());
        }

        // Price type 3 shows the mobile-price marker; any other type hides it.
        mobilePriceImage.setVisibility(beanHomeGoods.getPriceType()==3? View.VISIBLE: View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().sendEvent("Vip Center", "Item", "To details", beanHomeGoods.getGoodsTitle());
                // The click event's model supplies the source and filter strings stored with the
                // product, so the stored record matches what was sent.
                AppFlyerSendGoodsModel afm =  trackGoodsEvent(beanHomeGoods, "af_list_goods_click",position+1);

                // The pipeline is read from application-wide preferences, with "GB" as the
                // default.
                String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                GoodsStorage goodsStorage = GoodsStorage.getInstance(context);
                goodsStorage.insertGoodsBts(beanHomeGoods.getGoodsSku(), beanHomeGoods.getDisplayPrice(), pipeline, afm.getAf_inner_mediasource(), afm.getAf_filter());

                //setting up GoodsFrom When clicked
                GoodsBTS mGoodsBTS = new GoodsBTS(beanHomeGoods.getGoodsSku(),
                        beanHomeGoods.getDisplayPrice(),
                        pipeline,
                        afm.getAf_inner_mediasource(),
                        afm.getAf_filter(),
                        System.currentTimeMillis());
                // The click time from System.currentTimeMillis() is kept with the product record,
                // which travels to the details screen inside GoodsFrom.
                GoodsFrom goodsFrom = new GoodsFrom();
                goodsFrom.setGoodsBTS(mGoodsBTS);
                // Details open by getGoodsWebSku() and getWareCode(), passing the same event
                // model.
                GoodsDetailsActivity.launchActivity(context,beanHomeGoods.getGoodsWebSku(),beanHomeGoods.getWareCode(),"",goodsFrom,afm);
            }
        });
    }
}
