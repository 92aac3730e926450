/*
 * Shows an error overlay above a WebView and lets the user retry the load. Both constructors find
 * the same three views, either under a root view or in an activity. They start the overlay hidden
 * and send clicks on the refresh button and on the overlay to onClick. onReceivedError only makes
 * the overlay visible. A refresh click clears and reloads the WebView and hides the overlay, but
 * only if the network check passes.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class WebErrorRefresher implements View.OnClickListener {

    private CustomDraweeView errorIcon;
    private GBButton refreshButton;
    private View errorView;
    private Context context;
    private WebView webView;

    public WebErrorRefresher(View rootView,WebView webView) {
        this.errorView = rootView.findViewById(R.id.web_error);
        this.refreshButton = (GBButton) rootView.findViewById(R.id.refresh);
        this.errorIcon = (CustomDraweeView) rootView.findViewById(R.id.icon_error);
        this.context = rootView.getContext();
        this.webView = webView;
        // The overlay stays hidden until onReceivedError is called.
        errorView.setVisibility(View.GONE);
        errorIcon.setImage(R.drawable.no_content_icon);
        refreshButton.setOnClickListener(this);
        // Setting a listener makes the overlay clickable, and its branch in onClick does nothing,
        // so taps on the overlay trigger no action.
        errorView.setOnClickListener(this);
    }

    public WebErrorRefresher(Activity activity,WebView webView) {
        this.errorView = activity.findViewById(R.id.web_error);
        this.refreshButton = (GBButton) activity.findViewById(R.id.refresh);
        this.errorIcon = (CustomDraweeView) activity.findViewById(R.id.icon_error);
        this.context = activity;
        this.webView = webView;
        errorView.setVisibility(View.GONE);
        errorIcon.setImage(R.drawable.no_content_icon);
        refreshButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
    }

    public void hideError() {
        LogUtils.logDebug("WebErrorRefresher hide");
        errorView.setVisibility(View.GONE);
    }

    public boolean isErrorShown() {
        // isShown is true only when this view and all of its ancestors are visible, so a hidden
        // parent also gives false.
        return errorView != null && errorView.isShown();
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        LogUtils.logDebug("WebErrorRefresher onReceivedError errorCode:" + errorCode);
        LogUtils.logDebug("WebErrorRefresher onReceivedError description:" + description);
        LogUtils.logDebug("WebErrorRefresher onReceivedError failingUrl:" + failingUrl);
        // The error details are only logged; the reaction to any error is just to show the
        // overlay.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.refresh:
                // If the network check fails, nothing changes and the overlay stays visible.
                if(GearbestUtil.checkNetworkConnected(context,true)){
                    webView.clearView();
                    webView.reload();
                    // The overlay is hidden only after the clear and the reload have started.
                    hideError();
                }
                break;
            case R.id.web_error:
                break;
        }
    }
}
