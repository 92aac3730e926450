package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.link;
import static com.valvato.app.gearbest.model.home.Screens.next;
import static com.valvato.app.gearbest.model.home.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.DeepLinkActivity;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.webview.SimpleWebViewActivity;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Links handed to the app (DeepLinkActivity) and the web pages it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class LinksTest extends AppTest {

    @Test
    public void linksOpenTheirGoodsOrCategoryAndAnUnknownOneTheHome() {
        Intent goods = link("gearbest://product?goods_web_sn=100004");
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("100004", goods.getStringExtra(GoodsDetailsActivity.WEB_GOODS_SN));

        ShowCategoryResultActivity category = open(link("gearbest://category?category_id=102&category_name=Audio"));
        waitShown(category, "Wireless Earbuds Pro");

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("gearbest://nowhere?id=1"));
        view.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.android.chrome"));
        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        waitFor("the link's route", deepLink::isFinishing);
        Intent main = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).create().get();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The home tab's first banner (stubs/server/data/catalog.json: New phones) links to the phones. */
    @Test
    public void aHomeBannerOpensWhereItsLinkPoints() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] banner = {null};
        waitFor("a banner", () -> (banner[0] = shownPage(home.findViewById(R.id.tlib_loop_custion_viewpager))) != null);
        tap(banner[0]);
        ShowCategoryResultActivity phones = open(Screens.started(home));
        assertEquals("101", phones.getIntent().getStringExtra("cat_id"));
        waitShown(phones, "Rugged Phone 6000mAh");
    }

    /** The banner picture of the pager's page that shows. */
    private static View shownPage(ViewGroup pager) {
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View picture = pager.getChildAt(i).findViewById(R.id.banner_iv);
            if (onScreen(picture)) {
                return picture;
            }
        }
        return null;
    }

    @Test
    public void webPagesOfTheShopOpenWithTheirTitle() throws Exception {
        String page = ApiConfig.baseUrl + "/goods/100004.html";
        WebViewActivity web = open(link("gearbest://webview?title=Wireless%20Earbuds&url=" + Uri.encode(page)));
        WebView view = web.findViewById(R.id.webView);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // the web engine loads the stand-in's page
        assertTrue(fetch(page).contains("<title>Wireless Earbuds Pro</title>"));
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        waitShown(web, "Wireless Earbuds");

        // the account tab's survey
        SimpleWebViewActivity.show(web, RuntimeEnvironment.getApplication().getString(R.string.app_name), ApiConfig.surveyUrl);
        SimpleWebViewActivity survey = next(web);
        assertEquals(ApiConfig.surveyUrl, shadowOf((WebView) survey.findViewById(R.id.webView)).getLastLoadedUrl());
        String form = fetch(ApiConfig.surveyUrl);
        assertTrue(form.contains("<title>Shopping survey</title>"));
        assertTrue(form.contains("Smart Home"));
    }

    /** A page of another site opens without the member's token and session, which the shop's pages get. */
    @Test
    public void pagesOfAnotherSiteGetNoSessionOfTheShop() {
        WebViewActivity shop = open(link("gearbest://webview?url=" + Uri.encode(ApiConfig.baseUrl + "/goods/100004.html")));
        assertTrue(shadowOf((WebView) shop.findViewById(R.id.webView)).getLastAdditionalHttpHeaders().containsKey("sessionid"));
        WebViewActivity other = open(link("gearbest://webview?url=" + Uri.encode("https://www.example.org/help")));
        WebView view = other.findViewById(R.id.webView);
        assertEquals("https://www.example.org/help", shadowOf(view).getLastLoadedUrl());
        assertFalse(shadowOf(view).getLastAdditionalHttpHeaders().containsKey("authorization"));
        assertFalse(shadowOf(view).getLastAdditionalHttpHeaders().containsKey("sessionid"));
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(http.getContentType().startsWith("text/html"));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
