/*
 * Fills recommended-goods cells for an Android BaseAdapter from a list of CartRecommendBean.
 * getView reuses convertView through the AccountRecommendViewHolder kept in its tag and binds
 * image, price, discount, tagged title and price-type icon. It then reports an impression both to
 * AnalyticsTracker and, through buildTrackingModel, to AppsFlyer. A cell click sends a click
 * event, stores the goods' BTS data in GoodsStorage and opens GoodsDetailsActivity with the same
 * data. setBeans swaps the list without refreshing, while clear empties it and refreshes.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.account.adapter.holder.AccountRecommendViewHolder;
import com.valvato.app.gearbest.model.cart.bean.CartRecommendBean;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends BaseAdapter {

    private Context context;

    private List<CartRecommendBean> beans = new ArrayList<>();
    /**
     * Horizontal cell padding in pixels, read once from dimen_12 in the constructor.
     */
    private int padding;

    /**
     * pageName goes into the tracking JSON as "name"; listName names the list in AnalyticsTracker
     * impressions and clicks.
     */
    private String pageName = "Account";
    private String listName = "Account";

    public RecommendAdapter(Context c){
        this.context = c;
        padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they aren't stable across list changes.
        return i;
    }

    /**
     * Opens the tag's URL through LinkRouter; an empty URL does nothing.
     */
    private void openActivityTag(ActivityTag activityTag, View view){
        if(!TextUtils.isEmpty(activityTag.getUrl())){
            LinkRouter.openLink(context, activityTag.getUrl());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountRecommendViewHolder holder;
        if(convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_goods_recommend, null);
            holder = new AccountRecommendViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AccountRecommendViewHolder) convertView.getTag();
        }
        final CartRecommendBean bean = beans.get(position);
        // Even positions get padding on the left and odd ones on the right, e.g. position 3 gets
        // padding only on its right edge.
        if(position%2==0){
            holder.itemLayout.setPadding(padding, 0, 0, 0);
        }else{
            holder.itemLayout.setPadding(0, 0, padding, 0);
        }
        adjustImageSize(holder.itemLayout,holder.goodsImageView);
        holder.goodsImageView.setImage(bean.getGoodsImage());
        holder.displayPriceTv.setText(GearbestUtil.formatCurrency(context, bean.getDisplayPrice()));
        // The discount label shows only for values strictly between 0 and 100, e.g. 30 becomes
        // "30% " plus the R.string.off text; 0, negative values, or 100 and above hide it.
        if(bean.getDiscount()<=0||bean.getDiscount()>=100) {
            holder.discountTV.setVisibility(View.GONE);
        }else {
            String discount = bean.getDiscount()+ "% " + context.getString(R.string.off);
            holder.discountTV.setText(discount);
            holder.discountTV.setVisibility(View.VISIBLE);
        }
        holder.goodsNameTv.setLines(2);
        final ActivityTag activityTag = bean.getActivityTag();
        // Show type 1 with a logo draws a logo tag, and show type 2 with a title draws a coloured
        // title tag; anything else, or no tag at all, falls back to the plain title.
        if(activityTag!=null){
            holder.goodsNameTv.setOnTagClickListener(view -> openActivityTag(activityTag,view));
            if(activityTag.getShowType()==1&&!TextUtils.isEmpty(activityTag.getLogo())){
                holder.goodsNameTv.setLogoTag(activityTag.getLogo(), bean.getGoodsTitle());
            }else if(activityTag.getShowType()==2&&!TextUtils.isEmpty(activityTag.getTitle())){
                holder.goodsNameTv.setTitleTag(activityTag.getTitle(), bean.getGoodsTitle());
                int tagBgColor = context.getResources().getColor(R.color.orange_ffda00);
                int tagTextColor = Color.BLACK;
                // 0 is a fully transparent colour, used when no border colour is given.
                int borderColor = 0;
                // All three parses share one try block: if one throws, the colours after it keep
                // their defaults, while those already parsed are still applied.
                try {
                    if(!TextUtils.isEmpty(activityTag.getTitleColor())){
                        String tagTextColorStr = activityTag.getTitleColor();
                        // Colour strings may lack the leading "#", e.g. "ff0000" becomes "#ff0000"
                        // before Color.parseColor.
                        if(!tagTextColorStr.startsWith("#")){
                            tagTextColorStr = "#"+tagTextColorStr;
                        }
                        tagTextColor = Color.parseColor(tagTextColorStr);
                    }
                    if(!TextUtils.isEmpty(activityTag.getBackgroundColor())){
                        String tagBgColorStr = activityTag.getBackgroundColor();
                        if(!tagBgColorStr.startsWith("#")){
                            tagBgColorStr = "#"+tagBgColorStr;
                        }
                        tagBgColor = Color.parseColor(tagBgColorStr);
                    }
                    if(!TextUtils.isEmpty(activityTag.getBoardColor())){
                        String borderColorStr = activityTag.getBoardColor();
                        if(!borderColorStr.startsWith("#")){
                            borderColorStr = "#"+borderColorStr;
                        }
                        borderColor = Color.parseColor(borderColorStr);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                holder.goodsNameTv.setTagColors(tagBgColor, borderColor, tagTextColor);
            }else{
                holder.goodsNameTv.setText(bean.getGoodsTitle());
            }
        }else{
            holder.goodsNameTv.setText(bean.getGoodsTitle());
        }
        // The price-type icon is visible only when priceType is 3.
        holder.goodsMobilePriceIv.setVisibility((bean.getPriceType() == 3)?View.VISIBLE:View.GONE);
        // The click handler below reuses this same Product, so the click report matches the
        // impression.
        final Product product = new Product();
        try{
            product.setId(bean.getGoodsSn());
            product.setName(bean.getGoodsTitle());
            product.setPosition(position);
            // An impression is sent on every getView call, so rebinding a row reports it again;
            // failures are only logged.
            AnalyticsTracker.getInstance().sendImpression(listName, product);
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.itemLayout.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ranks are 1-based, e.g. position 0 is rank 1; the returned model supplies the
                // media source and filter strings stored below.
                AppFlyerSendGoodsModel appFlyerSendGoodsModel = buildTrackingModel(bean,"af_list_goods_click", position+1);
                // The country code comes from the pipeline preference, defaulting to "GB" when
                // unset.
                String countryCode = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                GoodsStorage.getInstance(context).insertGoodsBts(
                        bean.getWebGoodSn(),
                        String.valueOf(bean.getDisplayPrice()),
                        countryCode,
                        appFlyerSendGoodsModel.getAf_inner_mediasource(),
                        appFlyerSendGoodsModel.getAf_filter());
                // The same values as the stored record, plus the click time, travel to
                // GoodsDetailsActivity inside GoodsFrom.
                GoodsBTS goodsBTS = new GoodsBTS(bean.getWebGoodSn(),
                        String.valueOf(bean.getDisplayPrice()),
                        countryCode,
                        appFlyerSendGoodsModel.getAf_inner_mediasource(),
                        appFlyerSendGoodsModel.getAf_filter(),
                        System.currentTimeMillis());
                GoodsFrom goodsFrom = new GoodsFrom();
                goodsFrom.setGoodsBTS(goodsBTS);
                GoodsDetailsActivity.launchActivity(
                        context,bean.getWebGoodSn(),bean.getWareCode(), "",
                        goodsFrom,
                        appFlyerSendGoodsModel);
                AnalyticsTracker.getInstance().sendProductClick(context, listName, product);
            }
        });
        // Sends the recommendation-view event for this row; the returned model isn't needed here.
        buildTrackingModel(bean,"af_goods_account_rec", position+1);
        return convertView;
    }

    /**
     * Builds an AppsFlyer goods event and sends it before returning it. For rank 3, both
     * af_inner_mediasource and af_inner hold
     * {"name":"Account","type":"Recommend_Account","rank":3}, af_filter holds the empty object {},
     * and the price and content id come from the bean.
     */
    private AppFlyerSendGoodsModel buildTrackingModel(CartRecommendBean bean, String eventName, int rank) {
        // 发送埋点
        AppFlyerSendGoodsModel appFlyerSendGoodsModel = new AppFlyerSendGoodsModel(eventName);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonFilter = new JSONObject();
        try {
            jsonObject.put("name",pageName);
            jsonObject.put("type","Recommend_Account");
            jsonObject.put("rank",rank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appFlyerSendGoodsModel.setAf_content_id(bean.getGoodsSn());
        appFlyerSendGoodsModel.setAf_price(String.valueOf(bean.getDisplayPrice()));
        appFlyerSendGoodsModel.setAf_inner_mediasource(jsonObject.toString());
        appFlyerSendGoodsModel.setAf_rank(String.valueOf(rank));
        appFlyerSendGoodsModel.setAf_inner(jsonObject.toString());
        appFlyerSendGoodsModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        appFlyerSendGoodsModel.setAf_filter(jsonFilter.toString());
        AppsFlyerHelper.trackModel(context, appFlyerSendGoodsModel);
        return appFlyerSendGoodsModel;
    }


    /**
     * Makes the goods image square, with side GearbestUtil.getPopupWidth(context); it stops early
     * if either view has no layout params, and the outer layout is only checked, not changed.
     */
    private void adjustImageSize(View relativeLayout, CustomDraweeView goodsImageView){
        if(relativeLayout.getLayoutParams() == null)return;
        if(goodsImageView.getLayoutParams() == null)return;
        int width = GearbestUtil.getPopupWidth(context);
        goodsImageView.getLayoutParams().width= width;
        goodsImageView.getLayoutParams().height=width;
    }
    
    /**
     * Keeps the given list itself without refreshing, so callers must call notifyDataSetChanged,
     * and clear later empties that same list object.
     */
    public void setBeans(List<CartRecommendBean> beans){
        this.beans = beans;
    }
    
    public void clear(){
        this.beans.clear();
        this.notifyDataSetChanged();
    }
}
