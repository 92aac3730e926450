/*
 * Shows a hot-sale list that mixes product cards, single and double image ads, keyword ads and a
 * trailing item in one RecyclerView. updateData replaces the item list and triggers a full redraw.
 * getItemViewType maps each item to a type number from its class and, for ads, from their numeric
 * type and number strings, and onCreateViewHolder inflates the layout that matches that number.
 * onBindViewHolder recomputes the type, hands the shared activity to the holder and only then
 * calls its bind, because every bind reads the activity for strings, screen width or navigation.
 * Product binds report an AppsFlyer exposure event on each bind and a click event before opening
 * the product page.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.model.home.bean.HotSaleProductListModel;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 热销 Adapter
public class HotSaleProductAdapter extends RecyclerView.Adapter {
    /**
     * The activity passed to this adapter; each view holder is given it before binding and reads
     * it for strings and navigation.
     */
    private BaseActivity activity;
    private ArrayList<Object> items;  // data source of list
    private ArrayList<HotSaleProductListModel.DataBean.BannerOrKeywordBean.ListBean> bannerItems;  // data source of list

    /**
     * Both lists start empty, so getItemCount returns 0 until updateData is called.
     */
    public HotSaleProductAdapter(BaseActivity baseActivity) {
        activity = baseActivity;
        items = new ArrayList<>();
        bannerItems = new ArrayList<>();
    }

    /**
     * Replaces the contents of both lists with the given elements and redraws every row. The view
     * models may be product beans, ad beans or numeric strings, matching the branches of
     * getItemViewType.
     */
    public void updateData(ArrayList viewModels, ArrayList<HotSaleProductListModel.DataBean.BannerOrKeywordBean.ListBean> bannerModels) {
        // update dataset
        items.clear();
        items.addAll(viewModels);
        bannerItems.clear();
        bannerItems.addAll(bannerModels);
        // A full refresh rebinds all visible rows, so their product exposure events are sent
        // again.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof HotSaleProductListModel.DataBean.GoodsListBean){     // 商品
            return 0;
        }else if (items.get(position) instanceof HotSaleProductListModel.DataBean.BannerOrKeywordBean){
            // Integer.parseInt throws NumberFormatException when the string is null or not a plain
            // integer, so ad beans need numeric type and number values.
            int flag = Integer.parseInt(((HotSaleProductListModel.DataBean.BannerOrKeywordBean)items.get(position)).getType());
            if (flag == 1) {   // 图片广告
                // Any number of two or more picks the double layout, and that holder shows only
                // the first two list entries.
                if (Integer.parseInt(((HotSaleProductListModel.DataBean.BannerOrKeywordBean)items.get(position)).getNumber()) >= 2){   // 双图模块
                    return 2 ;
                }else {    // 单图模块
                    return 1;
                }
            }else if (flag == 2){   // 关键词广告
                return 3;
            }
        }else if (items.get(position) instanceof String){
           // A String item carries its own type number; for example, "4" yields the trailing item.
           return Integer.parseInt(items.get(position).toString());   // 字符串项本身就是视图类型
        }
        // Items that match no branch fall through to type 0, and that includes ad beans whose type
        // is neither 1 nor 2.
        return 0;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item at this position to choose which holder class to
        // cast to, and it matches the holder that onCreateViewHolder built for the same number.
        int viewType = this.getItemViewType(position);
        switch (viewType) {
            // In each case the activity is set before bind because bind reads it immediately, for
            // example for the localized "off" string and the currency format.
            case 0:
                // product item
                ((ProductItemViewHolder) holder).activity = activity;
                ((ProductItemViewHolder) holder).bind((HotSaleProductListModel.DataBean.GoodsListBean) items.get(position),position);
                break;
            case 1:
                // single image ad
                ((ImageADItemSingleViewHolder) holder).activity = activity;
                ((ImageADItemSingleViewHolder) holder).bind((HotSaleProductListModel.DataBean.BannerOrKeywordBean)items.get(position));
                break;
            case 2:
                // double image ad
                ((ImageADItemDoubleViewHolder) holder).activity = activity;
                ((ImageADItemDoubleViewHolder) holder).bind((HotSaleProductListModel.DataBean.BannerOrKeywordBean)items.get(position));
                break;
            case 3:
                // keyword ad
                ((KeywordADItemViewHolder) holder).activity = activity;
                ((KeywordADItemViewHolder) holder).bind((HotSaleProductListModel.DataBean.BannerOrKeywordBean)items.get(position));
                break;
            // The trailing item receives its own string, but setData leaves the row as inflated.
            case 4:
                ((LastItemViewHolder) holder).setData((String)items.get(position));
                break;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types other than 1 to 4, including 0, inflate the product card in the final branch.
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while still
        // applying the parent's layout params.
        if (viewType == 1) {
            View imageADView = LayoutInflater.from(activity).inflate(R.layout.soa_hot_sale_ad_img_one_item,parent,false);
            return new ImageADItemSingleViewHolder(imageADView);
        }else if (viewType == 2){
            View imageADView = LayoutInflater.from(activity).inflate(R.layout.soa_hot_sale_ad_pic_two_item,parent,false);
            return new ImageADItemDoubleViewHolder(imageADView);
        }else if (viewType == 3){
            View imageADView = LayoutInflater.from(activity).inflate(R.layout.soa_hot_sale_ad_keyword_container,parent,false);
            return new KeywordADItemViewHolder(imageADView);
        }else if (viewType == 4){
            View lastView = LayoutInflater.from(activity).inflate(R.layout.soa_hot_sale_last_item_container,parent,false);
            return new LastItemViewHolder(lastView);
        }else {
            View productView = LayoutInflater.from(activity).inflate(R.layout.soa_hot_sale_product_item,parent,false);
            return new ProductItemViewHolder(productView);
        }
    }

    // 热销商品列表
    public static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_sale_main_container) RelativeLayout hot_sale_main_container;    // 容器
        @BindView(R.id.iv_hot_sale_product_img) CustomDraweeView iv_hot_sale_product_img;   // 商品图片
        @BindView(R.id.tv_hot_sale_product_discount) TextView tv_hot_sale_product_discount;   // 商品折扣
        @BindView(R.id.iv_hot_sale_product_top3) ImageView iv_hot_sale_product_top3;   // 商品top标志
        @BindView(R.id.tv_hot_sale_product_title) TagTextView tv_hot_sale_product_title;   // 商品标题
        @BindView(R.id.iv_hot_sale_product_app_only) ImageView iv_hot_sale_product_app_only;   // APP Only 标志
        @BindView(R.id.tv_hot_sale_product_display_price) TextView tv_hot_sale_product_display_price;   // 商品价格
        @BindView(R.id.btn_hot_sale_product_grab_button) TextView btn_hot_sale_product_grab_button;   // 抢购按钮
        @BindView(R.id.tv_sale_tag) ActTagView tv_sale_tag;   // 促销标签
        @BindView(R.id.iv_coupon) ImageView iv_coupon;//抵用券标记
        /**
         * Set by onBindViewHolder before each bind, and null until then.
         */
        private BaseActivity activity;

        public ProductItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * Builds an AppsFlyer goods event for this product, sends it immediately, and returns the
         * same model so the caller can pass it on. The rank is the one-based position the caller
         * supplies, the media source is a JSON object named HotSale, the filter is an empty JSON
         * object, and the country code comes from preferences with "GB" as the default.
         */
        private AppFlyerSendGoodsModel sendAppsFlyerEvent(Context context, HotSaleProductListModel.DataBean.GoodsListBean data, String eventName, int position){
            AppFlyerSendGoodsModel appFlyerSendGoodsModel = new AppFlyerSendGoodsModel(eventName);
            JSONObject mediaSource = new JSONObject();
            JSONObject filter = new JSONObject();
            try {
                mediaSource.put("name", "HotSale");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appFlyerSendGoodsModel.setAf_content_id(data.getGoodsSn());
            appFlyerSendGoodsModel.setAf_rank(String.valueOf(position));
            appFlyerSendGoodsModel.setAf_price(String.valueOf(data.getDisplayPrice()));
            appFlyerSendGoodsModel.setAf_inner_mediasource(mediaSource.toString());
            appFlyerSendGoodsModel.setAf_inner(mediaSource.toString());
            appFlyerSendGoodsModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
            appFlyerSendGoodsModel.setAf_filter(filter.toString());
            AppsFlyerHelper.trackModel(context, appFlyerSendGoodsModel);
            return appFlyerSendGoodsModel;
        }
        /**
         * Every view is reset and refilled on each call, because holders are reused across rows
         * and any view left untouched would keep the previous product's state. Later steps can
         * override earlier ones: the title may be replaced by the super-deals tag, and the sale
         * tag text is written by price type, then by stock status, then by the first service mark,
         * so the last writer wins.
         */
        public void bind(final HotSaleProductListModel.DataBean.GoodsListBean data, final int position){
            iv_hot_sale_product_img.setImage(data.getGoodsImage());
            // Only discounts from 1 to 99 show a badge. For example, a discount of 25 shows "25% "
            // followed by the localized off string, while 0 or 100 hides the badge.
            if(data.getDiscount() > 0 && data.getDiscount() < 100){
                tv_hot_sale_product_discount.setVisibility(View.VISIBLE);
                String discount = data.getDiscount() + "% " + activity.getString(R.string.off);
                tv_hot_sale_product_discount.setText(discount);
            }else{
                tv_hot_sale_product_discount.setVisibility(View.GONE);
            }
            //商品title
            final ActivityTag activeTag=data.getActiveTags();
            // With an active tag, tapping the tag opens its url when one is set. Show type 1 needs
            // a logo and show type 2 needs a title; otherwise the plain title is shown.
            if (activeTag!=null){
                tv_hot_sale_product_title.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(activeTag.getUrl())) {
                            LinkRouter.openLink(activity, activeTag.getUrl());
                        }
                    }
                });
                if (activeTag.getShowType()==1&&!TextUtils.isEmpty(activeTag.getLogo())){
                    tv_hot_sale_product_title.setLogoTag(activeTag.getLogo(),data.getGoodsTitle());
                }else if (activeTag.getShowType()==2&&!TextUtils.isEmpty(activeTag.getTitle())){
                    tv_hot_sale_product_title.setTextTag(activeTag.getTitle(),data.getGoodsTitle());
                    tv_hot_sale_product_title.setTagColors(activeTag.getBackgroundColor(),activeTag.getBoardColor(),activeTag.getTitleColor());
                }else {
                    tv_hot_sale_product_title.setText(data.getGoodsTitle());
                }
            }else {
                tv_hot_sale_product_title.setText(data.getGoodsTitle());
            }

            //商品添加抵用券标记
            iv_coupon.setVisibility(data.getCoupons() != null && data.getCoupons().size() > 0 ? View.VISIBLE : View.GONE);
            // Clears the sale tag's visibility, colours and click listener, and hides the app-only
            // badge, before the price-type switch so that a recycled holder never keeps a tag from
            // its last product.
            tv_sale_tag.setVisibility(View.GONE);
            tv_sale_tag.applyDefaultColors();
            tv_sale_tag.setOnClickListener(null);
            iv_hot_sale_product_app_only.setVisibility(View.GONE);
            // Price type is compared as exact text such as "7", and unlisted values show no tag.
            // Switching on a null String throws NullPointerException.
            switch (data.getPriceType()) {           // 1 Email Only, 2 预售价, 3 APP Only, 7 秒杀价,11 超级补贴
                case "1":      // Email only
                    tv_sale_tag.setVisibility(View.VISIBLE);
                    tv_sale_tag.setText(R.string.detail_email_only);
                    break;
                case "2":     //预售
                    tv_sale_tag.setVisibility(View.VISIBLE);
                    tv_sale_tag.setText(R.string.detail_presale);
                    break;
                case "3":     // APP Only
                    iv_hot_sale_product_app_only.setVisibility(View.VISIBLE);
                    break;
                case "7":      //秒杀价
                    tv_sale_tag.setVisibility(View.VISIBLE);
                    tv_sale_tag.setText(R.string.activity_flashsale_label);
                    break;
                // Type "11" replaces the title with the super-deals drawable tag and makes that
                // tag open the flash sales screen, overriding any active-tag title and listener
                // set above. It then runs on into default, which only breaks.
                case "11":      //超级补贴
                    tv_hot_sale_product_title.setDrawableTag(R.drawable.super_deals_tag, data.getGoodsTitle());
                    tv_hot_sale_product_title.setOnTagClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(FlashSalesActivity.getStartIntent(activity,0,null));
                        }
                    });
                default:
                    break;
            }
            // Status 4 overwrites any price-type tag text with the arrival notice.
            if (data.getGoodsStatus() == 4) {   // 到货通知
                tv_sale_tag.setVisibility(View.VISIBLE);
                tv_sale_tag.setText(R.string.txt_notice_arrival);
            }
            //服务标记
            List<GoodsServerMarks> serverMarks=data.getServerTags();
            if (serverMarks!=null &&serverMarks.size()>0){
                // Only the first service mark is used, and its colours, title and click link
                // replace whatever the tag showed before.
                final GoodsServerMarks marks=serverMarks.get(0);
                if (marks!=null){
                    tv_sale_tag.setVisibility(View.VISIBLE);
                    tv_sale_tag.setTagColorStrings(marks.backgroundColor,marks.boardColor,marks.titleColor);
                    tv_sale_tag.setText(marks.tagTitle);
                    tv_sale_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(marks.url)){
                                LinkRouter.openLink(activity,marks.url);
                            }
                        }
                    });
                }
            }
            // A Top3Index of 0, 1 or 2 shows the first, second or third rank badge; any other
            // value hides the badge.
            if (data.getTop3Index()==0){
                iv_hot_sale_product_top3.setVisibility(View.VISIBLE);
                iv_hot_sale_product_top3.setImageResource(R.drawable.hot_sale_product_top3_one);
            }else if (data.getTop3Index() == 1){
                iv_hot_sale_product_top3.setVisibility(View.VISIBLE);
                iv_hot_sale_product_top3.setImageResource(R.drawable.hot_sale_product_top3_two);
            }else if (data.getTop3Index() == 2){
                iv_hot_sale_product_top3.setVisibility(View.VISIBLE);
                iv_hot_sale_product_top3.setImageResource(R.drawable.hot_sale_product_top3_three);
            }else {
                iv_hot_sale_product_top3.setVisibility(View.GONE);
            }
            tv_hot_sale_product_display_price.setText(GearbestUtil.formatCurrency(activity,data.getDisplayPrice()));  // display price
            // The grab button opens the product page without an analytics event, and only a tap on
            // the card body sends one.
            btn_hot_sale_product_grab_button.setOnClickListener(new View.OnClickListener() {    // grab button
                @Override
                public void onClick(View v) {
                    GoodsDetailsActivity.launchActivity(activity,data.getGoodsWebSku(), data.getWareCode());
                }
            });
            hot_sale_main_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is zero-based, so the first row is reported with rank 1, and
                    // the sent model is also passed to the details page.
                    AppFlyerSendGoodsModel appFlyerSendGoodsModel = sendAppsFlyerEvent(activity, data, "af_list_goods_click", position + 1);
                    GoodsDetailsActivity.launchActivity(activity,data.getGoodsWebSku(), data.getWareCode(), appFlyerSendGoodsModel);
                }
            });
            //AppsFlyer 商品曝光事件
            sendAppsFlyerEvent(activity, data, "af_goods_hotsale", position + 1);
        }
    }
    // 图片广告 (单张)
    public static class ImageADItemSingleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_single_image_AD) CustomDraweeView iv_single_image_AD;   // 图片
        private BaseActivity activity;
        public ImageADItemSingleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * Shows only the first list entry, sized to the full screen width, and opens its jump url
         * on tap. An empty list makes get(0) throw IndexOutOfBoundsException.
         */
        public void bind(final HotSaleProductListModel.DataBean.BannerOrKeywordBean data){

            iv_single_image_AD.setImageWithWidth(data.getList().get(0).getValue(), GearbestUtil.getScreenWidth(activity));
            iv_single_image_AD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkRouter.openLink(activity,data.getList().get(0).getJump_url());
                }
            });
        }
    }
    // 图片广告 (双张)
    public static class ImageADItemDoubleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_double_image_AD_left) CustomDraweeView iv_double_image_AD_left;   // 图片
        @BindView(R.id.iv_double_image_AD_right) CustomDraweeView iv_double_image_AD_right;   // 图片
        private BaseActivity activity;

        public ImageADItemDoubleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each of the first two entries gets half the screen width, for example 540 pixels each on
         * a 1080-pixel screen, and integer division drops an odd pixel. The list needs at least
         * two entries, or get(1) throws.
         */
        public void bind(final HotSaleProductListModel.DataBean.BannerOrKeywordBean data){

            iv_double_image_AD_left.setImageWithWidth(data.getList().get(0).getValue(), GearbestUtil.getScreenWidth(activity)/2);
            iv_double_image_AD_right.setImageWithWidth(data.getList().get(1).getValue(), GearbestUtil.getScreenWidth(activity)/2);

            iv_double_image_AD_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkRouter.openLink(activity, data.getList().get(0).getJump_url());
                }
            });
            iv_double_image_AD_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkRouter.openLink(activity,data.getList().get(1).getJump_url());
                }
            });
        }
    }
    // 关键词广告
    public static class KeywordADItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword_title) TextView tv_keyword_title;
        @BindView(R.id.keyword_ad_container) RecyclerView keyword_ad_container;   // container of keyword lists
        /**
         * Recreated on each bind, so it always reflects the latest bean.
         */
        KeywordADAdapter keywordAdapter;
        /**
         * A list owned by this holder that bind clears and refills before handing it to the new
         * adapter.
         */
        ArrayList<KeywordADAdapter.KeywordAd> keywordItems;
        private BaseActivity activity;
        public KeywordADItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            keywordItems = new ArrayList<>();
        }
        /**
         * Turns each list entry into a keyword whose text is the entry's value and whose link is
         * its jump url. It then builds a fresh adapter with the parsed number and attaches it
         * through a linear layout manager; a non-numeric number string throws
         * NumberFormatException.
         */
        public void bind(final HotSaleProductListModel.DataBean.BannerOrKeywordBean data){
            keywordItems.clear();
            for (int i = 0; i< data.getList().size(); i++){
                String t = data.getList().get(i).getValue();
                String u = data.getList().get(i).getJump_url();
                KeywordADAdapter.KeywordAd keywordAd = new KeywordADAdapter.KeywordAd();
                keywordAd.setKeyword(t);
                keywordAd.setUrl(u);
                keywordItems.add(keywordAd);
            }
            keywordAdapter = new KeywordADAdapter(activity, keywordItems, Integer.parseInt(data.getNumber()));
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            // Auto-measure lets the nested list size itself to its rows inside the outer list.
            manager.setAutoMeasureEnabled(true);
            keyword_ad_container.setLayoutManager(manager);
            keyword_ad_container.setAdapter(keywordAdapter);
        }
    }
    // 最后一项
    public static class LastItemViewHolder extends RecyclerView.ViewHolder {
        public LastItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void setData(final String data){
        }
    }
}
