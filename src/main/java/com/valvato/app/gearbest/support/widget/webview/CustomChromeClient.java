package com.valvato.app.gearbest.support.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows page progress on the CustomWebview's bar and passes it to its progress listener, hands page
 * titles to the TitleListener, and answers file-chooser requests with the system picker (the host
 * activity forwards onActivityResult to handleActivityResult).
 */
public class CustomChromeClient extends WebChromeClient {
    private static final int REQUEST_FILE_CHOOSER = 0x1F1;

    public interface TitleListener {
        void onReceivedTitle(WebView view, String title);
    }

    private final CustomWebview customWebview;
    private TitleListener titleListener;
    private Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public CustomChromeClient(CustomWebview customWebview) {
        this.customWebview = customWebview;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (customWebview.progressBar != null) {
            customWebview.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            customWebview.progressBar.setProgress(newProgress);
        }
        if (customWebview.getOnProgressChangedListener() != null) {
            customWebview.getOnProgressChangedListener().onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title) && titleListener != null) {
            titleListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (activity == null) {
            return false;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }

    /** true when the result was the file chooser's (the page then gets the picked file or none). */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return false;
        }
        if (filePathCallback != null) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
        return true;
    }
}
