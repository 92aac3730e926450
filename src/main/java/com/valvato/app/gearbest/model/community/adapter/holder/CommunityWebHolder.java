/*
 * Hosts a web page inside a recycler item and sizes the item to the page's content height. When
 * the page finishes or progress reaches 100, getWebHeight queues four height checks on a
 * main-thread handler. Each check runs a script through setWebHeight, and the height listener
 * applies the reported value to the item view. The dataSet flag makes setData load a URL only once
 * per holder.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.CommunityDetailAdapter;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;

import java.io.Serializable;

public class CommunityWebHolder extends RecyclerView.ViewHolder implements Serializable {
    CommunityDetailAdapter adapter;
    /**
     * Set on the first setData call with a web view present; later calls are ignored, even with a
     * different URL.
     */
    boolean dataSet;
    CustomWebview webView;
    WeakHandler handler;

    public CommunityWebHolder(BaseActivity context, CommunityDetailAdapter adapter, final View itemView) {
        super(itemView);

        if(adapter != null)
            this.adapter =adapter;

        // Bound to the main looper, so the script call reaches the web view on the UI thread; only
        // message 1 is handled.
        handler = new WeakHandler(context, Looper.getMainLooper()) {
            @Override
            public void processMessage(Message msg) {
                if(msg.what == 1){
                    setWebHeight();
                }
            }
        };

        // The holder also works without a web view: every method checks for null, and no listeners
        // are attached when the ID is missing.
        webView = (CustomWebview) itemView.findViewById(R.id.webview);
        if (webView != null) {
            webView.setHorizontalTouch(true);
            webView.setSupportSpecialDeeplinks(context);
            webView.setH5DeepLinkJumpOut(true);
            webView.setH5NormalLinkJumpOut(true);
            webView.setSupportSwipe(false);
            webView.setOnPageFinishListener(new CustomWebview.OnPageFinishListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    getWebHeight();
                }
            });
            webView.setOnProgressChangedListener(new CustomWebview.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Together with the page-finish listener, this can queue the four checks twice
                    // for one load.
                    if (newProgress == 100) {
                        getWebHeight();
                    }
                }
            });
            webView.setOnHeightChangedListener(new CustomWebview.OnHeightChangedListener() {
                @Override
                public void onHeightChanged(int height) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    // A height of 0 returns the item to wrap content instead of a fixed zero
                    // height.
                    if (height == 0) {
                        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        itemView.setLayoutParams(lp);
                        LogUtils.logDebug("item_resize WRAP_CONTENT");
                        return;
                    }
                    // Only a real change resizes the item and calls setJustShowH5(false) on the
                    // adapter, so repeated equal reports do nothing.
                    if (height != layoutParams.height) {
                        layoutParams.height = height;
                        itemView.setLayoutParams(layoutParams);
                        if (CommunityWebHolder.this.adapter != null) {
                            CommunityWebHolder.this.adapter.setJustShowH5(false);
                        }
                        LogUtils.logDebug("item_resize " + layoutParams.height);
                    }
                }
            });
        }
    }

    /**
     * Queues checks at 0, 500, 1500 and 2500 ms, so a content height that changes after load is
     * still picked up.
     */
    private void getWebHeight(){
        handler.sendEmptyMessageDelayed(1, 0);
        handler.sendEmptyMessageDelayed(1, 500);
        handler.sendEmptyMessageDelayed(1, 1500);
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    public void reload(){
        if(webView != null){
            webView.reload();
        }
    }

    public void setData(String url){
        if(webView != null && !dataSet){
            dataSet = true;
            webView.loadUrl(url);
        }
    }

    public void setWebHeight() {
        if(webView != null){
            // Calls resize on the page's local_obj with the body's bounding height.
            webView.loadUrl("" +
                    "javascript:local_obj.resize(document.body.getBoundingClientRect().height)");
        }
    }
}
