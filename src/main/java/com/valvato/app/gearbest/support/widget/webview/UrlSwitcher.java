package com.valvato.app.gearbest.support.widget.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

import java.net.URLEncoder;

public class UrlSwitcher {
    //将web地址网址转成app scheme，如果不适用则返回原地址
    public static String convertWebUrlToAppScheme(BaseActivity activity, Context context, String webUrl) {
        String url = webUrl;
        LogUtils.logDebugWithTag("UrlSwitcher", "input: " + webUrl);
        if (!TextUtils.isEmpty(webUrl) && webUrl.toLowerCase().startsWith("http")) {
            try {
                // The host swap happens before any matching, so the fallback return yields the
                // mobile host even when no rule applies.
                url = url.replace("www.shopsite.example", "m.shopsite.example");
                url = url.replace("www.shopsite-alt.example", "m.shopsite-alt.example");

                // Parsing would put everything after "#" into the fragment, so the marker swap
                // keeps hash routes such as "/index#/point" inside the path that the rules compare
                // against.
                Uri uri = Uri.parse(url.replace("#", "__!__"));
                String host = uri.getHost();
                String path = uri.getPath() == null? "" : uri.getPath();
                path = path.replace("__!__", "#");
                // Only one trailing slash is dropped, so "/c_123/" and "/c_123" reach the same
                // rule.
                if (path.endsWith("/"))
                    path = path.substring(0, path.length() - 1);

                LogUtils.logDebugWithTag("UrlSwitcher", "host: " + host);
                LogUtils.logDebugWithTag("UrlSwitcher", "path: " + path);

                if (path.equals("/index#/vip/rule") || path.equals("/member-rule")) {

                    // A guest is sent to login and gets an empty result instead of a route.
                    if(!AppPrefs.isLoggedIn(context)){
                        context.startActivity(LoginRegActivity.getStartIntent(context));
                        return "";//返回空字符串，不打开web页面
                    }

                    url = "https://userm.shopsite.example/member-rule";

                    return "shopapp://webview?url=" + URLEncoder.encode(url, "UTF-8");

                } else if (path.startsWith("/we/user/")) {
                    return "shopapp://webview?url=" + URLEncoder.encode(url, "UTF-8");
                } else if (path.matches("^/.*/c_(\\d+)") && path.contains("-_gear")) {//分类
                    path.substring(0, path.lastIndexOf("/")).replace("/", "").replace("-_gear", "");

                    return "shopapp://category?category_id=" + path.substring(path.lastIndexOf("_") + 1);

                } else if (path.matches("^/(.*)-c_(\\d+)") && !path.contains("-_gear")) {
                    // Example: "/phones-c_11293" gives category_id 11293.
                    return "shopapp://category?category_id=" + path.substring(path.lastIndexOf("_") + 1);
                } else if (path.matches("^/c_(\\d+)/*.*")) {
                    String cateId = path.substring(path.lastIndexOf("_") + 1);
                    // Example: "/c_123/abc" has the tail after the last underscore "123/abc",
                    // which is cut at the slash to give "123".
                    cateId = cateId.contains("/") ? cateId.substring(0, cateId.indexOf("/")) : cateId;

                    return "shopapp://category?category_id=" + cateId;
                } else if (path.startsWith("/top-brands/brand/")) {
                    String brandCode = path.replace("/top-brands/brand/", "").replace(".html", "");
                    return "shopapp://brandWallDetail?brandCode=" + brandCode + "&brandName=" + brandCode;
                } else if (path.startsWith("/store/") && path.endsWith("html")) {//店铺详情

                    String storeId = path.replace("/store/", "").replace(".html", "");
                    return "shopapp://store?store_id=" + storeId;
                }else if("/index#/favor/goods".equals(path)){//商品收藏夹
                    return "shopapp://favorites";
                }else if("/index#/point".equals(path)){//积分中心
                    return "shopapp://point";
                }else if("/index#/coupon".equals(path)){//优惠卷
                    return "shopapp://coupon";
                }else if("/community/followed".equals(path)){//社区
                    return "shopapp://community?tabName=followed";
                }
                else if (host.contains("shopsite.example") && TextUtils.isEmpty(path)) {
                    return "shopapp://home";
                } else if (path.length() > 1 && path.endsWith("-_gear")) {
                    // Example: "/tablets-_gear" becomes the search keyword "tablets".
                    String keyword = path.substring(1, path.indexOf("-_gear"));
                    return "shopapp://search/?keyword=" + keyword;

                } else if (path.matches("/sale/.+")) {//特卖站
                    String keyword = path.substring(path.lastIndexOf("/") + 1);
                    return "shopapp://search/?keyword=" + keyword;

                } else if (url.contains("shopsite.example/index#/vip/center") || url.contains("shopsite.example/index#/member/center")) {
                    return "shopapp://vipcenter";
                } else if ("/community".equals(path) ||"/list/9rbuqtFvGg".equals(path)) {
                    return "shopapp://community?tabName=selected";
                } else if (path.startsWith("/community/group/")) {
                    String tabName = path.replace("/community/group/", "").replace("/", "");
                    if(!TextUtils.isEmpty(tabName))
                        return "shopapp://community?tabName=" + tabName;
                }else if(url.contains("shopsite.example/flash-sale.html")){
                    return "shopapp://grabgoods";
                }else if(url.contains("shopsite.example/new-products")){
                    return "shopapp://appCommon?type=new-arrivals&title=New Arrivals";
                }else if(url.contains("shopsite.example/explore")){
                    return "shopapp://explore";
                }else if(url.contains("shopsite.example/promotion") || url.contains("shopsite.example/activity")){
                    url = url.replace("www.shopsite.example", "m.shopsite.example");
                    return "shopapp://webview?url=" + URLEncoder.encode(url, "UTF-8");
                }else if (path.contains("pp_") && path.contains("html")) {
                    // The product serial is cut from the full link, not the path, between the last
                    // "pp_" and the last ".html". Example: ".../pp_123456.html?wid=21" gives
                    // goods_web_sn 123456, warehouse 21.
                    String wid = GearbestUtil.getQueryParam(url, "wid");

                    String goodsWebSn = null;
                    if(!TextUtils.isEmpty(wid)){
                        int beginIndex = url.lastIndexOf("pp_") +3;
                        int endIndex = url.lastIndexOf(".html");

                        if(endIndex > beginIndex)
                            goodsWebSn = url.substring(beginIndex, endIndex);
                    }

                    // If no wid or serial is found, the chain ends and the mobile-host link is
                    // returned.
                    if(!TextUtils.isEmpty(goodsWebSn)){
                        return "shopapp://product?goods_web_sn=" + goodsWebSn + "&warehouse_code=" + wid;
                    }

                } else if(path.matches("/community/\\w+") && TextUtils.isEmpty(uri.getQueryParameter("app_no_jump"))){
                    String code = ApiConfig.toShortUrl(url);
                    url = "shopapp://communityDetail?code=" + code;
                    // The route is opened here, and the empty return stops the caller from also
                    // loading it.
                    LinkRouter.openLink(context, url);

                    // Only a WebViewActivity caller is closed, since its page has been replaced by
                    // the native screen.
                    if(activity != null && activity instanceof WebViewActivity)
                        activity.finish();

                    return "";//不打开webview页面
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return url;
    }


}
