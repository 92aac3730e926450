package com.valvato.app.gearbest.support.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.valvato.app.gearbest.common.config.ApiConfig;

/**
 * WebView for HTML descriptions that the user can pinch-zoom.
 */
public class ZoomableWebView extends WebView {

    public ZoomableWebView(Context context) {
        this(context, null);
    }

    public ZoomableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    /** For a goods description: the page is laid out at the screen's width. */
    public void setForGoodsDetail(boolean forGoodsDetail) {
        getSettings().setUseWideViewPort(!forGoodsDetail);
        getSettings().setLoadWithOverviewMode(!forGoodsDetail);
    }

    /** isDocument false wraps an HTML fragment in a page whose images fit the width. */
    public void loadHtml(String html, boolean isDocument) {
        String page = html == null ? "" : html;
        if (!isDocument) {
            page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto}</style></head><body>" + page + "</body></html>";
        }
        loadDataWithBaseURL(ApiConfig.goodsDescHost, page, "text/html", "UTF-8", null);
    }
}
