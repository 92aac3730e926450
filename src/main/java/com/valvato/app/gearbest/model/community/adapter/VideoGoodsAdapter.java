/*
 * Renders the product list on a video detail screen, where items are either product models or
 * plain title strings. Each product row shows an image, name, display price, an optional
 * struck-through reference price and a mobile-price badge, and it sends an AppsFlyer event every
 * time it is bound. Tapping the card builds an analytics model, stores a BTS record and opens the
 * goods detail screen with that model. Tapping the cart icon adds one unit through CartApi while
 * the owning fragment shows a loading overlay, which every outcome of the request dismisses. The
 * video, its title and its uploader are passed in through setters and read while rows are bound
 * and clicked.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.category.adapter.base.BaseCategoryAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.CachingViewHolder;
import com.valvato.app.gearbest.model.community.bean.VideoGoodsModel;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.community.bean.VideoUserModel;
import com.valvato.app.gearbest.model.community.fragment.VideoGoodsFragment;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情goods adapter
 */

public class VideoGoodsAdapter extends BaseCategoryAdapter {
    private Context context;
    private VideoGoodsFragment fragment;
    /**
     * Set from outside through setVideo; bindGoodsItem writes the uploader's nickname into this
     * object's authorName on every goods bind.
     */
    private VideoModel video;
    private String videoTitle;
    private VideoUserModel videoUser;

    public VideoGoodsAdapter(Context context, VideoGoodsFragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        // The product list is a fixed set, so the base adapter's load-more handling is turned off.
        setEnableLoadMore(false);
    }

