/*
 * Shows a web page inside a WebView with a progress bar. initData takes the page path, title and
 * host from intent extras, filling gaps from the data URI and a default host, and logs the screen;
 * initViews then sets up the progress and link handlers and loads host plus path. The load relies
 * on the fields initData sets, so initData must run first.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.ApiConstants;
import com.valvato.app.gearbest.util.Logger;

public class AboutGBActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	
	private String businessUrl;
	private String businessName;
	private String businessHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_gb);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				businessUrl = bundle.getString("business_url");
				businessName = bundle.getString("business_name");
				businessHost = bundle.getString("business_host");
				//日志统计
				String screenName = bundle.getString("screen_name");
				AnalyticsTracker.getInstance().trackScreen(context, screenName, null);
			}
		}
		// Without a business_url extra, the data URI's path is used with every slash removed, e.g.
		// "/shipping-info" becomes "shipping-info".
		if(businessUrl == null && intent != null && intent.getData() != null){
			businessUrl = intent.getData().getPath();
			businessUrl = businessUrl.replaceAll("/", "");
			Logger.d("rock", "businessUrl" + businessUrl);
		}
		// Likewise the title falls back to the URI host with underscores as spaces: "about_us"
		// becomes "about us".
		if(businessName == null && intent != null && intent.getData() != null){
			businessName = intent.getData().getHost();
			businessName = businessName.replaceAll("_", " ");
			Logger.d("rock", "businessName" + businessName);
		}
		if(businessHost == null){
			businessHost = ApiConstants.HTML_BASE_URL;
		}
		// Stays null if neither an extra nor a data URI supplied it.
		setTitle(businessName);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		Drawable drawable = context.getResources().getDrawable(R.drawable.custom_progressbar);
		progressBar.setProgressDrawable(drawable);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				// Hidden at 100 and shown again by the next progress change.
				if(newProgress == 100){
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// mailto links go to an outside activity and return true so the WebView does not
				// load them; other links get default handling.
				if (url.startsWith("mailto:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					result = true;
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}
		});
		
		WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);

		try {
			loadBusinessUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void loadBusinessUrl(){
		// Plain concatenation that also overwrites businessUrl, so a second call would prefix the
		// host again.
		businessUrl = businessHost + businessUrl;
 		Logger.d("rock", "businessUrl:" + businessUrl);
 		webView.loadUrl(businessUrl);
	}
}
