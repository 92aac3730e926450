/*
 * Batches analytics models queued from anywhere in the app and sends them as combined events.
 * addModel appends to a pending list. A java.util.Timer fires every 5 seconds and posts a message
 * to a main-thread Handler, which flushes only while an unfinished MainActivity is on the activity
 * stack and otherwise cancels the timer. flushModels sorts pending models into groups keyed by
 * action and media source type, then buildParams joins each group's not-yet-sent items into one
 * parameter map that is passed to EventTracker. The lock object guards pendingModels,
 * groupedModels and timer between addModel, the handler and clearGroup.
 */
package com.valvato.app.gearbest.support.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendBaseModel;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFlyerBatchService {
    /**
     * Monitor shared by addModel, the handler and clearGroup. flushModels and buildParams are
     * synchronized on the instance instead, and they run inside this lock only when the handler
     * calls them.
     */
    private Object lock = new Object();
    /**
     * Models queued since the last flush. The list is emptied at the end of every flushModels
     * call, so an item whose action matches no grouping case is dropped without being sent.
     */
    private ArrayList<AppFlyerSendBaseModel> pendingModels = new ArrayList<>();
    /**
     * Groups keyed "action,af_inner_mediasource_type". The lists outlive each flush and are only
     * emptied by clearGroup. Items already sent stay in them with isUpload set, and that flag is
     * what keeps buildParams from sending them again.
     */
    private ArrayMap<String, ArrayList<AppFlyerSendBaseModel>> groupedModels = new ArrayMap<>();
    /**
     * Runs on the main looper, so the activity check and the flush happen on the UI thread even
     * though the Timer thread triggers them. The message content is not read.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (lock) {
                LogUtils.logDebugWithTag("AppFlyerService", "handleMessage");
                // MainActivity 存活时发送，否则停止定时器
                boolean isForeground = false;
                // The flush only runs while an unfinished MainActivity is on the stack; otherwise
                // the timer is stopped until the next model is queued.
                ArrayList<Activity> activityStacks = ActivityStack.getActivities();
                // A null stack counts as having no MainActivity, so the timer is stopped.
                if (activityStacks != null) {
                    for (Activity activity : activityStacks) {
                        if (activity != null && !activity.isFinishing() && activity instanceof MainActivity) {
                            isForeground = true;
                            break;
                        }
                    }
                }
                if (isForeground) {
                    flushModels();
                } else {
                    // Timer.cancel cannot be undone, so addModel makes a new Timer when the next
                    // model is queued.
                    cancelTimer();
                }
            }
        }
    };
    /**
     * Non-null only while a schedule is running. cancelTimer sets it back to null so addModel can
     * tell that a new one is needed.
     */
    private Timer timer;
    private static AppFlyerBatchService instance;

    /**
     * Lazy singleton guarded by the class monitor. The first call also starts the timer through
     * the constructor.
     */
    public synchronized static AppFlyerBatchService getInstance() {
        if (instance == null) {
            instance = new AppFlyerBatchService();
        }
        return instance;
    }

    private AppFlyerBatchService() {
        startTimer();
    }

    /**
     * Schedules a task with no initial delay and a 5000 ms period, so the first flush check is
     * posted at once and then every 5 seconds. The task only posts a message; all the work happens
     * on the main thread in the handler.
     */
    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 5000);
    }

    /**
     * Queues a model for the next flush and restarts the timer if the handler stopped it. Holding
     * lock keeps this append from running while the handler's flush walks pendingModels.
     */
    public void addModel(AppFlyerSendBaseModel sendGoodsModel) {
        synchronized (lock) {
            if (timer == null) {
                startTimer();
            }
            pendingModels.add(sendGoodsModel);
        }
    }

    /**
     * Works in two passes. First it copies each pending model into its group in groupedModels,
     * then it builds and sends one event per group. Items sent earlier stay in the groups but
     * buildParams skips them, so only new items go out.
     */
    private synchronized void flushModels() {
        LogUtils.logDebugWithTag("AppFlyerService", "modelsList size is " + pendingModels.size());
        if (pendingModels.size() > 0) {
            // 外部分类分组
            for (AppFlyerSendBaseModel item : pendingModels) {
                String action = item.action;
                switch (action) {
                    case "af_goods_impression":
                    case "af_goods_flash_sale":
                    case "af_goods_home_flashsale":
                    case "af_goods_home_recommend":
                    case "af_goods_home_recommend_cat":
                    case "af_goods_detail_recommend":
                    case "af_order_result_recommend":
                    case "af_goods_vip_recommend":
                    case "af_goods_home_explore":
                    case "af_goods_show_comment":
                    case "af_goods_community_detail":
                    case "af_goods_category":
                    case "af_goods_video":
                    case "af_goods_app_common":
                    case "af_goods_cart_rec":
                    case "af_goods_account_rec":
                    case "af_goods_sign_rec":
                    case "af_goods_salesbycategories":
                    case "af_goods_dailydeals":
                    case "af_goods_hotsale":
                    case "af_goods_store":
                    case "af_goods_favorite":
                    case "af_list_goods_click":
                    case "af_list_goods_click_super_deals":
                    case "af_category_impression":
                        // For example, action af_goods_impression with media source type 2 goes to
                        // key "af_goods_impression,2". The same action with different types is
                        // therefore sent as separate events.
                        String actionType = item.action + "," + item.af_inner_mediasource_type;
                        ArrayList<AppFlyerSendBaseModel> modelArrayList = groupedModels.get(actionType);
                        if (modelArrayList == null) {
                            modelArrayList = new ArrayList<>();
                            groupedModels.put(actionType, modelArrayList);
                        }

                        try {
                            // A model already in the group, as judged by its equals, is not added
                            // twice, so queuing the same object again does not duplicate it.
                            if (!modelArrayList.contains(item)) {
                                modelArrayList.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }

            // 有组事件，拼接到一起后发送
            Iterator<Map.Entry<String, ArrayList<AppFlyerSendBaseModel>>> iterator = groupedModels.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<AppFlyerSendBaseModel>> next = iterator.next();
                String string = next.getKey();
                try {
                    // Every key built above holds a comma, so element 0 is the bare action. It is
                    // used both for buildParams and to pick the event name below.
                    string = string.split(",")[0];
                } catch (Exception e) {
                }
                // buildParams also marks each new item in the group as uploaded. This call must
                // therefore come before the send, and it runs even when the result is not sent.
                ArrayMap<String, Object> params = buildParams(string, next.getValue());
                // For goods groups, af_content_id is empty when the group had no new items, and
                // then nothing is sent. Category groups never set af_content_id, so they skip this
                // block and reach the check below.
                if (!TextUtils.isEmpty((String) params.get("af_content_id"))) {
                    switch (string) {
                        case "af_goods_impression":
                        case "af_goods_home_flashsale":
                        case "af_goods_home_recommend":
                        case "af_goods_home_recommend_cat":
                        case "af_goods_detail_recommend":
                        case "af_order_result_recommend":
                        case "af_goods_vip_recommend":
                        case "af_goods_home_explore":
                        case "af_goods_show_comment":
                        case "af_goods_community_detail":
                        case "af_goods_category":
                        case "af_goods_video":
                        case "af_goods_app_common":
                        case "af_goods_cart_rec":
                        case "af_goods_account_rec":
                        case "af_goods_sign_rec":
                        case "af_goods_salesbycategories":
                        case "af_goods_dailydeals":
                        case "af_goods_hotsale":
                        case "af_goods_store":
                        case "af_goods_favorite":
                        case "af_goods_flash_sale":
                            // Every listed impression-style action is reported under the single
                            // event name af_impression. The action itself only picks the group.
                            EventTracker.sendEvent(GearbestApplication.getContext(), "af_impression", params);
                            break;
                        case "af_view_product":
                            EventTracker.sendEvent(GearbestApplication.getContext(), "af_view_product", params);
                            break;
                        case "af_list_goods_click":
                        case "af_list_goods_click_super_deals":
                            // Both list click actions are reported as af_sku_click.
                            EventTracker.sendEvent(GearbestApplication.getContext(), "af_sku_click", params);
                            break;
                        default:
                            break;
                    }
                    // Skips the category check, which a goods action could not match anyway.
                    continue;
                }
                // Sent on each flush while the group's key exists. The params may hold only the
                // country code and rank when no item is new.
                if ("af_category_impression".equals(string)) {
                    EventTracker.sendEvent(GearbestApplication.getContext(), "af_category_impression", params);
                }
            }
        }
        // Runs whether or not anything was sent. The grouped lists keep their items, so clearing
        // here does not lose the record of what was uploaded.
        pendingModels.clear();
    }

    /**
     * 数据转换
     */
    private synchronized ArrayMap<String, Object> buildParams(String actionType, ArrayList<AppFlyerSendBaseModel> list) {
        // Merges a group into one parameter map for the named action. Goods actions join each
        // not-yet-sent item's fields into comma-separated strings and also write them into the
        // inner JSON strings. af_category_impression collects ranks and inner objects into JSON
        // arrays. An unknown action or an empty list gives an empty map. Items are cast to
        // AppFlyerSendGoodsModel, so every model in a group must be of that type.
        ArrayMap<String, Object> params = new ArrayMap<>();

        switch (actionType) {
            case "af_goods_impression":
            case "af_goods_flash_sale":
            case "af_goods_home_flashsale":
            case "af_goods_home_recommend":
            case "af_goods_home_recommend_cat":
            case "af_goods_detail_recommend":
            case "af_order_result_recommend":
            case "af_goods_vip_recommend":
            case "af_goods_home_explore":
            case "af_goods_show_comment":
            case "af_goods_community_detail":
            case "af_goods_category":
            case "af_goods_video":
            case "af_goods_app_common":
            case "af_goods_cart_rec":
            case "af_goods_account_rec":
            case "af_goods_sign_rec":
            case "af_goods_salesbycategories":
            case "af_goods_dailydeals":
            case "af_goods_hotsale":
            case "af_goods_store":
            case "af_goods_favorite":
            case "af_view_product":
            case "af_list_goods_click":
            case "af_list_goods_click_super_deals":
                // put params
                StringBuilder content_id = new StringBuilder();
                StringBuilder price = new StringBuilder();
                StringBuilder rank = new StringBuilder();
                StringBuilder inID = new StringBuilder();
                StringBuilder userID = new StringBuilder();
                // First item sent in this call; after the loop it supplies the fields that take a
                // single value.
                AppFlyerSendGoodsModel firstNew = null;
                for (AppFlyerSendBaseModel model : list) {
                    AppFlyerSendGoodsModel item = (AppFlyerSendGoodsModel) model;
                    // Items sent by an earlier flush are skipped and contribute nothing.
                    if (item.isUpload) {
                        continue;
                    }

                    // This flag is what makes later flushes skip the item while it stays in the
                    // group.
                    item.isUpload = true;
                    if (firstNew == null) {
                        firstNew = item;
                    }
                    // Joins values with commas. Two new items with content ids 11 and 12 and
                    // prices 9.99 and 5 give "11,12" and "9.99,5".
                    if (content_id.length() == 0) {
                        content_id.append(item.getAf_content_id());
                    } else {
                        content_id.append("," + item.getAf_content_id());
                    }


                    if (price.length() == 0) {
                        price.append((item.getAf_price()));
                    } else {
                        price.append("," + item.getAf_price());
                    }

                    // Empty ranks, inIDs and userIDs are left out, so these lists can be shorter
                    // than the content id list and their positions need not match it.
                    if (!TextUtils.isEmpty(item.getAf_rank()))
                        if (rank.length() == 0) {
                            rank.append((item.getAf_rank()));
                        } else {
                            rank.append("," + item.getAf_rank());
                        }

                    if (!TextUtils.isEmpty(item.getAf_inID())) {
                        if (inID.length() == 0) {
                            inID.append((item.getAf_inID()));
                        } else {
                            inID.append("," + item.getAf_inID());
                        }
                    }

                    if (!TextUtils.isEmpty(item.getAf_userID())) {
                        if (userID.length() == 0) {
                            userID.append((item.getAf_userID()));
                        } else {
                            userID.append("," + item.getAf_userID());
                        }
                    }
                }

                // An empty list, as left by clearGroup, skips this block and returns an empty map.
                if (list.size() > 0) {
                    // Currency, media source, channel and locale fields come from the first item
                    // sent in this batch, or the first item in the group when none is new.
                    AppFlyerSendGoodsModel model = firstNew != null ? firstNew : (AppFlyerSendGoodsModel) list.get(0);
                    String contentIDString = content_id.toString();
                    String priceString = price.toString();
                    String rankString = rank.toString();
                    String inIDString = inID.toString();
                    String userIDString = userID.toString();

                    // af_content_id and af_price are put even when empty. The caller relies on an
                    // empty af_content_id to skip the send.
                    params.put("af_content_id", contentIDString);
                    params.put("af_price", priceString);
                    if (!TextUtils.isEmpty(rankString)) {
                        params.put("af_rank", rankString);
                    }//商品在组件中位置
                    if (!TextUtils.isEmpty(inIDString)) {
                        params.put("af_inID", inIDString);
                    }
                    if (!TextUtils.isEmpty(userIDString)) {
                        params.put("af_userID", userIDString);
                    }
                    if (!TextUtils.isEmpty(model.getAf_currency())) {
                        params.put("af_currency", model.getAf_currency());
                    }

                    // af_inner_mediasource数据封装
                    String innerMediaSrc = model.getAf_inner_mediasource();
                    String afInner = model.getAf_inner();

                    // Each joined value is written into both innerMediaSrc and afInner under its
                    // own key, and each write reparses the previous result. With "{}" as the
                    // starting string and the ids and prices above, innerMediaSrc gains content_id
                    // "11,12" and price "9.99,5". If a string does not parse as a JSON object, the
                    // exception is swallowed and that string passes through unchanged.
                    if (!TextUtils.isEmpty(contentIDString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(innerMediaSrc);
                            jsonObject.put("content_id", contentIDString);
                            innerMediaSrc = jsonObject.toString();
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(afInner);
                            jsonObject.put("content_id", contentIDString);
                            afInner = jsonObject.toString();
                        } catch (Exception e) {
                        }
                    }
                    if (!TextUtils.isEmpty(priceString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(innerMediaSrc);
                            jsonObject.put("price", priceString);
                            innerMediaSrc = jsonObject.toString();
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(afInner);
                            jsonObject.put("price", priceString);
                            afInner = jsonObject.toString();
                        } catch (Exception e) {
                        }
                    }

                    if (!TextUtils.isEmpty(inIDString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(innerMediaSrc);
                            jsonObject.put("inID", inIDString);
                            innerMediaSrc = jsonObject.toString();
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(afInner);
                            jsonObject.put("inID", inIDString);
                            afInner = jsonObject.toString();
                        } catch (Exception e) {
                        }
                    }

                    if (!TextUtils.isEmpty(userIDString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(innerMediaSrc);
                            jsonObject.put("userID", userIDString);
                            innerMediaSrc = jsonObject.toString();
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(afInner);
                            jsonObject.put("userID", userIDString);
                            afInner = jsonObject.toString();
                        } catch (Exception e) {
                        }
                    }

                    if (!TextUtils.isEmpty(rankString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(innerMediaSrc);
                            jsonObject.put("rank", rankString);
                            innerMediaSrc = jsonObject.toString();
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(afInner);
                            jsonObject.put("rank", rankString);
                            afInner = jsonObject.toString();
                        } catch (Exception e) {
                        }
                    }

                    // af_inner_mediasource is always put, while af_inner is put only when
                    // non-empty.
                    params.put("af_inner_mediasource", innerMediaSrc);
                    if (!TextUtils.isEmpty(afInner))
                        params.put("af_inner", afInner);

                    if (!TextUtils.isEmpty(model.getAf_search_type()))
                        params.put("af_search_type", model.getAf_search_type());

                    if (!TextUtils.isEmpty(model.getCatId()))
                        params.put("af_catId", model.getCatId());

                    String af_channel = model.getAf_channel();
                    if (!TextUtils.isEmpty(af_channel))
                        params.put("af_channel", af_channel);

                    // These four fields are put as returned, even when empty.
                    params.put("af_country_code", model.getAf_country_code());
                    params.put("af_filter", model.getAf_filter());
                    params.put("af_lang", model.getAf_lang());
                    params.put("af_national_code", model.getAf_national_code());
                }

                break;
            case "af_category_impression":
                // Category branch. Ranks go into one JSON array. Each item's af_inner is parsed as
                // a JSON array and its elements are appended to nestedArray, flattening all items
                // into one array.
                JSONArray nestedArray = new JSONArray();
                JSONArray rankArray = new JSONArray();
                AppFlyerSendGoodsModel firstNewCategory = null;

                for (AppFlyerSendBaseModel model : list) {
                    AppFlyerSendGoodsModel item = (AppFlyerSendGoodsModel) model;
                    if (item.isUpload) {
                        continue;
                    }

                    item.isUpload = true;
                    if (firstNewCategory == null) {
                        firstNewCategory = item;
                    }

                    if (!TextUtils.isEmpty(item.getAf_rank())) {
                        rankArray.put(item.getAf_rank());
                    }

                    if (!TextUtils.isEmpty(item.getAf_inner())) {
                        try {
                            // An af_inner that is not a JSON array throws JSONException, which is
                            // logged, and that item's entries are left out. optJSONObject returns
                            // null for elements that are not objects, and that null is what gets
                            // put.
                            JSONArray objects = new JSONArray(item.getAf_inner());
                            if (objects.length() > 0) {
                                for (int i = 0; i < objects.length(); i++) {
                                    nestedArray.put(objects.optJSONObject(i));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                if (list.size() > 0) {
                    // The country code comes from the first item sent in this batch, as above.
                    AppFlyerSendGoodsModel model = firstNewCategory != null ? firstNewCategory : (AppFlyerSendGoodsModel) list.get(0);
                    if (nestedArray.length() > 0) {
                        // Put as a JSONArray object rather than a string, unlike in the goods
                        // branch.
                        params.put("af_inner", nestedArray);
                    }
                    // JSONArray.toString never gives an empty string, because an empty array
                    // prints as "[]". af_rank is therefore put for every non-empty list, for
                    // example ["3","5"] for ranks 3 and 5.
                    String rankString = rankArray.toString();
                    if (!TextUtils.isEmpty(rankString)) {
                        params.put("af_rank", rankString);
                    }//商品在组件中位置

                    params.put("af_country_code", model.getAf_country_code());
                }
                break;
            default:
                break;
        }
        return params;

    }


    /**
     * Calling it again does nothing, since a null timer is skipped. It does not take lock itself;
     * the handler calls it while holding lock.
     */
    public void cancelTimer() {
        LogUtils.logDebugWithTag("AppFlyerService", "cancel");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * actionType is the bare action, as callers name it; the groups of that action, keyed action
     * plus "," plus media source type, are emptied whatever their media source type.
     */
    public void clearGroup(String actionType) {
        synchronized (lock) {
            // Lists are emptied but their keys stay, so the group still exists. A later flush
            // finds an empty list, builds an empty map and sends nothing for a goods action.
            for (int i = 0; i < groupedModels.size(); i++) {
                if (groupedModels.keyAt(i).startsWith(actionType + ",")) {
                    groupedModels.valueAt(i).clear();
                }
            }
        }
    }
}
