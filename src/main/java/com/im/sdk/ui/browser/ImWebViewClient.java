/*
 * Logs navigation, sends tel, sms, mailto and market links to WebViewActionViewHelper, and on each
 * loaded resource clears the cache or the history when the current page URL contains the matching
 * marker text. The static getActivity gives helper classes access to the held activity.
 */
package com.im.sdk.ui.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

import com.im.sdk.R;
import com.im.sdk.log.LogUtil;
import com.im.sdk.utils.ImUtils;

public class ImWebViewClient extends WebViewClient {

    public WebViewActionViewHelper actionHelper;
    public FragmentActivity activity;

    public ImWebViewClient(FragmentActivity activity) {
        this.activity = activity;
        actionHelper = new WebViewActionViewHelper(activity);
    }

    /**
     * Static accessor that the permission callback class uses to reach this client's activity.
     */
    public static FragmentActivity getActivity(ImWebViewClient client) {
        return client.activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        try {
            // The page's current URL decides the clearing, not the URL of the resource being
            // loaded.
            String currentUrl = view.getUrl();
            handleClearFlags(view, currentUrl);
            LogUtil.d("onLoadResource url--->" + view.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.d("ImBrowser>>>url:" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("ImBrowser>>>url:" + url);
        // A true result means an external intent was started, so the WebView does not load the
        // link itself.
        if(actionHelper.handleSpecialUrl(url)){
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Falls back to the WebView's own URL when url is empty. A URL containing "is_clear" clears
     * the cache and one containing "clear_history" clears the back history; the two checks are
     * independent, so both can run. A null URL throws inside each try and is only printed.
     */
    public void handleClearFlags(WebView webView, String url) {
        if (webView != null) {
            if (TextUtils.isEmpty(url)) {
                url = webView.getUrl();
            }
            try {
                if (url.contains("is_clear")) {
                    webView.clearCache(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url.contains("clear_history")) {
                    webView.clearHistory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Handles a permission result: when granted it opens the dialer on phoneUri through the owner
     * client's activity, and otherwise it shows a permission tip. owner and phoneUri must be assigned
     * before accept is called.
     */
    public static class DialPermissionCallback implements Consumer<Boolean> {

        public ImWebViewClient owner;
        public String phoneUri;

        @Override
        public void accept(Boolean granted) throws Exception {
            if (granted) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(phoneUri));
                    ImWebViewClient.getActivity(owner).startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                ImUtils.showToast(ImWebViewClient.getActivity(owner),ImWebViewClient.getActivity(owner).getString(R.string.im_tips_phone_permission));
            }
        }
    }
}
