/*
 * Fills a recommended-goods section on a community detail screen. requestRecommends reads the
 * first goods entry from the activity's detail adapter, builds request parameters and sends the
 * request. The success callback passes the raw response to parseRecommends, which turns it into
 * goods beans and shows them in a two-column grid. The view switches between three states,
 * loading, list and network error, and only one is visible at a time. The requesting flag and the
 * filled-adapter check stop duplicate requests, and the retry button runs the same path again.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.GoodsRecommendAdapter;
import com.valvato.app.gearbest.model.community.bean.Goods;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailDataRecommend;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.widget.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityRecommendHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * True from the moment a request starts until either callback runs; requestRecommends returns
     * early while it is set.
     */
    boolean requesting;
    @BindView(R.id.rv_recommends) RecyclerView rv_recommends;
    @BindView(R.id.loading_view) View loading_view;
    @BindView(R.id.network_error_layout) View network_error_layout;
    @BindView(R.id.tv_rec_title) View tv_rec_title;

    CommunityDetailActivity detailActivity;
    /**
     * Created only after a non-empty parse; requestRecommends treats an adapter holding items as
     * done and will not fetch again.
     */
    private GoodsRecommendAdapter recommendAdapter;

    public CommunityRecommendHolder(CommunityDetailActivity detailActivity, View itemView) {
        super(itemView);
        this.detailActivity = detailActivity;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Builds at most 30 goods from the response array and ends in the grid or error state. If any
     * step throws, the catch keeps the goods gathered before that point and skips the even-count
     * trim below.
     */
    private void parseRecommends(final String result){
        ArrayList<GoodsDetailDataRecommend> rewGoodsList = new ArrayList<>();
        try{
            JSONArray recommendArray = RecommendUtils.parseDataArray(result);
            if(recommendArray != null){
                for(int i = 0; i < recommendArray.length(); i++) {
                    JSONObject goodsObject = recommendArray.optJSONObject(i);
                    GoodsDetailDataRecommend goods = new GoodsDetailDataRecommend();
                    goods.setGoodSn(goodsObject.optString("good_sn"));
                    goods.setVirWhCode(goodsObject.optString("warecode"));
                    goods.setWebGoodSn(goodsObject.optString("webgoodsn"));
                    goods.setGoodTitle(goodsObject.optString("goodstitle"));
                    goods.setPriceType(goodsObject.optInt("priceType"));
                    goods.setProductFrom("Recommend_ProductDetail");
                    // optDouble falls back to 0 when the app price is missing or not a number, so
                    // 0 selects the plain display price; appdisplayprice 19.99 is used as is,
                    // while an absent one uses displayprice.
                    if(goodsObject.optDouble("appdisplayprice", 0) == 0)
                        goods.setDisplayPrice(goodsObject.optString("displayprice"));
                    else
                        goods.setDisplayPrice(goodsObject.optString("appdisplayprice"));
                    goods.setShopPrice(goodsObject.optString("shopprice"));
                    String imgurl = goodsObject.optString("imgurl");
                    // Relative paths get the image domain: "/a.jpg" and "a.jpg" both become
                    // IMAGE_DOMAIN + "/a.jpg", while anything starting with "http" is kept
                    // unchanged.
                    if(!imgurl.startsWith("http")){
                        if(imgurl.startsWith("/")){
                            imgurl = ApiConfig.IMAGE_DOMAIN + imgurl;
                        }else{
                            imgurl = ApiConfig.IMAGE_DOMAIN +"/"+ imgurl;
                        }
                    }
                    goods.setGoodsImg(imgurl);
                    // Discount is rounded to the nearest whole number, so 12.6 becomes 13 and a
                    // missing value becomes 0.
                    goods.setDiscount(Math.round((float) goodsObject.optDouble("discount", 0)));
                    JSONObject activityTag = RecommendUtils.getActivityTag(goodsObject);
                    if (activityTag != null){
                        ActivityTag tagObj = new ActivityTag();
                        tagObj.setId(activityTag.optInt("label_id"));
                        tagObj.setShowType(activityTag.optInt("type"));
                        tagObj.setLogo(activityTag.optString("img"));
                        tagObj.setTitle(activityTag.optString("text"));
                        tagObj.setTitleColor(activityTag.optString("color"));
                        tagObj.setBoardColor(activityTag.optString("border_color"));
                        tagObj.setBackgroundColor(activityTag.optString("bgColor"));
                        tagObj.setUrl(activityTag.optString("app_url"));
                        goods.setActivityTag(tagObj);
                    }
                    rewGoodsList.add(goods);
                    // Stops reading once 30 goods are collected, even if the array is longer.
                    if(rewGoodsList.size() == 30){
                        break;
                    }
                }
                // keep an even count for the two-column grid
                if(rewGoodsList.size() % 2 != 0 && rewGoodsList.size() > 0){
                    // For example, 7 parsed goods become 6, while 30 stays 30.
                    rewGoodsList.remove(rewGoodsList.size() - 1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty result, whether from an empty array, null data or an exception before the first
        // item, is shown as the network error state.
        if(rewGoodsList.size() > 0){
            // The grid, its spacing decoration and a new adapter are set up on each non-empty
            // parse.
            LinearLayoutManager layoutManager = new GridLayoutManager(detailActivity, 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_recommends.addItemDecoration(new SpacingItemDecoration(10, 0, 10, 10));
            rv_recommends.setLayoutManager(layoutManager);
            rv_recommends.setItemAnimator(null);
            recommendAdapter = new GoodsRecommendAdapter(detailActivity);
            rv_recommends.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new OnGoodsClickListener() {
                @Override
                public void onGoodsClick(View view, int position, GoodsFrom from, AppFlyerSendGoodsModel appFlyerModel) {
                    // The position indexes the adapter's own list, and the clicked goods' web
                    // goods code and warehouse code open its detail page.
                    GoodsDetailDataRecommend goods = recommendAdapter.getGoodsAt(position);
                    GoodsDetailsActivity.launchActivity(detailActivity, goods.getWebGoodSn(), goods.getVirWhCode(), appFlyerModel);
                }
                @Override
                public void onCategoryGoodsClick(View view, CategoryGoodsModel goods, AppFlyerSendGoodsModel appFlyerModel) { }
            });
            recommendAdapter.setGoods(rewGoodsList);
            showRecommendList();
        }else{
            showNetworkError();
        }

    }

    /**
     * Each of the three state methods makes exactly one of the list, the error layout and the
     * loading view visible.
     */
    private void showRecommendList(){
        rv_recommends.setVisibility(View.VISIBLE);
        network_error_layout.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
    }

    private void showLoading(){
        rv_recommends.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    private void showNetworkError(){
        rv_recommends.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Sum of the title and loading view heights in pixels; both read 0 until the views have been
     * laid out.
     */
    public int getHeaderHeight(){
        return tv_rec_title.getHeight() + loading_view.getHeight();
    }

    /**
     * Does nothing while a request is running or once goods are shown; otherwise it shows the
     * loading state and sends a new request.
     */
    public void requestRecommends() {
        if(requesting)
            return;

        if(recommendAdapter != null && recommendAdapter.getItemCount() > 0)
            return;

        requesting = true;

        showLoading();

        String goodSn = null;
        String categoryId = null;
        String shopCode = null;
        String brandCode = null;
        String goodsSpu = null;
        // Only the first goods entry of the activity's detail supplies the category, shop, brand,
        // SPU and goods codes; any missing link leaves them all null.
        if(detailActivity.getDetailAdapter() != null && detailActivity.getDetailAdapter().getDetail() != null){
            ArrayList<Goods> goodList = detailActivity.getDetailAdapter().getDetail().items;
            if(goodList != null && goodList.size() > 0){
                categoryId = goodList.get(0).categoryId;
                shopCode = goodList.get(0).shopCode;
                brandCode = goodList.get(0).brandCode;
                goodsSpu = goodList.get(0).goodsSpu;
                goodSn = goodList.get(0).goodSn;
            }
        }

        ArrayMap<String, String> params;
        // Without a category, the request uses one fixed code and no goods details; with one, it
        // uses a different code and passes all five values.
        if(TextUtils.isEmpty(categoryId)){
            params = RecommendUtils.buildRecommendParams(detailActivity, "1040101", null, null, null, null, null, null, null);
        }else{
            params = RecommendUtils.buildRecommendParams(detailActivity, "1020101", null, null, categoryId, shopCode, brandCode, goodSn, goodsSpu);
        }

        RecommendUtils.requestRecommend(detailActivity, params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int resultCode, @Nullable Object statusCode, int subResultCode, @Nullable Exception e) {
                // Cleared before the error state is shown, so the retry button can start a new
                // request.
                requesting = false;
                if (e != null) {
                    e.printStackTrace();
                }
                showNetworkError();
            }

            @Override
            public void onSuccess(int resultCode, @Nullable Object statusCode, int subResultCode, String apiResponse) {
                // Cleared before parsing, so the flag is already reset whatever state the parse
                // ends in.
                requesting = false;
                parseRecommends(apiResponse);
            }
        });
    }

    /**
     * Retry from the error layout; the guards in requestRecommends drop taps made while a request
     * is loading.
     */
    @OnClick(R.id.repeat_button)
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.repeat_button){
            requestRecommends();
        }
    }
}
