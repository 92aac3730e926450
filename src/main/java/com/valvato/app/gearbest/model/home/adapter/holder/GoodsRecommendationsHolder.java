/*
 * Shows a two-column grid of goods recommended for the product on the detail page, loading them
 * through RecommendUtils when a goods is bound. bindGoodsDetail stores the goods and starts
 * requestRecommendations unless a request is running or this goods sn was the last one shown. The
 * success callback parses the JSON into GoodsDetailDataRecommend items, stores them on the goods
 * data and builds a fresh RecommendAdapter. The loading and recommendsLoaded flags and the
 * single-entry shownGoodSns map are shared between binding and the callbacks.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the recommended-goods section of the product detail list and fetches recommendations at
 * most once per goods until another goods, or the same goods loaded again, replaces it.
 */
public class GoodsRecommendationsHolder extends RecyclerView.ViewHolder {
    /**
     * The four views below are assigned by GoodsRecommendationsHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor, so they are null before that call and after
     * unbind.
     */
    @BindView(R.id.tv_goods_recommend_title)
    TextView tv_goods_recommend_title;

    @BindView(R.id.recommend_goodslist_view)
    RecyclerView recommendGoodsListView;

    @BindView(R.id.line_recommend_top)
    View line_recommend_top;

    @BindView(R.id.view_recommend_loading)
    View view_recommend_loading;

    /**
     * Serves as context for the request, the layout manager, the adapter and strings, and is
     * checked for finishing before the callbacks touch views.
     */
    private GoodsDetailsActivity activity;

    /**
     * Replaced by a new instance on every successful non-empty load and null until the first one,
     * which is why showRecommendations checks it.
     */
    private RecommendAdapter recommendAdapter;

    // goods whose recommendations have already been loaded
    private HashMap<String, Object> shownGoodSns;

    /**
     * True from the start of a request until either callback runs; while true, bindGoodsDetail
     * starts no new request.
     */
    private boolean loading;
    /**
     * Set false when a request starts and true when it ends, whether it succeeded, failed or the
     * activity was finishing, so it means finished rather than successful.
     */
    private boolean recommendsLoaded;

    /**
     * The goods most recently bound; the success callback compares it with the goods captured at
     * request time and writes the parsed recommendations into it.
     */
    private GoodsDeatailData goodsData;

