/*
 * Builds analytics event payloads for banners, goods lists, SKU clicks, page views, invitations
 * and reviews, and hands each one to EventTracker.sendEvent under an af_ event name. Most senders
 * fill a JSONObject with keys such as name, rank, type and lc. They place it under af_inner, often
 * also under af_inner_mediasource, and send it right away, many after adding UTM values through
 * GearbestUtil.addUtmToMap. SKU views take a batched path instead: recordSkuView queues views in
 * SdkBeanRegistry without duplicates, scheduleFlush starts one repeating Timer, and
 * flushPendingEvents drains the queues group by group. The static lock guards those shared
 * registry collections, and clearPending flushes them and then empties them.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.sdks.bean.GoodsTrackBean;
import com.valvato.app.gearbest.support.sdks.bean.PendingSkuView;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerEvents {

    /**
     * Monitor for every SdkBeanRegistry collection touched here. recordSkuView, flushPendingEvents
     * and clearPending all synchronize on it, because the flush runs on the Timer thread while
     * recording happens on whichever thread calls recordSkuView.
     */
    private static Object lock = new Object();
    /**
     * Assigned only inside scheduleFlush and never reset in this class, so one static timer serves
     * every later call.
     */
    private static Timer timer = null;
    /**
     * The repeating flush task. clearPending calls its run method directly to flush synchronously,
     * and does nothing while no task has been scheduled yet.
     */
    private static TimerTask timerTask = null;

    /**
     * Delegates with a null entry, so the payload carries no ent object.
     */
    public static AppsFlyerInfos sendBannerClick(Context context, String bannerName, String bannerTitle, String pageTitleName, String name,
                                                 String bannerId, String mnId, String bannerRank, String bannerType, String lc, JSONArray bts, String type) {
        return sendBannerClickWithEntry(context, bannerName, bannerTitle, pageTitleName,name, bannerId, mnId, bannerRank, bannerType, lc, bts, type,null);
    }

    /**
     * The returned AppsFlyerInfos is built from the raw arguments before any JSON work, so it is
     * returned even if building the payload fails. banner_name falls back to bannerTitle when
     * bannerName is null or empty: bannerName "" with bannerTitle "Sale" reports "Sale". lc, type
     * and mnID are added only when non-empty. A non-empty ent adds an object holding ent as ty and
     * bannerRank as rank.
     */
    public static AppsFlyerInfos sendBannerClickWithEntry(Context context, String bannerName, String bannerTitle, String pageTitleName, String name,
                                                 String bannerId, String mnId, String bannerRank, String bannerType, String lc, JSONArray bts, String type,String ent) {
        AppsFlyerInfos appsFlyerInfos = new AppsFlyerInfos(pageTitleName, name, bannerRank, bannerType, bannerTitle, bannerName, bannerId, lc, type);

        JSONObject mediaObjInner = new JSONObject();
        // A JSONException stops the filling midway, but the map below is still built and sent with
        // whatever keys were already put.
        try {
            // When the preference is missing it defaults to "1".
            String userType = AppPrefs.getStringPrefWithDefault(context, "prefs_is_newuser", "1");
            // 用户类型 "2" 按 "1" 上报
            if ("2".equals(userType)){
                userType = "1";
            }
            mediaObjInner.put("name", name);
            mediaObjInner.put("banner_id", bannerId);
            mediaObjInner.put("banner_name", TextUtils.isEmpty(bannerName) ? bannerTitle : bannerName);
            mediaObjInner.put("banner_rank", bannerRank);
            mediaObjInner.put("banner_type", bannerType);
            mediaObjInner.put("page_title", pageTitleName);
            mediaObjInner.put("user_type", userType);
            if (!TextUtils.isEmpty(lc)) mediaObjInner.put("lc", lc);
            if (!TextUtils.isEmpty(type)) mediaObjInner.put("type", type);
            if (!TextUtils.isEmpty(mnId)) mediaObjInner.put("mnID", mnId);

            if (!TextUtils.isEmpty(ent)) {
                try {
                    JSONObject entObj = new JSONObject();
                    entObj.put("ty", ent);
                    entObj.put("rank", bannerRank);

                    mediaObjInner.put("ent", entObj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayMap<String, Object> map = new ArrayMap<>();
        // The same JSONObject instance goes under both af_inner and af_inner_mediasource.
        map.put("af_inner", mediaObjInner);
        map.put("af_inner_mediasource", mediaObjInner);
        // When bts is null, af_bts is left out entirely rather than sent as null.
        if (bts != null){
            map.put("af_bts", bts);
        }
        GearbestUtil.addUtmToMap(context,map);

        EventTracker.sendEvent(context,"af_banner_click", map);
        return appsFlyerInfos;
    }

    public static void sendBannerImpression(Context context, String bannerName, String bannerTitle, String pageTitleName, String name,
                                            String bannerId, String mnId, String bannerRank, String bannerType, String lc, JSONArray bts, String type) {
        // Delegates with a null entry, so no ent object is added.
        sendBannerImpressionWithEntry(context, bannerName, bannerTitle, pageTitleName, name, bannerId, mnId, bannerRank, bannerType, lc, bts, type,null);
    }

    public static void sendBannerImpressionWithEntry(Context context, String bannerName, String bannerTitle, String pageTitleName, String name,
                               String bannerId, String mnId, String bannerRank, String bannerType, String lc, JSONArray bts, String type,String ent) {
        // Drops the impression when the context is an Activity other than the one
        // ActivityStack.top() returns. Non-Activity contexts always pass this check.
        if(context instanceof Activity){
            if(ActivityStack.top()!=context){
                return;
            }
        }
        // Fills the same keys as sendBannerClickWithEntry, with the same fallbacks and conditions.
        // A change to one payload needs the same change in the other to keep clicks and
        // impressions comparable.
        JSONObject mediaObjInner = new JSONObject();
        try {
            String userType = AppPrefs.getStringPrefWithDefault(context, "prefs_is_newuser", "1");
            if ("2".equals(userType)){
                userType = "1";
            }
            mediaObjInner.put("name", name);
            mediaObjInner.put("banner_id", bannerId);
            mediaObjInner.put("banner_name", TextUtils.isEmpty(bannerName) ? bannerTitle : bannerName);
            mediaObjInner.put("banner_rank", bannerRank);
            mediaObjInner.put("banner_type", bannerType);
            mediaObjInner.put("page_title", pageTitleName);
            mediaObjInner.put("user_type", userType);
            if (!TextUtils.isEmpty(lc)) mediaObjInner.put("lc", lc);
            if (!TextUtils.isEmpty(type)) mediaObjInner.put("type", type);
            if (!TextUtils.isEmpty(mnId)) mediaObjInner.put("mnID", mnId);

            if (!TextUtils.isEmpty(ent)) {
                try {
                    JSONObject entObj = new JSONObject();
                    entObj.put("ty", ent);
                    entObj.put("rank", bannerRank);

                    mediaObjInner.put("ent", entObj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("af_inner", mediaObjInner);
        map.put("af_inner_mediasource", mediaObjInner);
        if (bts != null){
            map.put("af_bts", bts);
        }
        GearbestUtil.addUtmToMap(context,map);

        EventTracker.sendEvent(context, "af_banner_impression", map);
    }

    /**
     * Returns null unless activity is a MainActivity. The page code is "a" plus the one-based page
     * number, padded to two digits: pagePosition 0 gives "a01" and pagePosition 10 gives "a11".
     * Larger numbers are not cut, so pagePosition 99 gives "a100".
     */
    public static GoodsFrom createGoodsFrom(Activity activity, int pagePosition, int goodsPosition, String channelName, String channelRank) {
        GoodsFrom from = null;
        if (activity != null && activity instanceof MainActivity) {
            int number = pagePosition + 1;
            String code = "";
            if (number < 10) {
                code = "0" + number;
            } else {
                code = String.valueOf(number);
            }
            from = new GoodsFrom("a", "a" + code, channelName, String.valueOf(goodsPosition), channelRank);
        }
        return from;
    }

    /**
     * Runs from the Timer task and also synchronously from clearPending. It holds the lock for the
     * whole drain, so no view can be queued between sending a group and clearing the queue.
     */
    private static void flushPendingEvents(Activity activity) {
        synchronized (lock) {
            if (SdkBeanRegistry.pendingSasBeans.size() > 0) {
                // 按 hashCode 分组后合并上报
                Map<String, ArrayList<PendingSkuView>> hashMap = new HashMap<>();
                // Entries with equal hashCode go into the same list in queue order. Grouping
                // depends only on hashCode, with the hash as a decimal string for the key, and not
                // on equals.
                for (PendingSkuView view : SdkBeanRegistry.pendingSasBeans) {
                    String key = String.valueOf(view.hashCode());
                    ArrayList<PendingSkuView> list = hashMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        hashMap.put(key, list);
                    }
                    list.add(view);
                }

                Set<String> keys = hashMap.keySet();
                for (String key : keys) {
                    ArrayList<PendingSkuView> pendingSkuViews = hashMap.get(key);
                    if (pendingSkuViews != null && pendingSkuViews.size() > 0) {
                        // Content ids are joined with a trailing comma: ids "1" and "2" become
                        // "1,2,".
                        StringBuilder stringBuilder = new StringBuilder();
                        for (PendingSkuView skuView : pendingSkuViews) {
                            stringBuilder.append(skuView.getContentId() + ",");
                        }
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        // Page, page code and page position come from the first view of the group.
                        // The other views add only their content id.
                        map.put("af_page", pendingSkuViews.get(0).getPage());
                        map.put("af_page_code", pendingSkuViews.get(0).getPageCode());
                        map.put("af_page_position", pendingSkuViews.get(0).getPagePosition());
                        map.put("af_content_ids", stringBuilder.toString());
                        EventTracker.sendEvent(activity, "af_sku_view", map);
                    }
                }
                // The queue is cleared only after every group has been sent. sentSasBeans is left
                // as it is, so views already sent stay filtered out by recordSkuView until
                // clearPending.
                SdkBeanRegistry.pendingSasBeans.clear();
            }

            // Groups the GoodsTrackBean queue the same way and sends one af_impression event per
            // group.
            if (SdkBeanRegistry.pendingBeans.size() > 0) {
                Map<String, ArrayList<GoodsTrackBean>> hashMap = new HashMap<>();
                for (GoodsTrackBean trackBean : SdkBeanRegistry.pendingBeans) {
                    String key = String.valueOf(trackBean.hashCode());
                    ArrayList<GoodsTrackBean> list = hashMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        hashMap.put(key, list);
                    }
                    list.add(trackBean);
                }

                Set<String> keys = hashMap.keySet();
                for (String key : keys) {
                    ArrayList<GoodsTrackBean> beans = hashMap.get(key);
                    if (beans != null && beans.size() > 0) {
                        // Ids and prices are joined in parallel, each with a trailing comma, so
                        // the nth price belongs to the nth id. Ids "A" and "B" with prices "9.9"
                        // and "5" give "A,B," and "9.9,5,".
                        StringBuilder stringBuilder1 = new StringBuilder();
                        StringBuilder stringBuilder2 = new StringBuilder();
                        for (GoodsTrackBean bean : beans) {
                            stringBuilder1.append(bean.getContent_id() + ",");
                            stringBuilder2.append(bean.getPrice() + ",");
                        }
                        // Every field other than the joined ids and prices, including country code
                        // and insert time, is read from the first bean of the group.
                        GoodsTrackBean goodsTrackBean = beans.get(0);
                        ArrayMap<String, Object> map1 = new ArrayMap<>();
                        map1.put("af_content_id", stringBuilder1.toString());
                        map1.put("af_price", stringBuilder2.toString());
                        map1.put("af_inner_mediasource", goodsTrackBean.getInner_mediasource());
                        map1.put("af_inner", goodsTrackBean.getChannel());
                        map1.put("af_country_code", goodsTrackBean.getCountry_code());
                        map1.put("af_filter", goodsTrackBean.getFilter());
                        map1.put("af_bucket_id", goodsTrackBean.getInner_mediasource());
                        map1.put("af_plan_id", goodsTrackBean.getFilter());
                        map1.put("af_version_id", goodsTrackBean.getInsert_time());
                        GearbestUtil.addUtmToMap(activity,map1);
                        EventTracker.sendEvent(activity, "af_impression", map1);
                    }
                }
                // Only the pending queue is cleared here. sentBeans is untouched.
                SdkBeanRegistry.pendingBeans.clear();
            }
        }
    }

    /**
     * The returned model is named "af_list_goods_click" when isFlashSale is true and
     * "af_list_goods_click_super_deals" otherwise. The event sent here is "af_sku_click" in both
     * cases. When activity is null nothing is sent, and the model carries only its name. When
     * activity is non-null, pageTab is dereferenced, so it must not be null then.
     */
    public static AppFlyerSendGoodsModel sendListGoodsClick(Activity activity, HomeTabPage pageTab, String goodsId, String goodsPrice, int rank, boolean isFlashSale) {
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(isFlashSale ? "af_list_goods_click" : "af_list_goods_click_super_deals");
        if (activity != null) {
            // mediaSource and mediaSource1 get the same keys, and only rank, tab and type vary
            // with the arguments. The first is stored as a string in the model, and the second
            // goes into the sent map.
            JSONObject mediaSource = new JSONObject();
            // Nothing is ever put into inner, so the model's af_filter is always an empty JSON
            // object.
            JSONObject inner = new JSONObject();

            try {
                mediaSource.put("name", "Home");
                mediaSource.put("rank", rank);
                mediaSource.put("tab", pageTab.getTabName());
                mediaSource.put("type", isFlashSale ? "Flash Sale" : "Super Deals");
                mediaSource.put("page_title", "Home");
                mediaSource.put("banner_type", "Banner_M");
                mediaSource.put("lc", "D_1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            model.setAf_content_id(goodsId);
            model.setAf_price(goodsPrice);
            model.setAf_inner_mediasource(mediaSource.toString());
            model.setAf_inner(mediaSource.toString());
            // The country code comes from the pipeline preference and defaults to "GB".
            model.setAf_country_code(AppPrefs.getStringPrefWithDefault(activity, AppPrefs.pipeline, "GB"));
            model.setAf_filter(inner.toString());


            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("af_content_id", goodsId);
            map.put("af_price", goodsPrice);

            JSONObject mediaSource1 = new JSONObject();
            try {
                mediaSource1.put("name", "Home");
                mediaSource1.put("tab", pageTab.getTabName());
                mediaSource1.put("type", isFlashSale ? "Flash Sale" : "Super Deals");
                mediaSource1.put("rank", rank);
                mediaSource1.put("page_title", "Home");
                mediaSource1.put("banner_type", "Banner_M");
                mediaSource1.put("lc", "D_1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // af_lc repeats the inner lc value "D_1" at the top level of the event.
            map.put("af_lc", "D_1");
            map.put("af_inner_mediasource", mediaSource1.toString());
            map.put("af_inner", mediaSource1.toString());

            GearbestUtil.addUtmToMap(activity,map);
            EventTracker.sendEvent(activity, "af_sku_click", map);
        }
        return model;
    }

    /**
     * Sends af_page_view with page "a" and the same two-digit code as createGoodsFrom, so
     * pagePosition 2 gives "a03". Other activities send nothing.
     */
    public static void sendHomePageView(Activity activity, int pagePosition) {
        if (activity != null && activity instanceof MainActivity) {
            int number = pagePosition + 1;
            String code = "";
            if (number < 10) {
                code = "0" + number;
            } else {
                code = String.valueOf(number);
            }
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("af_page", "a");
            map.put("af_page_code", "a" + code);
            EventTracker.sendEvent(activity, "af_page_view", map);
        }
    }

    /**
     * goods and tab must be non-null. type is "catId_" plus the category id when one is present,
     * such as "catId_12", and "Recommend_Home" otherwise. After sending, the same sku, price,
     * country code, inner and filter strings are saved through GoodsStorage.insertGoodsBts. They
     * are also returned as a GoodsBTS stamped with the current time, so the stored record, the
     * returned object and the sent event share identical strings.
     */
    public static GoodsBTS sendSkuClick(Context context, HomeTabPage tab, BeanHomeGoods goods, CategoryInfo info, int rank) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("af_content_id",goods.getGoodsSku());
        map.put("af_price",goods.getDisplayPrice());

        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("name","Home");
            reqObj.put("tab",tab.getTabName());
            if(info!=null && !TextUtils.isEmpty(info.getCategoryId())){
                reqObj.put("type", "catId_"+info.getCategoryId());
            }else{
                reqObj.put("type", "Recommend_Home");
            }
            reqObj.put("rank",rank);
            reqObj.put("lc","F_1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("af_lc","F_1");
        String innerRequest = reqObj.toString();

        // The filter always holds an empty category and an empty sort.
        JSONObject filterObj = new JSONObject();
        try {
            filterObj.put("category","");
            filterObj.put("sort","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String filterRequest = filterObj.toString();

        map.put("af_inner_mediasource",innerRequest);
        map.put("af_inner",innerRequest);
        map.put("af_filter",filterRequest);

        // The country code is read with the application instance rather than the passed context,
        // so it does not depend on which context the caller supplies.
        String pipeLine = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
        map.put("af_country_code",pipeLine);

        GearbestUtil.addUtmToMap(context,map);
        EventTracker.sendEvent(context,"af_sku_click", map);

        GoodsStorage storage = GoodsStorage.getInstance(context);
        storage.insertGoodsBts(goods.getGoodsSku(), goods.getDisplayPrice(), pipeLine, innerRequest, filterRequest);

        GoodsBTS goodsBTS = new GoodsBTS(goods.getGoodsSku(), goods.getDisplayPrice(), pipeLine,
                innerRequest, filterRequest, System.currentTimeMillis());
        return goodsBTS;
    }

    /**
     * Queues one SKU view for the batched af_sku_view event, but only when activity is a
     * MainActivity. The page code follows createGoodsFrom, so pagePosition 0 gives "a01". A view
     * equal to one already in sentSasBeans is ignored, so each view is queued at most once until
     * clearPending empties that set. The lock keeps the Timer flush from walking the queue while
     * it changes.
     */
    public static void recordSkuView(Activity activity, int pagePosition, String contentId, String pagePositionValue) {
        synchronized (lock) {
            if (activity != null && activity instanceof MainActivity) {
                int number = pagePosition + 1;
                String code = "";
                if (number < 10) {
                    code = "0" + number;
                } else {
                    code = String.valueOf(number);
                }
                PendingSkuView pendingSkuView = new PendingSkuView("a", "a" + code, contentId, pagePositionValue);
                if (SdkBeanRegistry.sentSasBeans.contains(pendingSkuView)) {
                    return;
                }
                SdkBeanRegistry.pendingSasBeans.add(pendingSkuView);
                SdkBeanRegistry.sentSasBeans.add(pendingSkuView);
                // Only the first call creates the timer. Later calls return at once inside
                // scheduleFlush.
                scheduleFlush(activity);
            }
        }
    }

    /**
     * Sends whatever is pending by calling the task's run on the calling thread. It then empties
     * all five registry collections under the lock, including the sent sets that recordSkuView
     * uses to skip repeats. The timer itself keeps running.
     */
    public static void clearPending() {
        // run is called outside the lock, but flushPendingEvents takes the lock itself, so the
        // flush finishes before the clearing starts.
        if (timerTask != null) {
            timerTask.run();
        }
        synchronized (lock) {
            SdkBeanRegistry.pendingSasBeans.clear();
            SdkBeanRegistry.sentSasBeans.clear();
            SdkBeanRegistry.pendingBeans.clear();
            SdkBeanRegistry.sentBeans.clear();
            SdkBeanRegistry.otherBeans.clear();
        }
    }

    /**
     * innerType: 入口URL（inurl）
     * innerCation: 入口类型（ent.ty）
     * index: 点击的入口排列位置（rank）
     */
    public static void sendInnerEvent(Context context,String event,String name,String index,String innerType,String innerCation,String channle2,String bannerId,String tp){
        // inty, tp and inID are added only when non-empty. ent always holds innerCation as ty and
        // index as rank, so rank appears at both levels. The caller supplies the event name, and
        // no af_inner_mediasource or UTM values are added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("rank", index);
            jsonObject.put("inurl",innerType);
            // userID is read from the stored user id each time the event is built.
            jsonObject.put("userID",AppPrefs.getUserId(context));
            if (!TextUtils.isEmpty(channle2)) jsonObject.put("inty", channle2);
            if (!TextUtils.isEmpty(tp)) jsonObject.put("tp", tp);
            if (!TextUtils.isEmpty(bannerId)) jsonObject.put("inID", bannerId);
            JSONObject entObj = new JSONObject();
            entObj.put("ty", innerCation);
            entObj.put("rank", index);

            jsonObject.put("ent", entObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("af_inner",jsonObject);
        EventTracker.sendEvent(context,event, map);
    }

    public static void sendInvitationImpression(Context context,String name, String index, String innerType, String innerCation, String channle2, String bannerId){
        if (context instanceof Activity){
            if (ActivityStack.top() != context){
                return;
            }
        }

        // Uses the same top-of-stack filter as banner impressions. The payload matches
        // sendInnerEvent without userID and tp.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("rank", index);
            jsonObject.put("inurl",innerType);
            if (!TextUtils.isEmpty(channle2)) jsonObject.put("inty", channle2);
            if (!TextUtils.isEmpty(bannerId)) jsonObject.put("inID", bannerId);
            JSONObject entObj = new JSONObject();
            entObj.put("ty", innerCation);
            entObj.put("rank", index);

            jsonObject.put("ent", entObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("af_inner",jsonObject);
        EventTracker.sendEvent(context,"af_invitation_impression", map);
    }

    public static void sendPageView(BaseActivity activity, String sceneValue,
                                    String pageTitleValue, String typeValue, String categoryValue,
                                    String sortValue, String innerMediaSourceValue) {
        // No fragment and no bts, so af_bts is never added.
        sendPageViewInternal(null, activity, sceneValue, pageTitleValue, typeValue, categoryValue, sortValue, innerMediaSourceValue, null);
    }

    public static void sendPageViewWithBts(BaseActivity activity, String sceneValue,
                                    String pageTitleValue, String typeValue, String categoryValue,
                                    String sortValue, String innerMediaSourceValue, String bts) {
        // bts becomes af_bts only when it is non-empty.
        sendPageViewInternal(null, activity, sceneValue, pageTitleValue, typeValue, categoryValue, sortValue, innerMediaSourceValue, bts);
    }

    /**
     * At least one of fragment and activity must be non-null. Activity is used when both are
     * given; otherwise fragment.getActivity() supplies the context, so passing both as null would
     * throw. Before sending, the name, tab and type JSON string overwrites the activity's
     * page-view inner, the fragment's previous page and the static MainActivity.prePageInner.
     */
    private static void sendPageViewInternal(BaseFragment fragment,BaseActivity activity, String sceneValue,
                                    String pageTitleValue, String typeValue, String categoryValue,
                                    String sortValue, String innerMediaSourceValue, String bts) {
        JSONObject mediaSource = new JSONObject();
        JSONObject inner = new JSONObject();
        ArrayMap<String, Object> map = new ArrayMap<>();
        try {
            mediaSource.put("name", sceneValue);
            mediaSource.put("tab", pageTitleValue);
            mediaSource.put("type", typeValue);

            // category and sort are put together when either one is non-empty, so af_filter is an
            // empty object when both are empty. Category "phones" with a null sort keeps only
            // category, because JSONObject.put with a null value removes the name.
            if (!TextUtils.isEmpty(categoryValue) || !TextUtils.isEmpty(sortValue)) {
                inner.put("category", categoryValue);
                inner.put("sort", sortValue);
            }

            if (activity != null) {
                activity.setPageViewInner(mediaSource.toString());
            }
            if (fragment != null){
                fragment.setPrePage(mediaSource.toString());
            }
            MainActivity.prePageInner = mediaSource.toString();

            // af_inner_mediasource is the caller's string as given, while af_inner and af_filter
            // are JSON objects.
            map.put("af_inner_mediasource", innerMediaSourceValue);
            map.put("af_inner", mediaSource);
            map.put("af_filter", inner);
            if (!TextUtils.isEmpty(bts)) {
                map.put("af_bts", bts);
            }
            // Sending sits inside the try, so a JSONException while building the JSON means no
            // event is sent at all. The banner senders differ: they still send a partly filled
            // payload.
            GearbestUtil.addUtmToMap(activity != null ? activity : fragment.getActivity(), map);
            EventTracker.sendEvent(activity != null ? activity : fragment.getActivity(), "af_page_view", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendFragmentPageView(BaseFragment fragment,String sceneValue,
                                            String pageTitleValue, String typeValue, String categoryValue,
                                            String sortValue, String innerMediaSourceValue){
        // Fragment variant: the fragment's host activity supplies the context, and the page string
        // is also stored through fragment.setPrePage.
        sendPageViewInternal(fragment, null, sceneValue, pageTitleValue, typeValue, categoryValue, sortValue, innerMediaSourceValue,null);
    }


    /**
     * Both ranks are fixed at "1", and af_inner_mediasource is always an object whose name is
     * "Invitation". Here innerCation fills inty and channle2 fills ent.ty, which is the other way
     * round from sendInnerEvent.
     */
    public static void sendReviewClick(Context context, String name, String bannerId, String userId, String innerType, String innerCation, String channle2){
        ArrayMap<String, Object> map = new ArrayMap<>();
        JSONObject entity = new JSONObject();
        JSONObject inter = new JSONObject();
        try {
            entity.put("name", name);
            entity.put("rank", "1");
            entity.put("inID", bannerId);
            entity.put("userID", userId);
            entity.put("inurl", innerType);
            entity.put("inty", innerCation);

            inter.put("name", "Invitation");

            JSONObject entObj = new JSONObject();
            entObj.put("ty", channle2);
            entObj.put("rank", "1");

            entity.put("ent", entObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("af_inner_mediasource", inter);
        map.put("af_inner", entity);
        EventTracker.sendEvent(context,"af_review_click", map);
    }

    /**
     * Builds the same af_inner payload as sendReviewClick plus tp, and sends no
     * af_inner_mediasource. tp is put without a check, so a null tp simply leaves the key out.
     */
    public static void sendReviewSend(Context context, String name, String bannerId, String userId, String innerType, String innerCation, String channle2,String tp){
        ArrayMap<String, Object> map = new ArrayMap<>();
        JSONObject entity = new JSONObject();
        try {
            entity.put("name", name);
            entity.put("rank", "1");
            entity.put("inID", bannerId);
            entity.put("userID", userId);
            entity.put("inurl", innerType);
            entity.put("inty", innerCation);
            entity.put("tp", tp);

            JSONObject entObj = new JSONObject();
            entObj.put("ty", channle2);
            entObj.put("rank", "1");

            entity.put("ent", entObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("af_inner", entity);
        EventTracker.sendEvent(context,"af_review_send", map);
    }

    // 每 5 秒批量上报一次待发送的曝光
    private static void scheduleFlush(final Activity activity) {
        // The timer and task are created only once. The activity captured by the first call is
        // therefore the one every later flush sends with, for as long as the timer runs.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    flushPendingEvents(activity);
                }
            };
            // This is fixed-delay scheduling: Timer.schedule times each period from when the
            // previous run actually started, so a late run pushes the later ones back.
            timer.schedule(timerTask, 5000, 5000);
        }
    }
}
