/*
 * Gathers the app's server calls for home, messages, video, coupons, checkout and related screens
 * behind one shared instance. Each method copies its arguments into a parameter map under the key
 * names its endpoint uses. It then passes the path, the map, sometimes an API version, a boolean
 * flag and a target class, and the caller's callback to the RequestClient for the given context.
 * Results arrive only through that callback. getSocialTypeList also stores its response, while
 * preload and getHotCountryList read stored preferences.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.bean.HotRegionModel;
import com.valvato.app.gearbest.model.message.bean.BaseSuccessResponse;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页数据管理者
 */
public class HomeDataManager {

    /**
     * Created lazily by getInstance and shared by every caller. The manager has no other fields,
     * so calls share no state through it.
     */
    private static HomeDataManager instance;


    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static HomeDataManager getInstance() {
        if (instance == null) {
            synchronized (HomeDataManager.class) {
                instance = new HomeDataManager();
            }
        }
        return instance;
    }

    /**
     * Latitude and longitude are sent as doubles. This is the only call here pinned to API version
     * 0.9.0; every other versioned call uses 0.9.5.
     */
    public <T> void getPositionInfo(Context context, double latitude, double longitude, Class<T> cls, ResponseCallback<T> callback) {
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("latitude", latitude);
        aMap.put("longitude", longitude);
        RequestClient.getInstance(context).postAs("/checkout/address/get-position-info", aMap, ApiConfig.ApiVersion.API_0_9_0, cls, callback);
    }


    /**
     * Marks one message id. batchMarkRead marks several ids or whole sources in one request.
     */
    public <T> void markMessageRead(Context context, String message_id, Class<T> cls, ResponseCallback<T> callback) {
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("message_id", message_id);
        RequestClient.getInstance(context).postAs("/user/message/read-message", aMap, cls, callback);
    }

    /**
     * All five share values are posted exactly as given, under keys that match the parameter
     * names.
     */
    public <T> void shareActivity(Context context, String userId, String shareSpecialType, String shareType, String activityId, String specialId, Class<T> cls, ResponseCallback<T> callback) {
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("userId", userId);
        aMap.put("shareSpecialType", shareSpecialType);
        aMap.put("shareType", shareType);
        aMap.put("activityId", activityId);
        aMap.put("specialId", specialId);
        RequestClient.getInstance(context).postAs("/activity/share", aMap, cls, callback);

    }

    /**
     * Sends an empty parameter map and hands the raw response string to the callback.
     */
    public void getSpikeIndex(Context context, ResponseCallback<String> callback) {
        Map<String, Object> map = new ArrayMap<>();
        RequestClient.getInstance(context).getString("/spike/index", map, ApiConfig.ApiVersion.API_0_9_5, callback);
    }

    /**
     * Passes null instead of a parameter map, with the boolean flag set to false and no API
     * version.
     */
    public void getFaqMenus(Context context, ResponseCallback<String> callback) {
        RequestClient.getInstance(context).getString("/faq/get-menus", null, false, callback);
    }

    public <T> void searchKeyword(Context context, String keywords, Class<T> clazz, ResponseCallback<T> callback) {
        ArrayMap<String, Object> aMap = new ArrayMap<>();
        // A null or empty keyword leaves the keyword key out, so the request then goes out with no
        // parameters.
        if(!TextUtils.isEmpty(keywords)) {
            aMap.put("keyword", keywords);
        }
        RequestClient.getInstance(context).getAs("/keyword", aMap, false, clazz, callback);
    }

    public <T> void getVideoDetail(final int requestCode, Context context, String id, int type, ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        // A type of 0 is sent as "1", and any other type is sent as its own text, so type 3 gives
        // "3". requestCode is handed to the client unchanged; no other call in this class passes
        // one.
        params.put("type", String.valueOf(type == 0 ? 1 : type));
        RequestClient.getInstance(context).get(requestCode, "/video/detail", params, false, ApiConfig.ApiVersion.API_0_9_5, String.class, callback);
    }

    public  <T> void likeVideo(Context context, int videoId, int likeType, int videoType, ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        // All three numbers are turned into strings before posting, so videoId 42 goes out as
        // "42".
        params.put("videoId", String.valueOf(videoId));
        params.put("likeType", String.valueOf(likeType));
        params.put("videoType", String.valueOf(videoType));
        RequestClient.getInstance(context).post("/video/like", params, ApiConfig.ApiVersion.API_0_9_5, callback);
    }

