/*
 * Loads the coupon center page into the activity's CustomWebview. initWebView finds the view in
 * the given layout, enables deep link handling tied to the activity, and loads
 * ApiConfig.COUPON_CENTER_URL; releaseWebView later clears the view.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.view.View;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.activity.CouponCenterActivity;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;

public class CouponWebViewHelper {
    private CustomWebview webView;
    private CouponCenterActivity activity;

    public CouponWebViewHelper(CouponCenterActivity activity) {
        this.activity = activity;
    }

    public void initWebView(View view) {
        webView = view.findViewById(R.id.webview);
        webView.setH5DeepLinkJumpOut(true);
        webView.setSupportSpecialDeeplinks(activity);
        webView.loadUrl(ApiConfig.COUPON_CENTER_URL);
    }

    public void releaseWebView() {
        // Does nothing if initWebView has not run yet.
        if (webView != null) {
            webView.clearView();
        }
    }
}
