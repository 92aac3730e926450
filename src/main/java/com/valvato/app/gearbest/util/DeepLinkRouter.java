/*
 * Opens the screen that a link describes by its target kind and content. Content with the app's
 * own scheme prefix goes straight to LinkRouter, whatever the target. Otherwise the target string
 * selects one of these: product detail, category or deals list, search results, an external
 * browser, an embedded web page, the brand list or a brand detail page. A target that matches none
 * of them does nothing. openAppSettings opens the system details page for the package named in its
 * URI.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.model.home.activity.BrandCategoryActivity;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.activity.GadgetDealsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

public class DeepLinkRouter {

    /**
     * 跳转方式为 商品详情页
     * 跳转内容为 指定商品ID（TargetID）
     */
    private static final String TARGET_PRODUCT = "product";

    /**
     * 跳转方式为 分类列表
     */
    private static final String TARGET_CATEGORY = "category";

    /**
     * 跳转方式为 搜索列表
     * 跳转内容为 搜索词  （TargetID）
     */
    private static final String TARGET_SEARCH = "search";

    /**
     * 跳转方式为 活动列表
     */
    private static final String TARGET_DEALS = "deals";

    /**
     * 跳转方式为 链接
     * 跳转内容为 指定网页地址（TargetID）
     */
    private static final String TARGET_LINK = "link";

    /**
     * 跳转方式为 内嵌页面
     * 跳转内容为 指定网页地址（TargetID）
     */
    private static final String TARGET_EMBED_PAGE = "embedPage";
    /**
     * 品牌列表页
     */
    private static final String TARGET_BRAND = "brand";

    /**
     * 品牌详情页
     */
    private static final String TARGET_BRAND_DETAIL = "brandDetail";

    /**
     * 按跳转方式打开对应页面
     *
     * @param type    标题或名称
     * @param target  跳转方式
     * @param content 跳转内容
     * @param actionURL 分类跳转标识,如:-1、-3*/
    public static void routeDeepLink(Context context, String type, String target, String content,String actionURL) {
        //gearbest:// 开头的地址直接交给 LinkRouter 处理
        if (content!=null&& content.startsWith("gearbest://")){
            // This check runs before the target is examined, so a scheme link overrides any target
            // value.
            LinkRouter.openLink(context,content);
            return;
        }
        if (TARGET_PRODUCT.equals(target)) {
            // For a product, content is the goods ID passed to the details screen.
            GoodsDetailsActivity.launchActivity(context, content, null);
        } else if (TARGET_CATEGORY.equals(target)) {
            // Category links act only for actionURL "-1" with content "1" or "2", or for "-3".
            // Every other combination opens nothing.
            if ("-1".equals(actionURL)){
                if ("1".equals(content)){
                    context.startActivity(GadgetDealsActivity.getStartIntent(context,1));
                }else if ("2".equals(content)){
                    context.startActivity(GadgetDealsActivity.getStartIntent(context,2));
                }
            }else if ("-3".equals(actionURL)){
                // type and content are passed positionally to the category result screen; the
                // remaining arguments are filled with empty strings, null or -1.
                context.startActivity(ShowCategoryResultActivity.getStartIntent(context, null, type, content, "", "", "", null, -1, null));
            }
        }else if (TARGET_SEARCH.equals(target)) {
            context.startActivity(GoodsSearchResultActivity.getStartIntent(context, content));
        } else if (TARGET_DEALS.equals(target)) {
            // Builds the same intent as a "-1" category link with content "1".
            context.startActivity(GadgetDealsActivity.getStartIntent(context,1));
        } else if (TARGET_LINK.equals(target)) {
            if(!content.startsWith("http://") && !content.startsWith("https://"))
            {
                content = "https://" + content;
            }

            // startActivity throws when no app can handle ACTION_VIEW for the URI; that exception
            // is caught and logged here.
            try{
                Intent it  = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                context.startActivity(it);
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        } else if (TARGET_EMBED_PAGE.equals(target)) {
            // For an embedded page, type is used as the title and content as the address.
            WebViewActivity.show(context,type,content);
        } else if(TARGET_BRAND.equals(target)) {
            // 品牌页
            context.startActivity(new Intent(context, BrandCategoryActivity.class));
        }
        else if(TARGET_BRAND_DETAIL.equals(target)) {
            // 品牌详情
            context.startActivity(BrandDetailActivity.getStartIntent(context, type, content));
        }
    }

    public static void openAppSettings(Context context) {
        // The package name is written into the URI rather than read from the context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.valvato.app.gearbest"));
        context.startActivity(intent);
    }
}