    public void getPipelineInfo(Context context, String pipelineCode, ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        // pipelineCode is the only parameter here, whereas getPipelineList sends an empty map.
        params.put("pipelineCode", pipelineCode);
        RequestClient.getInstance(context).getString("/pipeline/info", params, false, ApiConfig.ApiVersion.API_0_9_5, callback);
    }

    public void reportError(Context context, String errorMessage, String userAgent, String errorPageUrl) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("errorMessage", errorMessage);
        params.put("userAgent", userAgent);
        params.put("errorPageUrl", errorPageUrl);
        // Posts to the configured error-report path with the flag set to false and a null
        // callback, so the caller never learns the outcome.
        RequestClient.getInstance(context).post(ApiConfig.ERROR_REPORT_PATH, params, false, null);
    }

    public <T> void refreshToken(Context context, Class<T> clazz, ResponseCallback<T> callback){
        Map<String, Object> map= new ArrayMap<>();
        // The signed time-zone offset and the device id come from GearbestUtil at the moment of
        // the call, not from stored values.
        map.put("timeZone", GearbestUtil.getSignedTimezoneOffset());
        map.put("imei", GearbestUtil.getDeviceId(context));
        RequestClient.getInstance(context).postAs("auth/token-refresh",map,clazz,callback);
    }

    //回复线上仲裁客服的消息
    public void  replyArbitration(Context context, String id, String content, String contentType, ResponseCallback<BaseSuccessResponse> responseCallback){
        // The reply is always parsed into BaseSuccessResponse, whatever the caller expects.
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("id", id);
        aMap.put("content", content);
        aMap.put("contentType", contentType);
        RequestClient.getInstance(context).postAs("user/arbitration/messages/reply", aMap, ApiConfig.ApiVersion.API_0_9_5 , BaseSuccessResponse.class, responseCallback);
    }

    //回复店铺客服消息
    public void replyMessage(Context context, String id, String shopCode, String content, String contentType, String sourceType,
                             String sourceTypeValue, String goodsSku, String goodsUrl, String goodsTitle, String goodsImage, String wid, String goodsWebSku, ResponseCallback<BaseSuccessResponse> responseCallback){
        // All twelve fields, including the goods details, are posted as given. The response is
        // parsed into BaseSuccessResponse.
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        map.put("shopCode", shopCode);
        map.put("content", content);
        map.put("contentType", contentType);
        map.put("sourceType", sourceType);
        map.put("sourceTypeValue", sourceTypeValue);
        map.put("goodsSku", goodsSku);
        map.put("goodsUrl", goodsUrl);
        map.put("goodsTitle", goodsTitle);
        map.put("goodsImage", goodsImage);
        map.put("wid", wid);
        map.put("goodsWebSku", goodsWebSku);
        RequestClient.getInstance(context).postAs("user/messages/reply", map, ApiConfig.ApiVersion.API_0_9_5 , BaseSuccessResponse.class, responseCallback);

    }

    public void getPipelineList(Context context, ResponseCallback<String> callback) {
        // Sends an empty map with API version 0.9.5 and returns the raw string.
        Map<String, Object> params = new ArrayMap<>();
        RequestClient.getInstance(context).getString("/pipeline/list", params, ApiConfig.ApiVersion.API_0_9_5, callback);
    }


    /*
    * 添加线上店铺客服消息
    * shopCode: 店铺Code
      shopName: 店铺名称
      contentType: 内容类型
      content: 文本内容
      sourceType: 来源类型
      sourceTypeValue: 来源类型值
      goodsSku: 商品sku
      wid:唯一标识
    * */
    public void addMessage(Context context, String shopCode, String shopName, String contentType, String content, String sourceType, String sourceTypeValue, String goodsSku, String wid, ResponseCallback<BaseSuccessResponse> responseCallback){
        // Posts eight fields. Unlike replyMessage, it sends a shopName and no id, goods URL,
        // title, image or web SKU.
        Map<String, Object> map = new ArrayMap<>();
        map.put("shopCode", shopCode);
        map.put("shopName", shopName);
        map.put("contentType", contentType);
        map.put("content", content);
        map.put("sourceType", sourceType);
        map.put("sourceTypeValue", sourceTypeValue);
        map.put("goodsSku", goodsSku);
        map.put("wid", wid);
        RequestClient.getInstance(context).postAs("user/messages/add", map, ApiConfig.ApiVersion.API_0_9_5 , BaseSuccessResponse.class, responseCallback);
    }

    public void getSocialTypeList(Context context, final ResponseCallback<String> callback) {
        // Wraps the caller's callback. On success, the raw result is first saved to the
        // socialSwitcher preference and then forwarded, so it is stored even when no callback was
        // given. On failure, the stored value is left alone. Both paths accept a null callback.
        RequestClient.getInstance(context).getString("/passport/social/type-list", null, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, @Nullable Object t, int rCode, String result) {
                //保存社交登录开关到本地
                AppPrefs.saveStringPref(context, AppPrefs.socialSwitcher, result);
                if (callback != null) {
                    callback.onSuccess(requestCode, t, rCode, result);
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object t, int rCode, @Nullable Exception error) {
                if (callback != null) {
                    callback.onFailure(requestCode, t, rCode, error);
                }
            }
        });
    }

    public void getServerInfo(Context context, ResponseCallback<String> callback) {
        // Sends no parameters and asks for API version 0.9.5.
        RequestClient.getInstance(context).getString("/server/info", null, ApiConfig.ApiVersion.API_0_9_5, callback);
    }

    public <T> void batchMarkRead(Context context, String[] sources, String[] messages_id, Class<T> cls, ResponseCallback<T> callback) {
        Map<String, Object> aMap = new ArrayMap<>();

        // Each array is joined with commas and the trailing comma removed, so {"a","b"} becomes
        // "a,b". A null or empty array leaves its key out entirely. A null element is appended as
        // the text null.
        StringBuilder msg_source = new StringBuilder();
        if(sources!=null && sources.length>0) {
            for (String s : sources) {
                msg_source.append(s).append(",");
            }
            msg_source.deleteCharAt(msg_source.length() - 1);
            aMap.put("msg_source", msg_source.toString());
        }

        StringBuilder message_ids = new StringBuilder();
        if(messages_id!=null && messages_id.length>0) {

            for (String s : messages_id) {
                message_ids.append(s).append(",");
            }
            message_ids.deleteCharAt(message_ids.length() - 1);
            aMap.put("message_ids", message_ids.toString());
        }

        RequestClient.getInstance(context).postAs("/user/message/batch-mark-read", aMap, cls, callback);
    }

    public void deleteArbitrationMessage(Context context, String id, ResponseCallback<BaseSuccessResponse> responseCallback){
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        // Deletes an arbitration message by id, with the result parsed into BaseSuccessResponse.
        RequestClient.getInstance(context).postAs("user/arbitration/messages/delete", map,  ApiConfig.ApiVersion.API_0_9_5 ,BaseSuccessResponse.class, responseCallback);
    }

    public <T> void deleteMessage(Context context, String messages_id) {
        Map<String, Object> aMap = new ArrayMap<>();
        // The caller's string goes out as message_ids unchanged, without the joining that
        // batchMarkRead does. A String target and a null callback are passed, so no result comes
        // back to the caller.
        aMap.put("message_ids", messages_id);
        RequestClient.getInstance(context).postAs("/user/message/delete-message", aMap, String.class, null);
    }


    public void deleteUserMessage(Context context, String id, ResponseCallback<BaseSuccessResponse> responseCallback){
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        // Deletes a shop message by id with API version 0.9.5.
        RequestClient.getInstance(context).postAs("user/messages/delete", map,  ApiConfig.ApiVersion.API_0_9_5 ,BaseSuccessResponse.class, responseCallback);
    }

    public <T> void getArbitrationMessageDetail(Context context, String id,  String page, String pageSize, Class<T> cls, ResponseCallback<T> responseCallback){
        Map<String, Object> map = new ArrayMap<>();
        // Paging here uses the keys page and pageSize, while the arbitration list below sends
        // page_size.
        map.put("id", id);
        map.put("page", page);
        map.put("pageSize", pageSize);
        RequestClient.getInstance(context).getAs("user/arbitration/messages/detail", map,  ApiConfig.ApiVersion.API_0_9_5 , cls, responseCallback);
    }

    //仲裁消息列表
    public <T> void  getArbitrationMessages(Context context, String page, String pageSize, Class<T> cls, ResponseCallback<T> responseCallback){
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("page", page);
        // page and page_size are sent as the strings the caller gives, with no defaults.
        aMap.put("page_size", pageSize);
        RequestClient.getInstance(context).getAs("user/arbitration/messages", aMap,  ApiConfig.ApiVersion.API_0_9_5 , cls, responseCallback);
    }

    public <T> void getVideoList(Context context, ArrayMap<String, String> params, Class<T> cls, ResponseCallback<T> callback) {
        // The caller's map is sent directly as the parameters, so the caller decides which entries
        // go out.
        RequestClient.getInstance(context).getAs("/video/list", params, ApiConfig.ApiVersion.API_0_9_5, cls, callback);
    }

    public <T> void getVideoTabs(Context context, ArrayMap<String, String> params, Class<T> cls, ResponseCallback<T> callback) {
        // Uses the caller's map directly, with the flag set to false and API version 0.9.5.
        RequestClient.getInstance(context).getAs("/video/tabs", params, false, ApiConfig.ApiVersion.API_0_9_5, cls, callback);
    }

    public <T> void getFeedNav(Context context, ArrayMap<String, String> params, Class<T> cls, ResponseCallback<T> callback) {
        // Same request shape as getVideoTabs, aimed at the feed navigation path.
        RequestClient.getInstance(context).getAs("/feed/nav", params, false, ApiConfig.ApiVersion.API_0_9_5, cls, callback);
    }

    public void getCountryList(Context context, ResponseCallback<String> callback) {
        // No parameters, with the flag set to false and API version 0.9.5.
        RequestClient.getInstance(context).getString("/country/list", null, false, ApiConfig.ApiVersion.API_0_9_5, callback);
    }

   public void getCouponList(Context context, String status, int page, ResponseCallback<String> callback) {
       Map<String, Object> aMap = new ArrayMap<>();
       // status is sent as given, and page goes out as an int under pageNo.
       aMap.put("status", status);
       aMap.put("pageNo", page);
       RequestClient.getInstance(context).getString("user/coupon/list", aMap, callback);
   }


    public <T> void getFlashSale(Context context, String cat_id, String odr, int page, Class<T> cls, ResponseCallback<T> responseCallback){
        Map<String, Object> map = new ArrayMap<>();
        // page goes in as an int, while cat_id and odr are strings. The flag is false and no API
        // version is given.
        map.put("page", page);
        map.put("cat_id", cat_id);
        map.put("odr", odr);
        RequestClient.getInstance(context).getAs("flashsale", map, false ,cls, responseCallback);
    }


    public List<HotRegionModel> getHotCountryList(Context context) {
        // Reads the list stored as JSON under prefs_hot_country_list. An absent or empty value
        // gives an empty list. A parse error is logged and also gives the empty list, because the
        // assignment is never reached.
        String json = AppPrefs.getStringPrefWithDefault(context, "prefs_hot_country_list", "");
        List<HotRegionModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                list = SerializationUtils.parseList(json, HotRegionModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    public <T> void getHotSaleIndex(Context context, Class<T> cla, ResponseCallback<T> callback) {
        Map<String, Object> map = new ArrayMap<>();
        // Sends an empty map with the flag set to false.
        RequestClient.getInstance(context).getAs("/activity/hot-sale/index", map, false,  cla, callback);
    }

    public <T> void getHotSaleCategoryInfo(Context context, int category_id, Class<T> cla, ResponseCallback<T> callback) {
        Map<String, Object> map = new ArrayMap<>();
        // category_id is sent as an int.
        map.put("category_id", category_id);
        RequestClient.getInstance(context).getAs("/activity/hot-sale/category-info",map, false, cla, callback);
    }

    public <T> void getUserMessageDetail(Context context, String id, String shopCode, String sku, String wid, String page, String pageSize, Class<T> cls, ResponseCallback<T> responseCallback){
        Map<String, Object> aMap = new ArrayMap<>();
        // sku and wid are sent alongside id, shopCode and the camel-case paging keys.
        aMap.put("id", id);
        aMap.put("shopCode", shopCode);
        aMap.put("page", page);
        aMap.put("pageSize", pageSize);
        aMap.put("sku", sku);
        aMap.put("wid",wid);
        RequestClient.getInstance(context).getAs("user/messages/detail", aMap,  ApiConfig.ApiVersion.API_0_9_5 , cls, responseCallback);
    }

    public <T> void getMessageInfo(Context context, String message_id, int tpl_id, Class<T> cls, ResponseCallback<T> responseCallback) {
        Map<String, Object> aMap = new ArrayMap<>();
        // tpl_id goes out as an int. The request is posted, not fetched.
        aMap.put("message_id", message_id);
        aMap.put("tpl_id", tpl_id);
        RequestClient.getInstance(context).postAs("/user/message/info", aMap, cls, responseCallback);
    }

    public <T> void getMessageList(Context context, String msg_source, String page, String pageSize, String isRead, String duration, String timeZoneId, Class<T> cls, ResponseCallback<T> callback) {
        // Every filter is sent under a snake_case key exactly as given, including nulls.
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("msg_source", msg_source);
        aMap.put("page", page);
        aMap.put("page_size", pageSize);
        aMap.put("is_read", isRead);
        aMap.put("duration", duration);
        aMap.put("time_zone_id", timeZoneId);
        RequestClient.getInstance(context).postAs("/user/message/list", aMap, cls, callback);
    }

    //各模块的未读消息数量
    public <T> void getSourceUnreadCount(Context context, String timeZoneId, Class<T> cls, ResponseCallback<T> callback) {
        Map<String, Object> aMap = new ArrayMap<>();
        // The time-zone id is the only parameter.
        aMap.put("time_zone_id", timeZoneId);
        RequestClient.getInstance(context).getAs("/user/message/source-unread-count", aMap, ApiConfig.ApiVersion.API_0_9_5, cls, callback);
    }

    //获取消息中心消息总条数（未读）
    public <T> void getUnreadCount(Context context, String timeZoneId, int from_cache, Class<T> cls, ResponseCallback<T> callback) {
        Map<String, Object> aMap = new ArrayMap<>();
        aMap.put("time_zone_id", timeZoneId);
        // from_cache is passed through as an int, with no check on its value.
        aMap.put("from_cache",from_cache);
        RequestClient.getInstance(context).getAs("/user/message/unread-count", aMap, ApiConfig.ApiVersion.API_0_9_5, cls, callback);
    }


    //用户线上客服消息--店铺的
    public <T> void  getUserMessages(Context context, String page, String pageSize, Class<T> cls, ResponseCallback<T> responseCallback){
        Map<String, Object> aMap = new ArrayMap<>();
        // Shop messages are paged with page and page_size.
        aMap.put("page", page);
        aMap.put("page_size", pageSize);
        RequestClient.getInstance(context).getAs("user/messages", aMap, ApiConfig.ApiVersion.API_0_9_5 , cls, responseCallback);
    }
    /**
     * Asks the server for a new session id; the reply carries it as data.uuid.
     */
    public void requestSessionId(Context context, ResponseCallback<String> callback) {
        // Sends no parameters and returns the raw string.
        RequestClient.getInstance(context).getString("/common/uuid", null, callback);
    }

    /**
     * Start-up settings of the app (switches, language map, pipeline, a session uuid).
     */
    public void getInitConfig(Context context, ResponseCallback<String> callback) {
        // Sends no parameters and returns the raw string.
        RequestClient.getInstance(context).getString("/common/init-config", null, callback);
    }

    /**
     * Requests the home tabs ahead of the home screen, so they are cached when it asks for them.
     */
    public void preload(Context context, ResponseCallback<String> callback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // When the preferences hold nothing, the interest ids default to an empty string and the
        // country code defaults to US.
        params.put("interest_ids", AppPrefs.getStringPrefWithDefault(context, AppPrefs.userLikeIds, ""));
        params.put("realCountryCode", AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "US"));
        RequestClient.getInstance(context).getString("/new-index", params, ApiConfig.ApiVersion.API_0_9_5, callback);
    }

    public void loadAccountBanner(Context context, String countryCode, ResponseCallback<String> callback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The country code is sent as given, even if it is null.
        params.put("countryCode", countryCode);
        RequestClient.getInstance(context).getString("/user/center-banner", params, callback);
    }

    /**
     * 根据地址id获取取货点信息
     */
    public void getCabinetsByAddress(Context context, String addressId, ResponseCallback<String> callback) {
        Map<String, Object> map = new ArrayMap<>();
        // The address id is the only parameter, and the reply is returned as a raw string.
        map.put("addressId", addressId);
        RequestClient.getInstance(context).getString("/checkout/get-cabinets-by-address", map, callback);
    }

}