    public GoodsRecommendationsHolder(GoodsDetailsActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        shownGoodSns = new HashMap<>();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Marks a request as running, shows the section with its loading view, and sends the category,
     * shop, brand, sn and spu codes of the goods along with the fixed code "1020101" through
     * RecommendUtils.
     */
    private void requestRecommendations() {
        loading = true;
        recommendsLoaded = false;
        // Captured so the success callback can tell whether another goods was bound while the
        // request ran.
        final GoodsDeatailData requestData = goodsData;
        setRecommendVisibility(true);
        ArrayMap<String, String> params = RecommendUtils.buildRecommendParams(
                activity, "1020101", null, null, goodsData.getCategoryId(),
                goodsData.getShopCode(), goodsData.getBrandCode(), goodsData.getGoodSn(), goodsData.getGoodsSpu());

        RecommendUtils.requestRecommend(activity, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                loading = false;

                // When the activity is finishing no views are updated, but the request still
                // counts as finished.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    recommendsLoaded = true;
                    return;
                }

                // A goods bound while this request ran gets its own request.
                if (goodsData != requestData) {
                    // The newer goods is requested straight away, without consulting shownGoodSns,
                    // and this response is dropped.
                    requestRecommendations();
                    return;
                }

                // Any exception while parsing is only printed; the code below then uses whatever
                // recommendations goodsData already held, which also happens when parseDataArray
                // returns null.
                try {
                    JSONArray array = RecommendUtils.parseDataArray(response);
                    if (array != null) {
                        ArrayList<GoodsDetailDataRecommend> recommends = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject recommendJson = array.optJSONObject(i);
                            GoodsDetailDataRecommend r = new GoodsDetailDataRecommend();
                            // optString gives an empty string for a missing key, so absent fields
                            // become empty rather than null.
                            r.setGoodSn(recommendJson.optString("good_sn"));
                            r.setVirWhCode(recommendJson.optString("warecode"));
                            r.setWebGoodSn(recommendJson.optString("webgoodsn"));
                            r.setGoodTitle(recommendJson.optString("goodstitle"));
                            r.setPriceType(recommendJson.optInt("priceType"));
                            // recommend productdetail
                            r.setProductFrom("Recommend_ProductDetail");

                            // optDouble yields 0 for a missing or non-numeric value, so an
                            // appdisplayprice of 0 or none falls back to displayprice, while 12.99
                            // is used as given.
                            if (recommendJson.optDouble("appdisplayprice", 0d) == 0d) {
                                r.setDisplayPrice(recommendJson.optString("displayprice"));
                            } else {
                                r.setDisplayPrice(recommendJson.optString("appdisplayprice"));
                            }
                            r.setShopPrice(recommendJson.optString("shopprice"));

                            String imgUrl = recommendJson.optString("imgurl");
                            // A relative path gets the image domain in front: "/a.jpg" and "a.jpg"
                            // both become IMAGE_DOMAIN + "/a.jpg", an empty value becomes
                            // IMAGE_DOMAIN + "/", and anything starting with http, https included,
                            // is kept.
                            if (!imgUrl.startsWith("http")) {
                                if (imgUrl.startsWith("/")) {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
                                } else {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
                                }
                            }
                            r.setGoodsImg(imgUrl);

                            // Rounds to the nearest whole number, so a discount of 12.5 is stored
                            // as 13 and a missing one as 0.
                            r.setDiscount(Math.round((float) recommendJson.optDouble("discount", 0d)));

                            // Only items for which RecommendUtils returns a tag object get an
                            // ActivityTag.
                            JSONObject tagObj = RecommendUtils.getActivityTag(recommendJson);
                            if (tagObj != null) {
                                ActivityTag activityTag = new ActivityTag();
                                activityTag.setId(tagObj.optInt("label_id"));
                                activityTag.setShowType(tagObj.optInt("type"));
                                activityTag.setLogo(tagObj.optString("img"));
                                activityTag.setTitle(tagObj.optString("text"));
                                activityTag.setTitleColor(tagObj.optString("color"));
                                activityTag.setBoardColor(tagObj.optString("border_color"));
                                activityTag.setBackgroundColor(tagObj.optString("bgColor"));
                                activityTag.setUrl(tagObj.optString("app_url"));
                                r.setActivityTag(activityTag);
                            }

                            recommends.add(r);
                            // Stops at 30 items even when the array holds more.
                            if (recommends.size() == 30) {
                                break;
                            }
                        }

                        // 偶数条数据
                        boolean even = recommends.size() % 2 == 0;
                        // An odd count loses its last item so the two-column grid ends on a full
                        // row: 7 items become 6, 30 stay 30, and a single item becomes none, which
                        // hides the section below.
                        if (!even) {
                            if (recommends.size() > 0) {
                                // delete last data
                                recommends.remove(recommends.size() - 1);
                            }
                        }

                        goodsData.setRecommends(recommends);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hidden in every case that gets past the finishing check, whether or not goods
                // follow.
                view_recommend_loading.setVisibility(View.GONE);
                if (goodsData.getRecommends() != null &&
                        goodsData.getRecommends().size() > 0) {
                    // Only the goods just shown is remembered, so coming back to one shown earlier
                    // loads it again; empty or failed results record nothing, so the next bind of
                    // that goods retries.
                    shownGoodSns.clear();
                    shownGoodSns.put(goodsData.getGoodSn(), new Object());

                    GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // The decoration is added only once, so repeated loads keep the same spacing
                    // on the same RecyclerView.
                    if (recommendGoodsListView.getItemDecorationCount() == 0) {
                        recommendGoodsListView.addItemDecoration(new SpacingItemDecoration(10, 0, 10, 10));
                    }
                    recommendGoodsListView.setLayoutManager(layoutManager);

                    // With no item animator, setting the goods plays no change animations.
                    recommendGoodsListView.setItemAnimator(null);

                    // A fresh adapter on each load; the click listener reads the clicked goods
                    // from this instance by position.
                    recommendAdapter = new RecommendAdapter(activity);
                    recommendGoodsListView.setAdapter(recommendAdapter);
                    recommendAdapter.setClickListener(new OnGoodsClickListener() {
                        @Override
                        public void onGoodsClick(View view, int position, GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendGoodsModel) {
                            // Opens another detail page by the clicked item's web sn and warehouse
                            // code, then sends an analytics event labelled with the same web sn.
                            GoodsDetailDataRecommend item = recommendAdapter.getGoods(position);
                            GoodsDetailsActivity.launchActivity(activity, item.getWebGoodSn(), item.getVirWhCode(),
                                    "recommend productdetail", goodsFrom, sendGoodsModel);

                            AnalyticsTracker.getInstance().sendEvent("Product details",
                                    activity.getString(R.string.event_category_details),
                                    activity.getString(R.string.event_action_detail_recommended), item.getWebGoodSn());
                        }

                        @Override
                        public void onCategoryGoodsClick(View view, CategoryGoodsModel categoryGoodsModel, AppFlyerSendGoodsModel sendGoodsModel) {
                        }
                    });

                    recommendAdapter.setGoods(goodsData.getRecommends());
                    LogUtils.logDebug("recommendGoodsAdapter setData size:" + recommendAdapter.getItemCount());
                } else {
                    // 没有推荐内容，则隐藏标题
                    setRecommendVisibility(false);
                }
                // Set only after the views above have changed, so isRecommendsLoaded turns true
                // with the final state in place.
                recommendsLoaded = true;
            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                // Both flags are updated before the finishing check, so a failure while finishing
                // still ends the loading state.
                loading = false;
                recommendsLoaded = true;
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                setRecommendVisibility(false);
            }
        });
    }

    /**
     * Shows or hides the title, list and loading view as one unit; the top line keeps its
     * visibility.
     */
    private void setRecommendVisibility(boolean visible) {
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
     * Only acts once an adapter with items exists; it clears the goods, forgets which goods they
     * were loaded for so the next bind loads them again, and shows the section loading.
     */
    public void showRecommendations() {
        if (recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
            recommendAdapter.clearGoods();
            shownGoodSns.clear();
            setRecommendVisibility(true);
        }
    }

    /**
     * Sums the heights of the title, top line and loading view, each 0 before layout; the list
     * height is not counted.
     */
    public int getRecommendHeight() {
        return tv_goods_recommend_title.getHeight() + line_recommend_top.getHeight() + view_recommend_loading.getHeight();
    }

    public boolean isRecommendsLoaded() {
        return recommendsLoaded;
    }

    /**
     * A request starts only when this goods is not the last one loaded and nothing is loading; a
     * bind during loading starts none, and the running request asks again for it once it succeeds.
     */
    public synchronized void bindGoodsDetail(GoodsDeatailData data) {
        // Assigned before the check, so a running request sees this goods when its success
        // callback compares it.
        goodsData = data;
        // 每个页面只有在第一次查看的时候获取推荐数据
        if (shownGoodSns.get(data.getGoodSn()) == null && !loading) {
            requestRecommendations();
        }
    }
}
