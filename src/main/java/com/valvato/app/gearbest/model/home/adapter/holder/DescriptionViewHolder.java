/*
 * Shows a goods description as HTML inside a zoomable web view taken from the item layout. The
 * view is set up for goods-detail use once, at construction. If the layout has no such view, both
 * bind methods do nothing.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.support.widget.webview.ZoomableWebView;

/**
 * 商品详情描述
 */

public class DescriptionViewHolder extends RecyclerView.ViewHolder {
    ZoomableWebView webView;

    public DescriptionViewHolder(GoodsDetailsActivity mContext, View itemView) {
        super(itemView);
        webView = itemView.findViewById(R.id.description_webview);
        if (webView != null) {
            webView.setForGoodsDetail(true);
        }
    }

    /**
     * Takes the description from the detail data and passes false to loadHtml, while bindHtml
     * passes the caller's HTML with true; the flag is the only difference between the two paths.
     */
    public void bindData(GoodsDeatailData mData) {
        String html = mData.getDescription();
        if (webView != null) {
            webView.loadHtml(html, false);
        }
    }

    public void bindHtml(String html) {
        if (webView != null) {
            webView.loadHtml(html, true);
        }
    }
}