    /**
     * 加入购物车
     */
    private void addToCart(VideoGoodsModel goodsModel) {
        // The loading overlay shown here is dismissed on each path: in onFailure, after onSuccess
        // has parsed the reply, and in the outer catch if building or sending the request throws.
        // The body is a one-element array, e.g. [{"goodSn":"123","qty":"1","warehouseCode":"2"}],
        // with the quantity sent as the string "1".
        fragment.showLoading();
        String good_sn = goodsModel.goodSn;
        final String wid = goodsModel.wid;
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("goodSn", good_sn);
            json.put("qty", "1");
            json.put("warehouseCode", wid);
            jsonArray.put(json);
            CartApi.getInstance().addToCart(mContext, jsonArray, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    fragment.dismissLoading();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                    // A null reply skips parsing but still reaches the dismissLoading call below.
                    if (response != null) {
                        try {
                            JSONObject jsonObjectRoot = new JSONObject(response);
                            int status = jsonObjectRoot.optInt("status");
                            // Status 0 means the add worked, and "data" then carries the new cart
                            // count as a string for CartUtils. Any other status shows the server's
                            // "msg" only when it is non-empty, so an error with no message gives
                            // no feedback.
                            if (status == 0) {
                                String cart_count = jsonObjectRoot.optString("data");
                                CartUtils.refreshCartCount(mContext, cart_count);
                                ToastHelper.getInstance(mContext).showShortRes(R.string.tip_add_cart_success);
                            } else {
                                String msg = jsonObjectRoot.optString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastHelper.getInstance(mContext).showShort(msg);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is logged only; the overlay is still dismissed
                            // because dismissLoading sits outside this try.
                            e.printStackTrace();
                        }
                    }
                    fragment.dismissLoading();
                }
            });
        } catch (Exception e) {
            // Catches a JSONException from the put calls as well as anything addToCart throws
            // before a callback runs.
            e.printStackTrace();
            fragment.dismissLoading();
        }
    }

    private  void bindGoodsItem(final VideoGoodsModel  goodsModel,CachingViewHolder helper,final int position){
        CustomDraweeView  ivPic=helper.getView(R.id.iv_pic);
        TextView  tvDiscount=helper.getView(R.id.tv_discount);
        TagTextView  tvGoodName=helper.getView(R.id.tv_good_name);
        TextView  tvDisplayPrice=helper.getView(R.id.tv_display_price);
         TextView  tvShopPrice=helper.getView(R.id.tv_shop_price);
        android.widget.ImageView  ic_mobile_price_img=helper.getView(R.id.goods_mobile_price_image);
         android.widget.ImageView   ivCart=helper.getView(R.id.iv_cart);
         androidx.cardview.widget.CardView   cvContainer=helper.getView(R.id.cv_container);
        // Only priceType 3 shows the mobile-price badge; every other value hides it, so recycled
        // rows are reset.
        if (goodsModel.priceType == 3) {
            ic_mobile_price_img.setVisibility(android.view.View.VISIBLE);
        } else {
            ic_mobile_price_img.setVisibility(android.view.View.GONE);
        }
        String imgUrl = goodsModel.imgUrl;
        // The app price wins unless it is exactly 0. For example, appDisplayPrice 0 and
        // displayPrice 19.99 give 19.99, while appDisplayPrice 17.5 gives 17.5. trackGoodsEvent
        // repeats this rule, so the two must change together.
        double displayPrice = goodsModel.appDisplayPrice==0?goodsModel.displayPrice:goodsModel.appDisplayPrice;
        double shopPrice = goodsModel.shopPrice;
        // Both setVideo and setVideoUser must have been called before any goods row is bound,
        // because both objects are read here without a null check.
        video.authorName = videoUser.nickname;
        // The reference price shows only when it is strictly higher. Shop price 25 against display
        // price 19.99 shows it; equal prices hide it.
        if (shopPrice > displayPrice) {
            tvShopPrice.setVisibility(android.view.View.VISIBLE);
            String legalCurrency = GearbestUtil.formatCurrency(context,shopPrice);
            GearbestUtil.setStrikethroughText(context, tvShopPrice, R.string.rrp, legalCurrency);
        } else {
            tvShopPrice.setVisibility(android.view.View.GONE);
        }
        // Relative paths get IMAGE_DOMAIN in front, and a slash is added only when the path lacks
        // one. Both "img/a.jpg" and "/img/a.jpg" become IMAGE_DOMAIN + "/img/a.jpg". With an empty
        // URL no image is set.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (!imgUrl.startsWith("http")) {
                if (imgUrl.startsWith("/")) {
                    imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
                } else {
                    imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
                }
            }
            ivPic.setImage(imgUrl);

        }
        final String wid = goodsModel.wid;
        // The model itself is changed, so later click analytics use "" instead of null.
        if (goodsModel.goodName == null) {
            goodsModel.goodName = "";
        }
        tvGoodName.setLines(2);
        tvGoodName.setText(goodsModel.goodName);
        tvDisplayPrice.setText(GearbestUtil.formatCurrency(context,Double.valueOf(displayPrice)));
        // The discount badge is always hidden in this list.
        tvDiscount.setVisibility(android.view.View.GONE);
        View.OnClickListener  onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final  double showPrice= displayPrice;
                // The event model is built first because its inner media source and filter strings
                // feed both the stored BTS record and the detail launch. The rank is 1-based, so
                // position 0 sends rank 1.
                AppFlyerSendGoodsModel afModel =  trackGoodsEvent(goodsModel,"af_list_goods_click",position+1);
                AnalyticsTracker.getInstance().sendEvent("video_detail", "Item", "To details",videoTitle+"——"+goodsModel.goodName);
                // The pipeline preference falls back to "GB" when it is unset.
                final String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                // The same BTS values are both saved to storage and attached, with a current
                // timestamp, to the GoodsFrom passed to the detail screen.
                GoodsStorage.getInstance(context).insertGoodsBts(goodsModel.goodSn, String.valueOf(showPrice), pipeline, afModel.getAf_inner_mediasource(), afModel.getAf_filter());
                GoodsBTS goodsBTS = new GoodsBTS(goodsModel.goodSn, String.valueOf(showPrice), pipeline, afModel.getAf_inner_mediasource(), afModel.getAf_filter(), System.currentTimeMillis());
                GoodsFrom goodsFrom = new GoodsFrom();
                goodsFrom.setGoodsBTS(goodsBTS);
            GoodsDetailsActivity.launchActivity(context, goodsModel.webGoodSn, wid, "",goodsFrom,afModel);

            }
        };
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int goodStatus = goodsModel.goodStatus;
                // Statuses 3, 4 and 5 are refused locally with a toast, and no cart request is
                // sent.
                if (goodStatus == 3 || goodStatus == 4 || goodStatus == 5) {
                    ToastHelper.getInstance(mContext).showShortRes(R.string.msg_add_failed);
                } else {
                    addToCart(goodsModel);
                }
            }
        });
        cvContainer.setOnClickListener(onClickListener);
        // This runs each time convert binds a goods row, so scrolling a row back into view sends
        // the event again.
        trackGoodsEvent(goodsModel,"af_goods_video",position+1);

    }

    /**
     * Builds and immediately sends an AppsFlyer goods event. The inner JSON names the screen and
     * tab, and its type is Related_VideoDetail only for rank 1 and Recommend_VideoDetail for every
     * other rank. The same string fills both af_inner_mediasource and af_inner. The filter JSON
     * never gets keys, so af_filter is always "{}". The model is returned so the click handler can
     * reuse its fields.
     */
    private AppFlyerSendGoodsModel trackGoodsEvent(VideoGoodsModel goodsModel, String eventName, int position) {
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(eventName);
        JSONObject innerJson = new JSONObject();
        JSONObject filterJson = new JSONObject();
        try {

            innerJson.put("name", "VideoDetail");
            innerJson.put("tab", "RelatedProducts");
            if (position==1) {
                innerJson.put("type", "Related_VideoDetail");
            }else{
                innerJson.put("type", "Recommend_VideoDetail");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.setAf_content_id(goodsModel.goodSn);
        double displayPrice = goodsModel.appDisplayPrice==0?goodsModel.displayPrice:goodsModel.appDisplayPrice;
        model.setAf_price(String.valueOf(displayPrice));
        model.setAf_rank(String.valueOf(position));
        model.setAf_inner_mediasource(innerJson.toString());
        model.setAf_inner(innerJson.toString());
        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));


        model.setAf_filter(filterJson.toString());
        AppsFlyerHelper.trackModel(context, model);
        return model;
    }

    @Override
    public int getItemViewType(Object item, int position) {
        // Product models use the goods layout and strings use the recommend-title layout; anything
        // else falls back to the goods layout.
        if(item instanceof  VideoGoodsModel){
            return  viewTypeGoods;
        }else if(item instanceof  String){
            return  viewTypeTitle;
        }
        return viewTypeGoods;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUser(VideoUserModel videoUser) {
        this.videoUser = videoUser;
    }
    // 视频商品
    private final int viewTypeGoods = 0;
    // 推荐标题
    private final int viewTypeTitle = 1;


    @Override
    public void registerLayouts(SparseIntArray layoutIds) {
        // Keys must match the values returned by getItemViewType.
        layoutIds.put(viewTypeGoods, R.layout.item_video_buy);
        layoutIds.put(viewTypeTitle, R.layout.item_video_recommend_title);

    }

    @Override
    protected void convert(CachingViewHolder helper, int position, Object item) {
        // Title rows get no binding, so their layout is shown as inflated.
        if (helper.getItemViewType() == viewTypeGoods) {
            VideoGoodsModel videoGoodsModel = (VideoGoodsModel) item;
            bindGoodsItem(videoGoodsModel, helper, position);
        }
    }
}
