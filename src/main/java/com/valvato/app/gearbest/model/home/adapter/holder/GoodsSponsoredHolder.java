/*
 * Loads sponsored goods for the product detail page and shows them in a two-column grid. bindData
 * records the current goods and calls requestRecommends unless a request is running or that serial
 * is already in loadedGoodSns. The request captures the goods it was made for. If bindData
 * replaced the goods before the response arrives, the callback drops the response and requests
 * again. A successful response is parsed into GoodsDetailDataRecommend items, capped and trimmed
 * to an even count, stored on goodsData, and shown through a new RecommendAdapter. A failure or an
 * empty result hides the whole section.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.RecommendAdapter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailDataRecommend;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.widget.recyclerview.SpacingItemDecoration;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows sponsored goods for the current product in a two-column grid, fetched once per goods
 * serial number until the page's goods is set again.
 */
public class GoodsSponsoredHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.line_recommend_top)
    View line_recommend_top;
    @BindView(R.id.recommend_goodslist_view)
    RecyclerView recommendGoodsListView;
    @BindView(R.id.view_recommend_loading)
    View view_recommend_loading;
    @BindView(R.id.tv_goods_recommend_title)
    TextView tv_goods_recommend_title;

    /**
     * Null until the first load that returns goods, and replaced by a new adapter on each such
     * load.
     */
    private RecommendAdapter recommendAdapter;
    /**
     * True from the start of a request until its callback runs, and bindData starts no request
     * while it is set.
     */
    private boolean recommendLoading;

    private GoodsDetailsActivity activity;
    private GoodsDeatailData goodsData;
    /**
     * Used as a set in which only key presence matters, and the value objects carry nothing. It is
     * cleared before each put, so it holds at most one serial.
     */
    private HashMap<String, Object> loadedGoodSns;

    public GoodsSponsoredHolder(GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.loadedGoodSns = new HashMap<>();
        ButterKnife.bind(this, itemView);
        // INVISIBLE rather than GONE keeps the loading view's space in the layout before any
        // request starts.
        view_recommend_loading.setVisibility(View.INVISIBLE);
    }

    private void requestRecommends() {
        recommendLoading = true;
        // The goods at request time are captured so the callback can tell, by reference
        // comparison, whether bindData stored a different object meanwhile.
        final GoodsDeatailData requestedData = goodsData;
        // The list, loading view and title are all shown while the request runs.
        setRecommendVisible(true);
        ArrayMap<String, String> map = RecommendUtils.buildRecommendParams(activity,
                "1020102",null,null,goodsData.getCategoryId(),goodsData.getShopCode(),goodsData.getBrandCode(),goodsData.getGoodSn(),goodsData.getGoodsSpu());
        RecommendUtils.requestRecommend(activity, map, new ResponseCallback<String>() {

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int extra, @Nullable Exception throwable) {
                // The flag is cleared before the finishing check, so it does not stay set when the
                // activity is going away.
                recommendLoading = false;
                // Once the activity is finishing, no views are touched.
                if (GearbestUtil.isActivityFinishing(activity)) return;
                setRecommendVisible(false);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object requestTag, int extra, String extras) {
                recommendLoading = false;
                if (GearbestUtil.isActivityFinishing(activity)) return;
                // Here the response belongs to older goods. The flag is already false, so the new
                // request sets it again and this result is thrown away.
                if (requestedData != goodsData) {
                    requestRecommends();
                    return;
                }
                try {
                    JSONArray jsonArray = RecommendUtils.parseDataArray(extras);
                    // With no array, goodsData keeps whatever recommends it already had, and the
                    // visibility check below decides from that.
                    if (jsonArray != null) {
                        ArrayList<GoodsDetailDataRecommend> recommends = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject goodsObj = jsonArray.optJSONObject(i);
                            GoodsDetailDataRecommend goods = new GoodsDetailDataRecommend();
                            goods.setGoodSn(goodsObj.optString("good_sn"));
                            goods.setVirWhCode(goodsObj.optString("warecode"));
                            goods.setWebGoodSn(goodsObj.optString("webgoodsn"));
                            goods.setGoodTitle(goodsObj.optString("goodstitle"));
                            goods.setPriceType(goodsObj.optInt("priceType"));
                            goods.setProductFrom("Sponsored_ProductDetail");
                            // A nonzero appdisplayprice wins. With appdisplayprice missing or 0
                            // and displayprice "12.99", the shown price is "12.99".
                            if (goodsObj.optDouble("appdisplayprice",0) == 0){
                                goods.setDisplayPrice(goodsObj.optString("displayprice"));
                            }else {
                                goods.setDisplayPrice(goodsObj.optString("appdisplayprice"));
                            }

                            goods.setShopPrice(goodsObj.optString("shopprice"));
                            String imgUrl = goodsObj.optString("imgurl");
                            // Any URL starting with "http", including "https", is kept as is.
                            // "/a.jpg" and "a.jpg" both become IMAGE_DOMAIN + "/a.jpg".
                            if(!imgUrl.startsWith("http")){
                                if(imgUrl.startsWith("/")){
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
                                }else{
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
                                }
                            }
                            goods.setGoodsImg(imgUrl);
                            // The discount is rounded to a whole number, so 12.5 becomes 13 and a
                            // missing value becomes 0.
                            goods.setDiscount(Math.round((float)goodsObj.optDouble("discount",0)));
                            JSONObject labelObj = RecommendUtils.getActivityTag(goodsObj);
                            // A label is attached only when getActivityTag finds one, and its
                            // fields are copied into an ActivityTag.
                            if (labelObj != null) {
                                ActivityTag tag = new ActivityTag();
                                tag.setId(labelObj.optInt("label_id"));
                                tag.setShowType(labelObj.optInt("type"));
                                tag.setLogo(labelObj.optString("img"));
                                tag.setTitle(labelObj.optString("text"));
                                tag.setTitleColor(labelObj.optString("color"));
                                tag.setBoardColor(labelObj.optString("border_color"));
                                tag.setBackgroundColor(labelObj.optString("bgColor"));
                                tag.setUrl(labelObj.optString("app_url"));
                                goods.setActivityTag(tag);
                            }
                            recommends.add(goods);
                            // Parsing stops after 30 goods, and since 30 is even, a capped list is
                            // never trimmed below.
                            if (recommends.size() == 30) break;
                        }
                        // 判断是否是奇数，是的话去掉最后一个
                        boolean even = recommends.size() % 2 == 0;
                        // For example, 7 parsed goods become 6. A single item becomes 0, which
                        // sends the code to the branch that hides the section.
                        if (!even && recommends.size() > 0) {
                            recommends.remove(recommends.size() - 1);
                        }
                        goodsData.setRecommends(recommends);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loading view is hidden whether parsing succeeded or not.
                view_recommend_loading.setVisibility(View.GONE);
                if (goodsData.getRecommends() != null && goodsData.getRecommends().size() > 0) {
                    // Clearing before the put means switching to other goods and then back again
                    // triggers a reload.
                    loadedGoodSns.clear();
                    loadedGoodSns.put(goodsData.getGoodSn(), new Object());
                    GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    // The decorations are added only on the first successful load, so they do
                    // not pile up if this runs more than once.
                    if (recommendGoodsListView.getItemDecorationCount() == 0) {
                        recommendGoodsListView.addItemDecoration(new SpacingItemDecoration(10,0, 10, 10));
                        recommendGoodsListView.addItemDecoration(new com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration(activity, R.dimen.dimen_1, false));
                    }
                    recommendGoodsListView.setLayoutManager(layoutManager);
                    // Item animations are turned off, so new data appears without change
                    // animations.
                    recommendGoodsListView.setItemAnimator(null);
                    recommendAdapter = new RecommendAdapter(activity);
                    recommendGoodsListView.setAdapter(recommendAdapter);
                    recommendAdapter.setClickListener(new OnGoodsClickListener() {
                        @Override
                        public void onGoodsClick(View view, int position, GoodsFrom goodsFrom, AppFlyerSendGoodsModel appFlyerSendGoodsModel) {
                            // The position is resolved through the recommendAdapter field at click
                            // time, which is the adapter set up in this same load.
                            GoodsDetailDataRecommend goodsModel = recommendAdapter.getGoods(position);
                            GoodsDetailsActivity.launchActivity(activity,goodsModel.getWebGoodSn(),goodsModel.getVirWhCode(),"recommend productdetail", goodsFrom, appFlyerSendGoodsModel);
                            AnalyticsTracker.getInstance().sendEvent("Product details", activity.getString(R.string.event_category_details), activity.getString(R.string.event_action_detail_recommended), goodsModel.getWebGoodSn());
                        }
                        @Override
                        public void onCategoryGoodsClick(View view, CategoryGoodsModel categoryGoodsModel, AppFlyerSendGoodsModel appFlyerSendGoodsModel) {  }
                    });
                    recommendAdapter.setGoods(goodsData.getRecommends());
                    LogUtils.logDebug("recommendGoodsAdapter setData size:" + recommendAdapter.getItemCount());
                } else {
                    setRecommendVisible(false);
                }
            }
        });
    }

    private void setRecommendVisible(boolean visible) {
        // When shown, all three views become VISIBLE. When hidden, GONE frees their space in the
        // layout.
        if (visible) {
            recommendGoodsListView.setVisibility(View.VISIBLE);
            view_recommend_loading.setVisibility(View.VISIBLE);
            tv_goods_recommend_title.setVisibility(View.VISIBLE);
        } else {
            recommendGoodsListView.setVisibility(View.GONE);
            view_recommend_loading.setVisibility(View.GONE);
            tv_goods_recommend_title.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shown goods but keeps the section visible with its space held, and forgets which
     * goods they were loaded for so the next bind loads them again; does nothing if nothing was
     * shown.
     */
    public void resetRecommends() {
        // The check means a section hidden after an empty or failed load stays hidden, and its
        // loaded serial is kept.
        if (recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
            recommendAdapter.clearGoods();
            loadedGoodSns.clear();
            setRecommendVisible(true);
            view_recommend_loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the goods even when no request starts, so a running request's callback sees the
     * newest goodsData and requests again for it.
     */
    public synchronized void bindData(GoodsDeatailData goodsData) {
        this.goodsData = goodsData;
        // Request only once per goods and never while a request is running
        if (loadedGoodSns.get(goodsData.getGoodSn()) == null && !recommendLoading) {
            requestRecommends();
        }
    }
}
