/*
 * Loads an Android store page in stages and feeds the results into the adapter of the owning
 * StoreActivity. loadStore requests the store header and, at the same time, the user's favorite
 * status. Once the header is parsed, it adds the header row, any window goods sections and the
 * filter row, and then starts paging goods through loadGoodsPage. loadGoodsPage and
 * loadWindowGoodsPage share pageIndex, pageCount, pageSize and loading, and nothing in this class
 * resets pageIndex, so starting a listing again from page 1 needs pageIndex set back to 0 from
 * outside. Each page of goods is parsed into StoreGoodsBean items and appended, then
 * fetchGoodsPrices queries live SKU prices and updates matching items in place.
 */
package com.valvato.app.gearbest.store.loader;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.bean.StoreGoodsBean;
import com.valvato.app.gearbest.model.category.bean.StoreGroupModel;
import com.valvato.app.gearbest.model.category.bean.StoreGroupTwo;
import com.valvato.app.gearbest.model.category.bean.StoreHeaderBean;
import com.valvato.app.gearbest.model.category.bean.StoreLine;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorePageLoader {

    /**
     * Source of resources, the adapter, the loading and refresh views, the store id and the data
     * loader. Every network callback checks whether it is finishing before touching the UI.
     */
    private StoreActivity activity;
    /**
     * Count of non-empty pages received for the current listing. Requests ask for pageIndex + 1,
     * and it only increments when a page brings goods, so 0 means no goods have been shown yet.
     * Both failure handlers use that to choose the full refresh view over a toast.
     */
    public int pageIndex;
    /**
     * Total pages, rounded up from the server total. The parsers overwrite it on every parsed
     * response, including an empty one.
     */
    public int pageCount;
    /**
     * Sent as the pageSize parameter and used as the divisor for pageCount.
     */
    public int pageSize = 30;
    /**
     * Filter values sent as cat_id and group_id. catId starts as an empty string; groupId stays
     * null until assigned from outside.
     */
    public String catId, groupId;
    /**
     * Sort value sent as odr. The constructor picks it from orderByValues.
     */
    public String orderBy;
    /**
     * Parallel arrays read from resources, where an index in orderByTitles labels the same index
     * in orderByValues.
     */
    public String[] orderByValues, orderByTitles;
    /**
     * Window whose goods loadWindowGoodsPage requests. It is sent as given, including null.
     */
    public String windowId;
    /**
     * Set when a page request starts and cleared by either callback after the UI is updated. It
     * stays true if the activity was finishing when the response arrived, because those callbacks
     * return first.
     */
    public boolean loading;

    /**
     * Built only by a successful loadStore. loadFavoriteStatus writes into it when it already
     * exists.
     */
    public StoreHeaderBean header;

    /**
     * Tri-state favorite flag: null means the status for the current request has not arrived. Each
     * loadFavoriteStatus call resets it, so a previous store's answer is never applied to a new
     * header.
     */
    private Boolean favorite;
    /**
     * Favorite count from the status request, held so loadStore can copy it into a header built
     * after the status arrived.
     */
    private int favoriteCount;

    /**
     * Reads the sort arrays once. orderBy defaults to the second entry of orderByValues, so that
     * array needs at least two items, or this throws ArrayIndexOutOfBoundsException.
     */
    public StorePageLoader(StoreActivity activity) {
        this.activity = activity;
        orderByTitles = activity.getResources().getStringArray(R.array.goods_orderBy_title);
        String[] tempOrderByValues = activity.getResources().getStringArray(R.array.goods_orderBy_values);
        orderByValues = tempOrderByValues;
        catId = "";
        orderBy = orderByValues[1];
    }

    /**
     * Parses one /store/goods-list response. It updates paging, refreshes the header's group and
     * category lists, and appends the page's goods. The header comes from activity.getDataLoader()
     * rather than this.header. When shopGroup is present, that header must not be null, or the
     * whole response is dropped by the catch.
     */
    private void parseGoodsList(String body, boolean refresh) {
        try {
            StoreHeaderBean storeHeaderBean = activity.getDataLoader().header;
            // A response without "data" throws here, and the catch leaves paging and the adapter
            // untouched.
            JSONObject data = new JSONObject(body).optJSONObject("data");
            JSONArray goodsList = data.optJSONArray("goodsList");
            int total = data.optInt("total");
            // Ceiling division: total 61 with pageSize 30 gives 61 % 30 = 1, so pageCount = 2 + 1
            // = 3. Total 60 gives exactly 2, and total 0 or a missing total gives 0.
            if (total % pageSize == 0) {
                pageCount = total / pageSize;
            } else {
                pageCount = total / pageSize + 1;
            }
            JSONArray shopGroup = data.optJSONArray("shopGroup");
            if (shopGroup != null) {
                // The group list is replaced on every response that carries shopGroup, not only on
                // the first page.
                storeHeaderBean.setGroupModelList(SerializationUtils.parseList(shopGroup.toString(), StoreGroupModel.class));
                // prepend an "all" group when the store has groups
                if (storeHeaderBean.getGroupModelList() != null && storeHeaderBean.getGroupModelList().size() > 0) {
                    // The synthetic entry has key 0, an empty StoreGroupTwo and the localized
                    // "all" title. For example, three server groups become four, with it at index
                    // 0.
                    StoreGroupModel allGroup = new StoreGroupModel();
                    allGroup.key = 0;
                    StoreGroupTwo groupTwo = new StoreGroupTwo();
                    allGroup.buckets = groupTwo;
                    allGroup.groupName = activity.getResources().getString(R.string.all);
                    storeHeaderBean.getGroupModelList().add(0, allGroup);
                }
            }
            JSONArray catList = data.optJSONArray("catList");
            // Categories are filled only while the header has none, so the first response with
            // catList wins and later pages keep that list. data.length() > 0 holds whenever data
            // has any key at all.
            if (storeHeaderBean.getCats() == null && catList != null && data.length() > 0) {
                ArrayList<StoreHeaderBean.Cat> categoryBeans = new ArrayList<StoreHeaderBean.Cat>();
                storeHeaderBean.setCats(categoryBeans);
                for (int i = 0; i < catList.length(); i++) {
                    JSONObject object1 = catList.optJSONObject(i);
                    StoreHeaderBean.Cat cat = storeHeaderBean.new Cat();
                    cat.setCatId(object1.optString("catId"));
                    cat.setCatName(object1.optString("catName"));
                    categoryBeans.add(cat);
                }
            }
            // An empty or missing goodsList does not advance pageIndex, so the next load asks for
            // the same pageNo again.
            if (goodsList != null && goodsList.length() > 0) {
                ++pageIndex;
                ArrayList<Serializable> goodsBeans = new ArrayList<Serializable>();
                for (int i = 0; i < goodsList.length(); i++) {
                    StoreGoodsBean goodsBean = new StoreGoodsBean();
                    // Marks list goods as clearable. The window section goods built in loadStore
                    // never call setCanClear.
                    goodsBean.setCanClear(true);
                    JSONObject object1 = goodsList.optJSONObject(i);
                    // has() picks the first key whenever it is present, even with an empty value;
                    // optString falls back to an empty string when neither key exists. The sku and
                    // warehouse lines below follow the same rule.
                    goodsBean.setTitle(object1.has("goodTitle") ? object1.optString("goodTitle") : object1.optString("goodsTitle"));
                    goodsBean.setTag(object1.optInt("priceType"));
                    goodsBean.setImage(object1.optString("goodsImage"));
                    goodsBean.setWebGoodsSn(object1.has("webGoodSn") ? object1.optString("webGoodSn") : object1.optString("goodsWebSku"));
                    goodsBean.setGoodsSn(object1.optString("goodsSn"));
                    goodsBean.setWid(object1.has("virWhCode") ? object1.optString("virWhCode") : object1.optString("wareCode"));
                    goodsBean.setPrice(object1.optString("displayPrice"));
                    goodsBean.setShopPrice(object1.optString("shopPrice"));
                    // The server discount is rounded to the nearest integer: 12.5 becomes 13 and
                    // 12.4 becomes 12. A missing discount gives 0.
                    goodsBean.setOffPercent((int) Math.round(object1.optDouble("discount", 0)));
                    goodsBean.setGoodsStatus(object1.optInt("goodsStatus"));
                    JSONArray coupon = object1.optJSONArray("coupon");
                    JSONArray coupons = object1.optJSONArray("coupons");
                    boolean hasCoupon = false;
                    // Either coupon array with at least one element marks the item; both missing
                    // or empty leaves it false.
                    if ((coupon != null && coupon.length() > 0) || (coupons != null && coupons.length() > 0)) {
                        hasCoupon = true;
                    }
                    goodsBean.setHasCoupon(hasCoupon);
                    JSONObject activeTags = object1.optJSONObject("activeTags");
                    if (activeTags != null) {
                        ActivityTag activityTag = new ActivityTag();
                        activityTag.setId(activeTags.optInt("id"));
                        activityTag.setLogo(activeTags.optString("logo"));
                        activityTag.setDesc(activeTags.optString("desc"));
                        activityTag.setUrl(activeTags.optString("url"));
                        activityTag.setShowType(activeTags.optInt("showType"));
                        activityTag.setTitle(activeTags.optString("title"));
                        activityTag.setTitleColor(activeTags.optString("titleColor"));
                        activityTag.setBoardColor(activeTags.optString("boardColor"));
                        activityTag.setBackgroundColor(activeTags.optString("backgroundColor"));
                        goodsBean.setActivityTag(activityTag);
                    }
                    JSONArray serverMarks = object1.optJSONArray("serverMarks");
                    // serverTags is read only when serverMarks is absent or not an array.
                    if (serverMarks == null) {
                        serverMarks = object1.optJSONArray("serverTags");
                    }
                    if (serverMarks != null) {
                        ArrayList<GoodsServerMarks> marksList = new ArrayList<>();
                        for (int j = 0; j < serverMarks.length(); j++) {
                            JSONObject serverobject = serverMarks.optJSONObject(j);
                            GoodsServerMarks serverMarksObj = new GoodsServerMarks();
                            serverMarksObj.backgroundColor = serverobject.optString("backgroundColor");
                            serverMarksObj.boardColor = serverobject.optString("boardColor");
                            serverMarksObj.titleColor = serverobject.optString("titleColor");
                            serverMarksObj.tagTitle = serverobject.optString("tagTitle");
                            serverMarksObj.url = serverobject.optString("url");
                            marksList.add(serverMarksObj);
                        }
                        // Tags are set only when at least one mark was parsed, so an empty array
                        // leaves the bean's tags untouched.
                        if (marksList.size() > 0) {
                            goodsBean.setServerTags(marksList);
                        }
                    }
                    goodsBeans.add(goodsBean);
                }
                // After the increment, pageIndex 1 means this is the first page of the listing, so
                // the previous listing's goods are cleared before the new ones are added.
                if (pageIndex <= 1) {
                    activity.getAdapter().clearItems();
                }
                // refresh is passed through to the adapter unchanged.
                activity.getAdapter().updateItems(goodsBeans, refresh);
                // Prices are checked after the items are already displayed, and a later price
                // response updates them in place.
                fetchGoodsPrices(goodsBeans);
            } else if (pageIndex == 0) {
                // An empty first page clears the goods of the previous filter.
                activity.getAdapter().clearItems();
            }
        } catch (Exception e) {
            // Any parse failure is only printed. loadGoodsPage still clears the loading flags and
            // hides the loading view afterwards.
            e.printStackTrace();
        }
    }

    /**
     * Same as parseGoodsList for a single window, but it reads "totalCount" and "list". It never
     * touches the header, calls clearItems only for an empty first page, and derives the
     * discount from the two prices instead of a server field.
     */
    private void parseWindowGoodsList(String body, boolean refresh) {
        try {
            JSONObject data = new JSONObject(body).optJSONObject("data");
            // Same rounding-up rule as the store list, applied to totalCount: 45 with pageSize 30
            // gives 2 pages.
            int total = data.optInt("totalCount");
            if (total % pageSize == 0) {
                pageCount = total / pageSize;
            } else {
                pageCount = total / pageSize + 1;
            }
            JSONArray goodsList = data.optJSONArray("list");
            if (goodsList != null && goodsList.length() > 0) {
                ++pageIndex;
                ArrayList<Serializable> goodsBeans = new ArrayList<Serializable>();
                for (int i = 0; i < goodsList.length(); i++) {
                    StoreGoodsBean goodsBean = new StoreGoodsBean();
                    goodsBean.setCanClear(true);
                    JSONObject object1 = goodsList.optJSONObject(i);
                    goodsBean.setTitle(object1.has("goodTitle") ? object1.optString("goodTitle") : object1.optString("goodsTitle"));
                    goodsBean.setTag(object1.optInt("priceType"));
                    goodsBean.setImage(object1.optString("goodsImage"));
                    goodsBean.setWebGoodsSn(object1.has("webGoodSn") ? object1.optString("webGoodSn") : object1.optString("goodsWebSku"));
                    goodsBean.setGoodsSn(object1.optString("goodsSn"));
                    goodsBean.setWid(object1.has("virWhCode") ? object1.optString("virWhCode") : object1.optString("wareCode"));
                    goodsBean.setPrice(object1.optString("displayPrice"));
                    goodsBean.setShopPrice(object1.optString("shopPrice"));
                    // For example, shopPrice and displayPrice of the same item give the percent
                    // through SkuUtils, the same helper fetchGoodsPrices uses when a price
                    // changes.
                    goodsBean.setOffPercent(SkuUtils.discountPercent(goodsBean.getShopPrice(), goodsBean.getPrice()));
                    goodsBean.setGoodsStatus(object1.optInt("goodsStatus"));
                    JSONArray coupon = object1.optJSONArray("coupon");
                    JSONArray coupons = object1.optJSONArray("coupons");
                    boolean hasCoupon = false;
                    if ((coupon != null && coupon.length() > 0) || (coupons != null && coupons.length() > 0)) {
                        hasCoupon = true;
                    }
                    goodsBean.setHasCoupon(hasCoupon);
                    JSONObject activeTags = object1.optJSONObject("activeTags");
                    if (activeTags != null) {
                        ActivityTag activityTag = new ActivityTag();
                        activityTag.setId(activeTags.optInt("id"));
                        activityTag.setLogo(activeTags.optString("logo"));
                        activityTag.setDesc(activeTags.optString("desc"));
                        activityTag.setUrl(activeTags.optString("url"));
                        activityTag.setShowType(activeTags.optInt("showType"));
                        activityTag.setTitle(activeTags.optString("title"));
                        activityTag.setTitleColor(activeTags.optString("titleColor"));
                        activityTag.setBoardColor(activeTags.optString("boardColor"));
                        activityTag.setBackgroundColor(activeTags.optString("backgroundColor"));
                        goodsBean.setActivityTag(activityTag);
                    }
                    JSONArray serverMarks = object1.optJSONArray("serverMarks");
                    if (serverMarks == null) {
                        serverMarks = object1.optJSONArray("serverTags");
                    }
                    if (serverMarks != null) {
                        ArrayList<GoodsServerMarks> marksList = new ArrayList<>();
                        for (int j = 0; j < serverMarks.length(); j++) {
                            JSONObject serverobject = serverMarks.optJSONObject(j);
                            GoodsServerMarks serverMarksObj = new GoodsServerMarks();
                            serverMarksObj.backgroundColor = serverobject.optString("backgroundColor");
                            serverMarksObj.boardColor = serverobject.optString("boardColor");
                            serverMarksObj.titleColor = serverobject.optString("titleColor");
                            serverMarksObj.tagTitle = serverobject.optString("tagTitle");
                            serverMarksObj.url = serverobject.optString("url");
                            marksList.add(serverMarksObj);
                        }
                        if (marksList.size() > 0) {
                            goodsBean.setServerTags(marksList);
                        }
                    }
                    goodsBeans.add(goodsBean);
                }
                // Goods are appended with refresh passed through. There is no clearItems call
                // before a first page here.
                activity.getAdapter().updateItems(goodsBeans, refresh);
                fetchGoodsPrices(goodsBeans);
            } else if (pageIndex == 0) {
                activity.getAdapter().clearItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询收藏状态
    private void loadFavoriteStatus(String storeId) {
        // Cleared before the request so that, until this answer arrives, loadStore does not apply
        // a status left over from an earlier call.
        favorite = null;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCode", storeId);
        // The user id comes from stored preferences and is sent as is.
        params.put("userId", AppPrefs.getUserId(activity));
        RequestClient client = RequestClient.getInstance(activity);
        long start = System.currentTimeMillis();
        client.post("/store/fav-status", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object tag, int total, String body) {
                try {
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    // Both keys must be present. A response with favNum alone changes nothing, and
                    // the header keeps the count from /store.
                    if (data.has("favNum") && data.has("isCollect")) {
                        favoriteCount = data.optInt("favNum");
                        // Only isCollect 1 counts as favorited; 0 or any other value gives false.
                        favorite = data.optInt("isCollect") == 1;
                        // The header is null while /store has not finished. The values then wait
                        // in the fields, and loadStore copies them into the header it builds.
                        if (header != null) {
                            header.setFavoriteCount(favoriteCount);
                            header.setFavorite(favorite);
                            header.setRealFavStatus(true);
                            // Only the head row is redrawn, because the goods items are
                            // unaffected.
                            activity.getAdapter().refreshHead();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, @Nullable Object tag, int total, @Nullable Exception e) {
            }
        });
    }

    /**
     * Asks the SKU service for current prices of one batch of goods, then rewrites the price and
     * discount of every displayed item whose sku and warehouse match an answer. An empty or null
     * batch sends no request.
     */
    private void fetchGoodsPrices(ArrayList<Serializable> goodsBeans) {
        if (goodsBeans == null || goodsBeans.size() == 0) {
            return;
        }
        // Two parallel lists that line up by index, so entry i of each describes the same item.
        ArrayList<String> skuList = new ArrayList<>();
        ArrayList<String> warehouseList = new ArrayList<>();
        for (Serializable serializable : goodsBeans) {
            // This cast assumes every element is a StoreGoodsBean; both parsers pass only such
            // beans.
            StoreGoodsBean bean = (StoreGoodsBean) serializable;
            skuList.add(bean.getGoodsSn());
            warehouseList.add(bean.getWid());
        }
        SkuUtils.querySkuAvailability(activity, skuList, warehouseList, new SkuListCallback() {
            @Override
            public void onSkuListLoaded(ArrayList<SkuInfo> items) {
                // The answer can arrive after the screen closed, when the adapter must not be
                // touched.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                boolean changed = false;
                // Walks the adapter's whole current list rather than the requested batch. Items
                // from earlier pages or window sections with the same sku and warehouse are
                // updated as well.
                ArrayList<Serializable> goodsBeans = activity.getAdapter().getItems();
                if (goodsBeans != null) {
                    for (Serializable item : goodsBeans) {
                        if (item instanceof StoreGoodsBean) {
                            StoreGoodsBean goodsBean = (StoreGoodsBean) item;
                            for (SkuInfo skuInfo : items) {
                                // An item matches only when both the sku id and the warehouse code
                                // are equal.
                                if (goodsBean.getGoodsSn().equals(skuInfo.getSkuId())
                                        && goodsBean.getWid().equals(skuInfo.getWarehouseCode())) {
                                    // Prices are compared as numbers, so "12.50" against "12.5" is
                                    // no change. A value that fails to parse counts as 0, so two
                                    // unparseable prices also compare equal.
                                    double previousPrice = 0;
                                    try {
                                        previousPrice = Double.valueOf(goodsBean.getPrice());
                                    } catch (Exception e) {
                                    }
                                    double currentPrice = 0;
                                    try {
                                        currentPrice = Double.valueOf(skuInfo.getDisplayPrice());
                                    } catch (Exception e) {
                                    }
                                    if (previousPrice != currentPrice) {
                                        changed = true;
                                        goodsBean.setPrice(skuInfo.getDisplayPrice());
                                        // The discount is recomputed from the unchanged shopPrice
                                        // and the new display price.
                                        goodsBean.setOffPercent(SkuUtils.discountPercent(goodsBean.getShopPrice(), goodsBean.getPrice()));
                                    }
                                }
                            }
                        }
                    }
                    // A single full redraw happens only when at least one price actually changed.
                    if (changed) {
                        activity.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Requests the next page of store goods with the current sort, category and group, then hands
     * the body to parseGoodsList. loadingView decides whether the full loading view is shown;
     * refresh is forwarded to the adapter.
     */
    public void loadGoodsPage(boolean loadingView, boolean refresh) {
        this.loading = true;
        if (loadingView) {
            this.activity.showLoading();
        }
        RequestClient client = RequestClient.getInstance(this.activity);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCode", this.activity.getStoreId());
        // Asks for the page after the last non-empty one: with pageIndex 0, pageNo is 1.
        params.put("pageNo", pageIndex + 1);
        params.put("pageSize", pageSize);
        params.put("odr", this.orderBy);
        params.put("cat_id", this.catId);
        // groupId may still be null here, and it is put into the map as is.
        params.put("group_id", this.groupId);
        client.getString("/store/goods-list", params, false, new ResponseCallback<String>() {
            @Override
            public void onFailure(int code, @Nullable Object tag, int total, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.hideLoading();
                activity.getAdapter().setLoading(false);
                loading = false;
                // A failed first page shows the refresh view because nothing is on screen; a
                // failed later page keeps the shown goods and only toasts.
                if (pageIndex == 0) {
                    activity.showRefresh();
                } else {
                    ToastHelper.with(activity).show(R.string.msg_failure_1);
                }
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int total, String body) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                // Parsing runs before the loading flags are cleared, so the adapter already holds
                // the new items when its loading footer is turned off.
                parseGoodsList(body, refresh);
                loading = false;
                activity.hideLoading();
                activity.getAdapter().setLoading(false);
            }
        });
    }

    /**
     * Loads the store header, window sections and first coupon from /store, then builds the top of
     * the list and starts the first goods page. Timing is reported to TraceReporter for both
     * outcomes.
     */
    public void loadStore(final String storeId) {
        this.activity.showLoading();
        RequestClient client = RequestClient.getInstance(this.activity);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCode", storeId);
        // Request start time for the load trace.
        final long start = System.currentTimeMillis();
        client.getString("/store", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object tag, int total, String body) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                // The success flag is true here and false in onFailure. The returned trace id
                // links the render timing measured from startDraw.
                String traceId = TraceReporter.forActivity(activity)
                        .trackLoad(start, "/store", null, null, true);
                long startDraw = System.currentTimeMillis();
                StoreHeaderBean storeHeaderBean = null;
                try {
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    // A missing data or detail object throws on first use; the catch then sets the
                    // header to null and the refresh view is shown.
                    JSONObject detail = data.optJSONObject("detail");
                    JSONArray windows = data.optJSONArray("windows");
                    JSONArray coupon = data.optJSONArray("coupon");
                    storeHeaderBean = new StoreHeaderBean();
                    storeHeaderBean.setShopType(detail.optString("shopType"));
                    storeHeaderBean.setStore_id(detail.optString("id"));
                    storeHeaderBean.setStore_name(detail.optString("shopName"));
                    storeHeaderBean.setBannerAndroid(detail.optString("bannerAndroid"));
                    // A missing star gives score 0.
                    storeHeaderBean.setScore((float) detail.optDouble("star", 0));
                    storeHeaderBean.setScoreStr(detail.optString("grade"));
                    storeHeaderBean.setFavoriteCount(detail.optInt("favNum"));
                    JSONObject slogan = data.optJSONObject("slogan");
                    if (slogan != null) {
                        storeHeaderBean.setSlogan1(slogan.optString("slogan1"));
                        storeHeaderBean.setSlogan2(slogan.optString("slogan2"));
                    }
                    // The window list is always set, possibly empty, so later code can read it
                    // without a null check on the list itself.
                    ArrayList<StoreHeaderBean.Window> windowList = new ArrayList<>();
                    storeHeaderBean.setWindows(windowList);
                    if (windows != null) {
                        for (int i = 0; i < windows.length(); i++) {
                            JSONObject object1 = windows.optJSONObject(i);
                            // Only a window with id "0" that is also hidden is dropped. Id "0"
                            // with isShow 1 is kept, and so is id "5" with isShow 0.
                            if ("0".equals(object1.optString("windowId")) && object1.optInt("isShow", 0) == 0) {
                                continue;
                            }
                            StoreHeaderBean.Window window = storeHeaderBean.new Window();
                            window.setWindowName(object1.optString("windowName"));
                            window.setWindowId(object1.optString("windowId"));
                            window.setShow(object1.optInt("isShow", 0));
                            JSONArray goodsDetailList = object1.optJSONArray("goodsDetailList");
                            // A window without goods is still added, with no goods list set.
                            if (goodsDetailList != null && goodsDetailList.length() > 0) {
                                ArrayList<StoreGoodsBean> goodsList = new ArrayList<>();
                                for (int j = 0; j < goodsDetailList.length(); j++) {
                                    StoreGoodsBean goodsBean = new StoreGoodsBean();
                                    JSONObject object2 = goodsDetailList.optJSONObject(j);
                                    goodsBean.setTitle(object2.optString("goodsTitle"));
                                    goodsBean.setImage(object2.optString("goodsImage"));
                                    goodsBean.setWebGoodsSn(object2.optString("webGoodSn"));
                                    goodsBean.setGoodsSn(object2.optString("goodsSn"));
                                    goodsBean.setWid(object2.optString("wareCode"));
                                    goodsBean.setPrice(object2.optString("displayPrice"));
                                    goodsBean.setShopPrice(object2.optString("shopPrice"));
                                    // Window goods carry no discount field, so the percent comes
                                    // from shopPrice and displayPrice.
                                    goodsBean.setOffPercent(SkuUtils.discountPercent(goodsBean.getShopPrice(), goodsBean.getPrice()));
                                    goodsBean.setTag(object2.optInt("priceType"));
                                    goodsBean.setGoodsStatus(object2.optInt("goodsStatus"));
                                    JSONArray coupon2 = object2.optJSONArray("coupon");
                                    JSONArray coupons = object2.optJSONArray("coupons");
                                    boolean hasCoupon = false;
                                    if ((coupon2 != null && coupon2.length() > 0) || (coupons != null && coupons.length() > 0)) {
                                        hasCoupon = true;
                                    }
                                    goodsBean.setHasCoupon(hasCoupon);
                                    JSONObject activeTags = object2.optJSONObject("activeTags");
                                    if (activeTags != null) {
                                        ActivityTag activityTag = new ActivityTag();
                                        activityTag.setId(activeTags.optInt("id"));
                                        activityTag.setLogo(activeTags.optString("logo"));
                                        activityTag.setDesc(activeTags.optString("desc"));
                                        activityTag.setUrl(activeTags.optString("url"));
                                        activityTag.setShowType(activeTags.optInt("showType"));
                                        activityTag.setTitle(activeTags.optString("title"));
                                        activityTag.setTitleColor(activeTags.optString("titleColor"));
                                        activityTag.setBoardColor(activeTags.optString("boardColor"));
                                        activityTag.setBackgroundColor(activeTags.optString("backgroundColor"));
                                        goodsBean.setActivityTag(activityTag);
                                    }
                                    JSONArray serverMarks = object2.optJSONArray("serverMarks");
                                    if (serverMarks == null) {
                                        serverMarks = object2.optJSONArray("serverTags");
                                    }
                                    if (serverMarks != null) {
                                        ArrayList<GoodsServerMarks> marksList = new ArrayList<>();
                                        for (int k = 0; k < serverMarks.length(); k++) {
                                            JSONObject serverobject = serverMarks.optJSONObject(k);
                                            GoodsServerMarks serverMarksObj = new GoodsServerMarks();
                                            serverMarksObj.backgroundColor = serverobject.optString("backgroundColor");
                                            serverMarksObj.boardColor = serverobject.optString("boardColor");
                                            serverMarksObj.titleColor = serverobject.optString("titleColor");
                                            serverMarksObj.tagTitle = serverobject.optString("tagTitle");
                                            serverMarksObj.url = serverobject.optString("url");
                                            marksList.add(serverMarksObj);
                                        }
                                        if (marksList.size() > 0) {
                                            goodsBean.setServerTags(marksList);
                                        }
                                    }
                                    goodsList.add(goodsBean);
                                }
                                window.setGoodsList(goodsList);
                            }
                            windowList.add(window);
                        }
                    }
                    // Only the first coupon is formatted; the others count toward couponCount.
                    if (coupon != null && coupon.length() > 0) {
                        StoreHeaderBean.Coupon couponBean = storeHeaderBean.new Coupon();
                        storeHeaderBean.setCoupon(couponBean);
                        couponBean.setCouponCount(coupon.length());
                        JSONObject object1 = coupon.optJSONObject(0);
                        String templateId = object1.optString("templateId");
                        // templateCode is used when templateId is missing or empty.
                        couponBean.setTemplateCode(TextUtils.isEmpty(templateId) ? object1.optString("templateCode") : templateId);
                        int discountForm = object1.optInt("discountForm");
                        String save = object1.optString("save");
                        // optDouble gives NaN when meetAmount is absent, and the (int) casts below
                        // turn NaN into 0, so the piece-count text shows "0".
                        double meetAmount = object1.optDouble("meetAmount");
                        int type = object1.optInt("type");
                        int fullCondition = object1.optInt("fullCondition", 0);
                        int receiveStatus = object1.optInt("receiveStatus", 0);
                        String useLink = object1.optString("useLink");
                        couponBean.setUseLink(useLink);
                        couponBean.setReceiveStatus(receiveStatus);
                        String formatSave = "";
                        String formatDesc = "";
                        // Types 8 and 12 get a discount text and a threshold text. 9 and 13 get
                        // only a discount text, 10 and 14 a fixed price text, and any other type
                        // leaves both strings empty.
                        switch (type) {
                            case 8:
                            case 12:
                                String formatMeetAmount = GearbestUtil.formatCurrency(activity, meetAmount);
                                // discountForm 1 and 2 show a currency amount off, 3 shows a
                                // percentage. With fullCondition 1 the threshold is an amount.
                                // Otherwise it is shown as a piece count, truncating meetAmount,
                                // so 3.0 becomes "3".
                                if (discountForm == 1) {
                                    String discountDesc = GearbestUtil.formatCurrency(activity, save) + activity.getString(R.string.off_translatable);
                                    if (fullCondition == 1) {
                                        formatSave = discountDesc;
                                        formatDesc = activity.getString(R.string.coupon_over, formatMeetAmount);
                                    } else {
                                        formatSave = discountDesc;
                                        formatDesc = activity.getString(R.string.coupon_over_n_pc, String.valueOf((int) meetAmount));
                                    }
                                } else if (discountForm == 2) {
                                    String discountDesc = GearbestUtil.formatCurrency(activity, save) + activity.getString(R.string.off_translatable);
                                    if (fullCondition == 1) {
                                        formatSave = discountDesc;
                                        formatDesc = activity.getString(R.string.coupon_over_per, formatMeetAmount);
                                    } else {
                                        formatSave = discountDesc;
                                        formatDesc = activity.getString(R.string.coupon_over_per_n_pc, String.valueOf((int) meetAmount));
                                    }
                                } else if (discountForm == 3) {// 百分比
                                    String discountDesc = save + "%" + activity.getString(R.string.off_translatable);
                                    if (fullCondition == 1) {
                                        formatSave = discountDesc;
                                        formatDesc = activity.getString(R.string.coupon_over, formatMeetAmount);
                                    } else {
                                        formatSave = discountDesc;
                                        formatDesc = activity.getString(R.string.coupon_over_n_pc, String.valueOf((int) meetAmount));
                                    }
                                }
                                break;
                            // No threshold text is set, so formatDesc stays empty. These texts put
                            // a space before "off", unlike types 8 and 12.
                            case 9:
                            case 13:
                                if (discountForm == 3) {// 百分比
                                    String discountDesc = save + "% " + activity.getString(R.string.off_translatable);
                                    formatSave = discountDesc;
                                } else {
                                    String discountDesc = GearbestUtil.formatCurrency(activity, save) + " " + activity.getString(R.string.off_translatable);
                                    formatSave = discountDesc;
                                }
                                break;
                            case 10:// 固定价格
                            case 14:
                                // The save value is shown as the fixed price itself, with the
                                // fixed price label as the description.
                                formatSave = GearbestUtil.formatCurrency(activity, save);
                                formatDesc = activity.getString(R.string.txt_fix_price);
                                break;
                        }
                        couponBean.setFormatSave(formatSave);
                        couponBean.setFormatDesc(formatDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly built header is discarded, so the screen shows the refresh view
                    // instead of incomplete data.
                    storeHeaderBean = null;
                }
                if (storeHeaderBean != null) {
                    header = storeHeaderBean;
                    // The favorite answer arrived before this header, so its values override
                    // favNum from /store.
                    if (favorite != null) {
                        header.setFavoriteCount(favoriteCount);
                        header.setFavorite(favorite);
                        header.setRealFavStatus(true); // 检测flag为true说明通过发检测接口拿到的正确的favNum与isCollect
                    }
                    // The header is the first row, followed by any window sections, then the
                    // filter row, then paged goods.
                    activity.getAdapter().addItem(storeHeaderBean);
                    // Window sections are shown only for shop type "2" with at least one window.
                    boolean canLoadFirst = "2".equals(header.getShopType()) && header.getWindows() != null && header.getWindows().size() > 0;
                    if (canLoadFirst) {
                        for (StoreHeaderBean.Window window : header.getWindows()) {
                            ArrayList<StoreGoodsBean> goodsList = window.getGoodsList();
                            if (goodsList != null && goodsList.size() > 0) {
                                // Each window with goods gets a title row, and its goods are
                                // appended right after it with refresh false.
                                StoreLine line = new StoreLine();
                                line.setTitle(window.getWindowName());
                                activity.getAdapter().addItem(line);
                                ArrayList<Serializable> goodsBeans = new ArrayList<Serializable>();
                                goodsBeans.addAll(goodsList);
                                activity.getAdapter().updateItems(goodsBeans, false);
                            }
                        }
                    }
                    activity.getAdapter().addFilter();
                    activity.hideLoading();
                    // The adapter shows its loading state while the first goods page runs without
                    // the full loading view.
                    activity.getAdapter().setLoading(true);
                    // 加载商品
                    loadGoodsPage(false, false);
                } else {
                    // Reached only when parsing failed.
                    activity.showRefresh();
                }
                // Render time runs from just after the load trace to here, covering header parsing
                // and row building.
                TraceReporter.forActivity(activity)
                        .trackRender("store", startDraw, traceId);
            }

            @Override
            public void onFailure(int code, @Nullable Object tag, int total, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                // A failed load is traced with the same endpoint and a false success flag before
                // the refresh view is shown.
                String traceId = TraceReporter.forActivity(activity)
                        .trackLoad(start, "/store", null, null, false);
                long startDraw = System.currentTimeMillis();
                activity.showRefresh();
                TraceReporter.forActivity(activity)
                        .trackRender("store", startDraw, traceId);
            }
        });
        // The status request starts right after /store and can finish before or after it; either
        // order ends with the favorite values on the header.
        loadFavoriteStatus(storeId);
    }

    /**
     * Same paging flow as loadGoodsPage but for the window in windowId, with no sort or filter
     * parameters. Results are appended; a refresh or an empty first page clears the goods shown.
     */
    public void loadWindowGoodsPage(boolean loadingView, boolean refresh) {
        // Set here and cleared by either callback, as in loadGoodsPage.
        this.loading = true;
        if (loadingView) {
            this.activity.showLoading();
        }
        RequestClient client = RequestClient.getInstance(activity);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCode", this.activity.getStoreId());
        // The window id, or null when none was assigned, is sent with the same paging parameters
        // as the store list.
        params.put("windowId", windowId);
        params.put("pageNo", pageIndex + 1);
        params.put("pageSize", pageSize);
        client.getString("/store/windows-goods", params, false, new ResponseCallback<String>() {
            @Override
            public void onFailure(int code, @Nullable Object tag, int total, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.hideLoading();
                activity.getAdapter().setLoading(false);
                loading = false;
                // Same choice as loadGoodsPage: the refresh view before any goods were shown, a
                // toast afterwards.
                if (pageIndex == 0) {
                    activity.showRefresh();
                } else {
                    ToastHelper.with(activity).show(R.string.msg_failure_1);
                }
            }

            @Override
            public void onSuccess(int code, @Nullable Object tag, int total, String body) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                // Parsing runs before the flags are cleared, so the adapter holds the new items
                // when loading ends.
                parseWindowGoodsList(body, refresh);
                loading = false;
                activity.hideLoading();
                activity.getAdapter().setLoading(false);
            }
        });
    }
}
