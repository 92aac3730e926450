package com.valvato.app.gearbest.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.model.account.activity.CouponCenterActivity;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.activity.ShowCommentActivity;
import com.valvato.app.gearbest.model.home.activity.BrandCategoryActivity;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import org.json.JSONObject;

/**
 * Opens the app's own links ("gearbest://host?..." and "shopapp://host?...") and web links, and
 * keeps the marketing parameters of a shared link for the requests that follow.
 */
public class LinkRouter {
    private static final String LINK_INFO = "prefs_link_info";
    private static final String[] LINK_PARAMS = {"vip", "lkid", "utm_source", "utm_campaign", "utm_medium",
            "sascid", "eo", "goods_id", "wid", "aff_mss_info", "postbackid"};

    public static boolean openLink(Context context, String link) {
        return openLink(context, link, null);
    }

    /** Web links open in the in-app browser, app links on their screen; empty links do nothing. True when something opened. */
    public static boolean openLink(Context context, String link, AppsFlyerInfos appsFlyerInfos) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        link = link.trim();
        if (link.startsWith("http://") || link.startsWith("https://")) {
            WebViewActivity.show(context, "", link, appsFlyerInfos);
            return true;
        }
        return routeUri(context, Uri.parse(link), appsFlyerInfos, null);
    }

    /** Opens the screen an app link names by its host; an unknown host opens nothing (false). */
    public static boolean routeUri(Context context, Uri uri, AppsFlyerInfos appsFlyerInfos, AppFlyerSendGoodsModel sendGoodsModel) {
        if (context == null || uri == null || uri.getHost() == null || uri.isOpaque()) {
            return false;
        }
        LogUtils.logDebugWithTag("LinkRouter", "route " + uri);
        switch (uri.getHost()) {
            case "webview":
                WebViewActivity.show(context, uri.getQueryParameter("title"), uri.getQueryParameter("url"), appsFlyerInfos);
                break;
            case "product":
                String goodsId = uri.getQueryParameter("goods_web_sn");
                GoodsDetailsActivity.launchActivity(context, TextUtils.isEmpty(goodsId) ? uri.getQueryParameter("goods_id") : goodsId,
                        uri.getQueryParameter("warehouse_code"), sendGoodsModel);
                break;
            case "search":
                context.startActivity(GoodsSearchResultActivity.getStartIntent(context, uri.getQueryParameter("keyword")));
                break;
            case "brand":
                context.startActivity(new Intent(context, BrandCategoryActivity.class));
                break;
            case "brandDetail":
                context.startActivity(BrandDetailActivity.getStartIntent(context, uri.getQueryParameter("brand_name"), uri.getQueryParameter("brand_code")));
                break;
            case "category":
                context.startActivity(ShowCategoryResultActivity.getStartIntent(context, uri.getQueryParameter("keyword"),
                        uri.getQueryParameter("category_name"), uri.getQueryParameter("category_id"), "", "", "", null, -1, null));
                break;
            case "communityDetail":
                // type 2 posts are buyer shows, opened on their own screen
                if ("2".equals(uri.getQueryParameter("type"))) {
                    ShowCommentActivity.launch(context, uri.getQueryParameter("id"), uri.getQueryParameter("code"));
                } else {
                    CommunityDetailActivity.launch(context, uri.getQueryParameter("code"), uri.getQueryParameter("ty"), "1");
                }
                break;
            case "coupon":
                context.startActivity(CouponCenterActivity.getStartIntent(context, true));
                break;
            case "explore":
                context.startActivity(ExploreActivity.getStartIntent(context));
                break;
            case "home":
                context.startActivity(MainActivity.getStartIntent(context, "1", null));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Keeps the non-empty marketing parameters of a shared link until validTime (ms, -1 for no
     * limit) and the fission id for sign-up; true when something was kept.
     */
    public static boolean saveLinkInfo(Context context, String link, String vip, String lkid, String utmSource,
                                       String utmCampaign, String utmMedium, String sascid, String eo, String goodsId,
                                       String wid, String affMssInfo, String postbackid, String fissionId, long validTime) {
        String[] values = {vip, lkid, utmSource, utmCampaign, utmMedium, sascid, eo, goodsId, wid, affMssInfo, postbackid};
        JSONObject info = new JSONObject();
        try {
            for (int i = 0; i < values.length; i++) {
                if (!TextUtils.isEmpty(values[i])) {
                    info.put(LINK_PARAMS[i], values[i]);
                }
            }
            if (!TextUtils.isEmpty(fissionId)) {
                AppPrefs.saveStringPref(context, AppPrefs.fissionId, fissionId);
            }
            if (info.length() == 0) {
                return !TextUtils.isEmpty(fissionId);
            }
            info.put("expire", validTime > 0 ? validTime : -1);
        } catch (Exception e) {
            return false;
        }
        AppPrefs.saveStringPref(context, LINK_INFO, info.toString());
        return true;
    }

    /** Adds the kept link parameters that have not expired to request parameters. */
    public static void appendParams(Context context, ArrayMap<String, Object> params) {
        try {
            JSONObject info = new JSONObject(AppPrefs.getStringPrefWithDefault(context, LINK_INFO, "{}"));
            long expire = info.optLong("expire", -1);
            if (expire > 0 && expire < System.currentTimeMillis()) {
                return;
            }
            for (String key : LINK_PARAMS) {
                if (info.has(key)) {
                    params.put(key, info.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
