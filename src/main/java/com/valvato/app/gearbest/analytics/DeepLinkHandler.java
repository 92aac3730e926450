/*
 * Starts Branch sessions and turns the resulting link data into navigation. initBranch hands a
 * BranchSessionCallback to Branch, and that callback calls routeDeepLink. routeDeepLink reads
 * class_name from the link data and either starts a matching activity or, for video and community
 * lists, stores a pref and posts a MainEvent on EventBus for a subscriber to act on. The public
 * static strings are shared app-wide URL and share-text constants.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.activity.CouponCenterActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SubscribeActivity;
import com.valvato.app.gearbest.model.category.activity.AppGoodsActivity;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.model.community.activity.VideoDetailActivity;
import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GadgetDealsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.HotSalesActivity;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {

    public static String TAG = "a";

    public static String HOME_URL = "https://www.shopora.example";
    public static String SPREAD_URL = "https://m.shopora.example/spread-app.html";//推广跳转地址

    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public static String MARKET_URL = "market://details?id=YOUR_APP_ID";

    public static String SHARE_TEXT = "Share & Get it Free Now|Join Shopora|Get YOUR FREE SP points and enjoy over 100,000 top products.";

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException.
     * Returns false when Branch has no instance; otherwise it returns initSession's result,
     * passing the Activity's intent data URI.
     */
    public static boolean initBranch(Context context, String session) {
        LogUtils.logDebugWithTag(TAG,"branch init session:" + session);
        io.branch.referral.Branch branch = io.branch.referral.Branch.getInstance();
        if (branch != null) {
            BranchSessionCallback callback = new BranchSessionCallback(context, session);
            Activity activity = (Activity) context;
            return branch.initSession(callback, activity.getIntent().getData(), activity);
        }
        return false;
    }

    /**
     * 在此处理深度连接业务
     */
    public static void routeDeepLink(Context context, JSONObject data, String session) throws JSONException{

        // toString(4) can throw JSONException, which propagates to the caller like the getString
        // failures below.
        LogUtils.logDebugWithTag(TAG,"Branch data:" + data.toString(4));
        String class_name = data.optString("class_name");
        LogUtils.logDebugWithTag("deeplink_from e",class_name);
        String linkId = data.optString("link_id");
        // link_id is saved for every link that carries one, whatever its class_name, before any
        // navigation.
        if (!StringUtils.isBlankOrNull(linkId)) {
            LogUtils.logDebugWithTag(TAG,"branch link id:" + linkId);
            AppPrefs.saveStringPref(context, "link_id", linkId);
        }

        // A product link falls back from wid to warehouse_code and from goods_id to goods_web_sn.
        // For example, {"warehouse_code":"W1","goods_web_sn":"123"} launches details with goodsId
        // "123" and wid "W1". Both may still be empty.
        if ("product".equals(class_name)) {
            String wid = data.optString("wid", "");
            String goodsId = data.optString("goods_id", "");
            if (TextUtils.isEmpty(wid)) {
                wid = data.optString("warehouse_code", "");
            }
            if (TextUtils.isEmpty(goodsId)) {
                goodsId = data.optString("goods_web_sn", "");
            }
            LogUtils.logDebugWithTag(TAG,"deepLink,准备跳转至产品详情页wid====goodId==" + goodsId + "=goodsWid===" + wid);
            GoodsDetailsActivity.launchActivity(context, goodsId, wid);
        } else if ("category".equals(class_name)) {
            // getString throws JSONException when the key is missing, so a category link without
            // both fields starts nothing.
            String cat_id = data.getString("category_id");
            String cat_name = data.getString("category_name");
            LogUtils.logDebugWithTag(TAG,"deepLink,准备跳转至分类页(商品列表),cat_id:" + cat_id + ",cat_name:" + cat_name);
            context.startActivity(ShowCategoryResultActivity.getStartIntent(context, null, cat_name, cat_id, "", "", "", null, -1, null));
        } else if (("webview".equals(class_name))) {
            String title = data.getString("title");
            String url = data.getString("url");
            LogUtils.logDebugWithTag(TAG,"deepLink,准备跳转至网页（指定活动页）");
            WebViewActivity.show(context, title, url);
        } else if ("login".equals(class_name)) {
            LogUtils.logDebugWithTag(TAG,"deepLink,准备跳转至登录页面");

            // A login link for a signed-in user opens MainActivity with "4", the same target as
            // the account link.
            if(AppPrefs.isLoggedIn(context)){
                context.startActivity(MainActivity.getStartIntent(context,"4", null));
            }else{
                context.startActivity(LoginRegActivity.getStartIntent(context));
            }


        } else if ("register".equals(class_name)) {
            LogUtils.logDebugWithTag(TAG,"deepLink,准备跳转至注册页面");

            context.startActivity(LoginRegActivity.getStartIntent(context));

        } else if ("account".equals(class_name)) {
            context.startActivity(MainActivity.getStartIntent(context,"4", null));
        } else if ("GadgetDealsActivity".equals(class_name) || "DailyDeals".equals(class_name)) {
            // Three class names share GadgetDealsActivity and differ only in the integer 1, 2 or 3
            // they pass.
            context.startActivity(GadgetDealsActivity.getStartIntent(context,1));
        } else if ("FlashSalesActivity".equals(class_name) || "FlashSales".equals(class_name)) {
            // tabIndex "0" maps to 1; any other value, including a missing one, maps to 0.
            context.startActivity(FlashSalesActivity.getStartIntent(context,"0".equals(data.optString("tabIndex")) ? 1 : 0, null));
        } else if ("PresaleListActivity".equals(class_name)) {
            context.startActivity(GadgetDealsActivity.getStartIntent(context,2));
        } else if ("NewGadgetsListActivity".equals(class_name)) {
            context.startActivity(GadgetDealsActivity.getStartIntent(context,3));
        } else if ("MainActivity".equals(class_name)) {
            context.startActivity(MainActivity.getStartIntent(context,"1", null));
        } else if ("search".equals(class_name)) {
            String keyword = data.getString("keyword");
            context.startActivity(GoodsSearchResultActivity.getStartIntent(context,keyword));
        } else if ("grabGoods".equals(class_name)) {
            context.startActivity(FlashSalesActivity.getStartIntent(context,0,null));
        } else if ("myreservations".equals(class_name)) {
            //reservation 列表
            if (AppPrefs.isLoggedIn(context)) {
                context.startActivity(SubscribeActivity.getStartIntent(context));
            } else {
                context.startActivity(LoginRegActivity.getStartIntent(context));
            }

        } else if ("couponcenter".equals(class_name)) {
            context.startActivity(CouponCenterActivity.getStartIntent(context,true));

        } else if ("videoDetail".equals(class_name)) {// 去视频详情
            // The three video fields default to empty strings; only videoType must parse.
            String playVideoId = data.optString("playVideoId");
            String videoId = data.optString("videoId");
            String videoType = data.optString("videoType");
            int index = 0;
            int type;
            try {
                // A missing videoType gives "" and fails parseInt too, so the method returns
                // without navigating. On success, index is always 0.
                type = Integer.parseInt(videoType);
            } catch (NumberFormatException e) {
                LogUtils.logDebugWithTag(TAG,"deepLink,videoType invalid:" + videoType);
                return;
            }
            context.startActivity(VideoDetailActivity.getStartIntent(context,playVideoId,type,videoId,index));
        } else if ("videoList".equals(class_name)) {// 去视频列表
            data.optString("videoIndex");
            // No activity starts here; the pref flag and the "video_share" event leave the jump to
            // whatever subscribes to MainEvent.
            AppPrefs.putBooleanPref(context, AppPrefs.jumpToVideo, true);
            EventBus.getDefault().post(new MainEvent("video_share"));
        } else if ("communityList".equals(class_name)) {
            String postIndex = data.optString("postIndex");
            LogUtils.logDebug("_selectPosition f " + postIndex);
            // An empty postIndex becomes -1. A non-numeric one also ends as -1, because index
            // keeps its initial value when parsing fails.
            if (TextUtils.isEmpty(postIndex)) {
                postIndex = "-1";
            }
            int index = -1;
            try {
                index = Integer.parseInt(postIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The index is written before the event is posted, so a subscriber reacting to
            // "post_share" can read it.
            AppPrefs.putIntPref(context, "postIndex", index);
            EventBus.getDefault().post(new MainEvent("post_share"));

        } else if ("appCommon".equals(class_name)) {//活动专题
            // Both type and title are required; a missing one throws and nothing starts.
            String type = data.getString("type");
            String title = data.getString("title");
            context.startActivity(AppGoodsActivity.getStartIntent(context,title,type));
        }else if ("explore".equals(class_name)) {
            context.startActivity(ExploreActivity.getStartIntent(context));
        } else if ("HotSale".equals(class_name)) {
            // Any unmatched class_name falls through with no navigation; only the link_id save
            // above has taken effect.
            context.startActivity(HotSalesActivity.getStartIntent(context));
        }
    }
}
