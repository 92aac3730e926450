/*
 * Drives the brand detail screen's goods list. loadGoods builds a paged request from the current
 * sort, price, attribute, channel and service-mark filters and the stored country.
 * parseGoodsResponse turns the reply into a header tab with sort options and a refine template,
 * followed by goods items; it appends them to the activity's adapter and then asks for live SKU
 * prices. Filter state lives in fields that onEventMainThread sets, and each filter, sort or
 * country change clears the page counters and list and reloads. parseBannerResponse separately
 * builds the banner and recommended-goods rows and returns them to its caller.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.RefineItemModel;
import com.valvato.app.gearbest.model.category.bean.RefineModel;
import com.valvato.app.gearbest.model.category.bean.TemplateModel;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.BrandDetailBanner;
import com.valvato.app.gearbest.model.home.bean.BrandDetailGoods;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRec;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRecGoods;
import com.valvato.app.gearbest.model.home.bean.BrandDetailTab;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandDetailManager {

    /**
     * Owning screen: it supplies the brand id, page counters, adapter and drawer, and every
     * network callback checks that it is not finishing before touching it.
     */
    private BrandDetailActivity activity ;

    /**
     * Read through isLoading; loadGoods sets it to true at the start of a request, and only
     * finishLoading clears it, on parse or failure.
     */
    private boolean loading; //是否正在加载商品
    private String attrFilter; //sku属性过滤值
    private String catAttrFilter; //分类属性过滤值
    private String maxPrice; //价格最高
    private String minPrice; //价格最低
    private String sortOrder; //排序
    private String countryCode; //国家代码
    /**
     * Sent as apponly only when it equals "1"; any other value, including null copied in from a
     * filter apply, leaves the parameter out.
     */
    private String appOnly = "0"; //App渠道专属
    /**
     * Null until a filter apply; sent only when non-empty.
     */
    private String serverMarkValues ;// 服务标签过滤

    /**
     * The country code comes from preferences with a "US" fallback; a country event re-reads the
     * same key.
     */
    public BrandDetailManager(BrandDetailActivity activity) {
        this.activity = activity;
        countryCode = AppPrefs.getStringPrefWithDefault(activity, "prefs_country_code", "US");
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    /**
     * Builds the rows to append: a BrandDetailTab first when the adapter has no tab yet, then one
     * BrandDetailGoods per goodsList entry. Any parse exception is logged, the rows collected
     * before it are still appended, and finishLoading runs in either case.
     */
    private void parseGoodsResponse(String response) {
        ArrayList<Serializable> resultList = new ArrayList<>();
        BrandDetailTab headerTab = new BrandDetailTab();

        try {
            // If data is missing, the next optJSONArray call throws; the catch then leaves
            // resultList empty, so only the loading UI is reset.
            JSONObject data = new JSONObject(response).optJSONObject("data");

            //排列顺序
            JSONArray order = data.optJSONArray("order");
            if (order != null) {
                // orderList stays unset when the array is absent or empty, and the tab then
                // carries no sort options.
                if (order.length() > 0) {
                    headerTab.orderList = new ArrayList<>();
                    for (int i = 0; i < order.length(); i++) {
                        JSONObject item = order.optJSONObject(i);
                        CategoryTypeModel typeModel = new CategoryTypeModel();
                        typeModel.select = item.optString("select");
                        typeModel.showName = item.optString("showName");
                        typeModel.value = item.optString("value");
                        headerTab.orderList.add(typeModel);
                    }
                }
            }

            //属性模板
            JSONObject aggsData = data.optJSONObject("aggsData");
            if (null != aggsData) {

                // The template is built only when aggsData exists: one RefineModel per attr entry
                // with its child values, and one item per catAttr entry.
                TemplateModel templateModel = new TemplateModel();
                JSONArray attrArray = aggsData.optJSONArray("attr");
                JSONArray catAttrArray = aggsData.optJSONArray("catAttr");

                if (null != attrArray) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject object = attrArray.optJSONObject(i);
                        RefineModel refineModel = new RefineModel();
                        refineModel.attrName = object.optString("attrName");
                        refineModel.attrKey = object.optString("attrKey");
                        refineModel.odr = object.optString("odr");
                        refineModel.select = object.optString("select");

                        JSONArray childArray = object.optJSONArray("child");
                        if (null != childArray) {
                            for (int k = 0; k < childArray.length(); k++) {
                                JSONObject ss = childArray.optJSONObject(k);
                                // Each child becomes a selectable value with its own select flag
                                // and goods count, kept as the strings the server sends.
                                RefineItemModel itemModel = new RefineItemModel(ss.optString("attrValueKey"), ss.optString("select"), ss.optString("goodsNum"));
                                refineModel.child.add(itemModel);
                            }
                        }
                        templateModel.attr.add(refineModel);
                    }
                }

                if (null != catAttrArray) {
                    for (int i = 0; i < catAttrArray.length(); i++) {
                        JSONObject catA = catAttrArray.optJSONObject(i);
                        RefineItemModel catModel = new RefineItemModel();
                        catModel.catId = catA.optString("catId");
                        catModel.catName = catA.optString("catName");
                        catModel.select = catA.optString("select");
                        templateModel.catAttr.add(catModel);
                    }
                }

                headerTab.setRefine(templateModel);
            }

            // The header tab is inserted only while the adapter holds no tab; once it has one,
            // later responses refresh its sort and refine data in place instead of adding a second
            // tab.
            if (!activity.getAdapter().hasTab()) {
                resultList.add(headerTab);
            } else {
                activity.getAdapter().updateTab(headerTab);
            }

            //商品信息
            JSONArray goodsArray = data.optJSONArray("goodsList");
            if (goodsArray != null) {
                for (int i = 0; i < goodsArray.length(); i++) {
                    JSONObject json = goodsArray.optJSONObject(i);
                    BrandDetailGoods goods = new BrandDetailGoods();
                    goods.setId(json.optString("goodsSn"));
                    goods.setTitle(json.optString("goodsTitle"));
                    goods.setImg(json.optString("goodsImage"));
                    // Missing agvRate and discount default to 0. The discount is rounded to the
                    // nearest whole percent, for example 12.5 becomes 13.
                    goods.setRate((float) json.optDouble("agvRate", 0));
                    goods.setOffPercent(Math.round(json.optDouble("discount", 0)));

                    int is_favorite = json.optInt("is_favorite");
                    // Only the integer 1 marks a favourite; any other value or a missing key means
                    // not a favourite.
                    goods.setFavorite(is_favorite == 1);
                    double price = json.optDouble("displayPrice", 0);
                    double shopPrice = json.optDouble("shopPrice", 0);
                    goods.setPrice(price);
                    goods.setMarketPrice(shopPrice);

                    String wid = json.optString("wareCode");
                    goods.setWid(wid);

                    int priceType = json.optInt("priceType");
                    goods.setTag(priceType);

                    //衣服分类
                    goods.setClothCat(json.optInt("clothCat") == 1 || json.optBoolean("clothCat"));
                    goods.setGoodsClothImage(json.optString("goodsClothImage"));
                    goods.goodsStatus = json.optInt("goodsStatus");
                    goods.goodsWebSku = json.optString("goodsWebSku");
                    JSONArray couponArray = json.optJSONArray("coupon");
                    JSONArray couponsArray = json.optJSONArray("coupons");
                    // True when either the coupon or the coupons key holds a non-empty array.
                    goods.setHasCoupon((couponArray != null && couponArray.length() > 0) || (couponsArray != null && couponsArray.length() > 0));

                    JSONObject activeJson = json.optJSONObject("activeTags");
                    if (activeJson != null) {
                        ActivityTag activityTag = new ActivityTag();
                        activityTag.setId(activeJson.optInt("id"));
                        activityTag.setLogo(activeJson.optString("logo"));
                        activityTag.setDesc(activeJson.optString("desc"));
                        activityTag.setUrl(activeJson.optString("url"));
                        activityTag.setShowType(activeJson.optInt("showType"));
                        activityTag.setTitle(activeJson.optString("title"));
                        activityTag.setTitleColor(activeJson.optString("titleColor"));
                        activityTag.setBoardColor(activeJson.optString("boardColor"));
                        activityTag.setBackgroundColor(activeJson.optString("backgroundColor"));
                        goods.setActivityTag(activityTag);
                    }

                    // serverTags is read only when serverMarks is absent, and setServerTags is
                    // skipped when the chosen array is empty.
                    JSONArray serMarkArray = json.optJSONArray("serverMarks");
                    if (serMarkArray == null) {
                        serMarkArray = json.optJSONArray("serverTags");
                    }
                    if (serMarkArray != null) {
                        ArrayList<GoodsServerMarks> marksArrayList = new ArrayList<>();
                        for (int j = 0; j < serMarkArray.length(); j++) {
                            JSONObject object = serMarkArray.optJSONObject(j);
                            GoodsServerMarks serverMarks = new GoodsServerMarks();
                            serverMarks.backgroundColor = object.optString("backgroundColor");
                            serverMarks.boardColor = object.optString("boardColor");
                            serverMarks.titleColor = object.optString("titleColor");
                            serverMarks.tagTitle = object.optString("tagTitle");
                            serverMarks.url = object.optString("url");
                            marksArrayList.add(serverMarks);
                        }
                        if (marksArrayList.size() > 0) {
                            goods.setServerTags(marksArrayList);
                        }
                    }
                    resultList.add(goods);
                }
            }

            // The page counters come from the response, and a missing key gives 0. The next
            // loadGoods asks for curPage + 1, so curPage 2 leads to page 3.
            activity.setCurrentPage(data.optInt("curPage"));
            activity.setPageCount(data.optInt("page_count"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the progress and load-more indicators clear even when parsing
        // failed.
        finishLoading();
        activity.getAdapter().addItems(resultList);

        // Collects goodsSn and wareCode in matching order for the goods just parsed; the
        // instanceof check skips the header tab. The callback updates prices only while the
        // activity is still alive.
        if (resultList.size() > 0) {
            ArrayList<String> goodsSnList = new ArrayList<>();
            ArrayList<String> wareCodeList = new ArrayList<>();
            for (Serializable serializable : resultList) {
                if (serializable != null && serializable instanceof BrandDetailGoods) {
                    BrandDetailGoods bbg = (BrandDetailGoods) serializable;
                    goodsSnList.add(bbg.getId());
                    wareCodeList.add(bbg.getWid());
                }
            }
            SkuUtils.querySkuAvailability(activity, goodsSnList, wareCodeList, new SkuListCallback() {
                @Override
                public void onSkuListLoaded(ArrayList<SkuInfo> skuInfoArrayList) {
                    if (AppUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.getAdapter().updatePrices(skuInfoArrayList, false);
                }
            });

        }
    }

    /**
     * Marks loading before the request. The requested page is the activity's current page plus
     * one, so after resetAndReload zeroes it, page 1 is fetched. Sort defaults to "hot", empty
     * price bounds are sent as empty strings, and the attribute, category and service-mark filters
     * are sent only when set.
     */
    public void loadGoods() {
        setLoading(true);
        ArrayMap<String, Object> params = new ArrayMap<>();
        try {
            params.put("brand_code", activity.getBrandId());
            params.put("country", countryCode);
            if("1".equals(appOnly)){
                params.put("apponly", appOnly);
            }

            params.put("page", activity.getCurrentPage() + 1);
            params.put("odr", TextUtils.isEmpty(sortOrder) ? "hot" : sortOrder);
            params.put("price_min", TextUtils.isEmpty(minPrice) ? "" : minPrice);
            params.put("price_max", TextUtils.isEmpty(maxPrice) ? "" : maxPrice);
            if (!TextUtils.isEmpty(attrFilter)) {
                params.put("attr", attrFilter);
            }
            if (!TextUtils.isEmpty(catAttrFilter)) {
                params.put("cat_attr", catAttrFilter);
            }
            if (!TextUtils.isEmpty(serverMarkValues)) {
                params.put("serverMarkValues",serverMarkValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        RequestClient.getInstance(activity)
                .getString("get-brand-goods", params, false, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestId, @Nullable Object userTag, int statusCode, @Nullable Exception error) {
                        // On failure, a live activity gets its loading state cleared and a toast;
                        // a finishing activity is left untouched.
                        if (AppUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        finishLoading();
                        ToastHelper.getInstance(activity).show(R.string.msg_failure_1);
                    }

                    @Override
                    public void onSuccess(int requestId, @Nullable Object userTag, int statusCode, String response) {
                        // Skips parsing when the activity is finishing, since parsing touches its
                        // adapter and page counters.
                        if (AppUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        parseGoodsResponse(response);
                    }
                });
    }

    /**
     * Zeroes the page counters and removes goods before loadGoods, so the new filter's results
     * start at page 1 instead of being appended to the old list.
     */
    private void resetAndReload() {
        activity.showProgress();
        activity.setPageCount(0);  //重置页面数据
        activity.setCurrentPage(0);
        activity.getAdapter().removeGoods();  //清空数据
        loadGoods();
    }

    /**
     * Ends a load: hides the progress view and the adapter's load-more footer, then clears the
     * flag that loadGoods set.
     */
    private void finishLoading() {
        activity.dismissProgress();
        activity.getAdapter().setLoading(false); //隐藏加载更多
        setLoading(false);
    }

    /**
     * Returns up to two rows: a BrandDetailBanner when data exists, then a BrandDetailRec only if
     * recommend_goods yields at least one item. On a parse exception, the rows built so far are
     * returned.
     */
    public ArrayList<Serializable> parseBannerResponse(String response) {
        ArrayList<Serializable> resultList = new ArrayList<>();
        try {
            BrandDetailBanner brandDetailBanner = new BrandDetailBanner();
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (null != data) {
                JSONArray brand_banner = data.optJSONArray("brand_banner");
                String bannerImg = "";
                // The banner image is the pic of the first brand_banner entry, and it stays empty
                // when the array is missing or empty.
                if (brand_banner != null && brand_banner.length() > 0) {
                    JSONObject brandBJson = brand_banner.getJSONObject(0);
                    if (null != brandBJson) {
                        bannerImg = brandBJson.optString("pic");
                    }
                }
                String bannerName = data.optString("brand_name");
                String bannerLogo = data.optString("brand_logo");
                String rate = data.optString("avg_rate");
                String desc = data.optString("brand_desc");
                String bannerType = data.optString("banner_type");
                String bannerNodeId = data.optString("banner_node_id");
                String bannerValue = data.optString("banner_value");

                brandDetailBanner.setBannerImg(bannerImg);
                brandDetailBanner.setBannerType(bannerType);
                brandDetailBanner.setBannerNodeId(bannerNodeId);
                brandDetailBanner.setBannerValue(bannerValue);
                brandDetailBanner.setBrandName(bannerName);
                brandDetailBanner.setBrandLogo(bannerLogo);
                brandDetailBanner.setBrandRate(rate);
                brandDetailBanner.setBrandDesc(desc);
                resultList.add(brandDetailBanner);
            }
            //推荐商品列表
            JSONArray recJsonArray = data.optJSONArray("recommend_goods");
            if (null != recJsonArray) {
                BrandDetailRec brandDetailRec = new BrandDetailRec();
                ArrayList<BrandDetailRecGoods> goodsList = new ArrayList<>();
                for (int i = 0; i < recJsonArray.length(); i++) {
                    JSONObject itemJson = recJsonArray.optJSONObject(i);
                    BrandDetailRecGoods goods = new BrandDetailRecGoods();
                    // Recommended goods use goodsWebSku as their id and keep goodsSn separately,
                    // unlike the main list, which uses goodsSn as the id. displayPrice has no
                    // default here, so a missing price becomes NaN.
                    goods.setId(itemJson.optString("goodsWebSku"));
                    goods.setGoodsSn(itemJson.optString("goodsSn"));
                    goods.setPrice(itemJson.optDouble("displayPrice"));
                    goods.setWid(itemJson.optString("wareCode"));
                    goods.setImg(itemJson.optString("goodsImage"));
                    goods.setTitle(itemJson.optString("goodsTitle"));
                    goodsList.add(goods);
                }
                if (goodsList.size() > 0) {
                    brandDetailRec.setGoodsList(goodsList);
                    resultList.add(brandDetailRec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }


    /**
     * Handles four messages. A country message re-reads the stored code. A type message takes the
     * sort order from wrongkey. A status message opens the filter drawer. An apply message copies
     * every filter from the event's model. Every message except status ends in resetAndReload.
     */
    public void onEventMainThread(CategoryEvent categoryEvent) {
        String msg = categoryEvent.msg;
        if ("category_country".equals(msg)) {
            countryCode = AppPrefs.getStringPrefWithDefault(activity, "prefs_country_code", "US");
            resetAndReload();
        } else if ("category_type".equals(msg)) {
            sortOrder = categoryEvent.wrongkey;
            resetAndReload();
        } else if ("category_status".equals(msg)) {
            activity.drawerLayout.openDrawer(activity.drawerContent);
        } else if ("category_apply".equals(msg)) {
            CategoryAttrModel categoryAttrModel = categoryEvent.categoryAttrModel;
            // A changed country is also saved to preferences with its name and the countryInit
            // flag, so a later country event reads the same code.
            if (!countryCode.equals(categoryAttrModel.countryCode)) {
                AppPrefs.putBooleanPref(activity, AppPrefs.countryInit, true);
                AppPrefs.saveStringPref(activity, "prefs_country_name", categoryAttrModel.countryName);
                AppPrefs.saveStringPref(activity, "prefs_country_code", categoryAttrModel.countryCode);
                countryCode = categoryAttrModel.countryCode;
            }
            // Every filter is overwritten, so a value left empty in the model clears that filter
            // on the next request.
            attrFilter = categoryAttrModel.seletAttr;
            catAttrFilter = categoryAttrModel.catAttr;
            minPrice = categoryAttrModel.minPrice;
            maxPrice = categoryAttrModel.maxPrice;
            appOnly = categoryAttrModel.apponly;
            serverMarkValues = categoryAttrModel.serverMarkValues;
            activity.drawerLayout.closeDrawer(activity.drawerContent);
            resetAndReload();
        }
    }
}
