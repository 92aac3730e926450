/*
 * WebView that loads a video page and drives it through JavaScript functions the page is expected
 * to define. Setup enables JavaScript and plugins, hides scroll bars and blocks all link
 * navigation. After a page finishes loading it clears the loading flag and calls `startVideo()`.
 * While the flag is true, `onDraw` paints a centred "loading" text over the view. Pause and resume
 * are passed on to the page as `pause()` and `resume()`.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;

public class YoutubeWebView extends WebView {

    private boolean loading;

    private Paint loadingPaint;

    private int videoWidth = 640;

    private int videoHeight = 360;

    private int videoOffset = 0;

    public YoutubeWebView(Context context) {
        super(context);

        initWebView();
    }

    public YoutubeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initWebView();
    }

    public YoutubeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initWebView();
    }

    private void initWebView() {
        setBackgroundColor(Color.DKGRAY);

        getSettings().setPluginState(WebSettings.PluginState.ON);

        getSettings().setJavaScriptEnabled(true);

        getSettings().setAllowFileAccess(true);

        // set zoom
        getSettings().setSupportZoom(false);

        // remove unused interface
        WebUtils.removeJsInterfaces(this);

        // horizontal scroll bar
        setHorizontalScrollBarEnabled(false);
        // vertical scroll bar
        setVerticalScrollBarEnabled(false);

        setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                setLoading(false);

                // Runs only after the page has loaded, so the page's `startVideo` function exists
                // when it is called.
                loadUrl("javascript:startVideo()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after `stopLoading` keeps the view on the current page whenever a
                // link is followed.
                view.stopLoading();
                return true;
            }
        });
    }

    private void setLoading(boolean loading) {
        // Skips the redraw when the flag does not change.
        if(this.loading == loading)return;

        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(loading){
            // The paint is created on the first loading draw and reused afterwards: white, 14dp
            // text.
            if(loadingPaint == null){
                loadingPaint = new Paint();
                loadingPaint.setColor(Color.WHITE);
                loadingPaint.setTextSize(GearbestUtil.dpToPx(getContext(), 14.0F));
            }
            String text = getResources().getString(R.string.loading);
            int textWidth = GearbestUtil.getTextWidth(text, loadingPaint);
            int textHeight = GearbestUtil.getTextHeight(loadingPaint);

            // Centres the text horizontally. The baseline is the top of the vertically centred
            // text box plus the text height. For example, a height of 400 and a text height of 40
            // gives (400−40)/2+40 = 220.
            canvas.drawText(text, (getWidth() - textWidth) / 2, (getHeight() - textHeight) / 2 + textHeight, loadingPaint);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sent after the WebView's own pause, so the page can stop the video as well.
        loadUrl("javascript:pause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUrl("javascript:resume()");
    }
}
