/*
 * Reports page progress to a ProgressBar, passes page titles on to the host when it implements
 * IReceivedTitle, and answers page file-chooser requests with an image picker. onShowFileChooser
 * stores the page's callback and opens the picker. The host activity must forward onActivityResult
 * to onPickerResult, which turns the first picked file into a file Uri. deliverResult then
 * completes whichever callback is pending and clears both.
 */
package com.im.sdk.ui.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.im.sdk.log.LogUtil;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.image.PictureImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class ImWebChromeClient extends WebChromeClient {

    /**
     * At most one of the two callbacks is pending at a time, and both are null when no chooser is
     * open.
     */
    public ValueCallback<Uri[]> urisCallback;
    public ValueCallback<Uri> uriCallback;

    public final ProgressBar progressBar;
    public FragmentActivity activity;
    public IReceivedTitle titleListener;

    public ImWebChromeClient(FragmentActivity activity, ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.activity = activity;
        if (activity instanceof IReceivedTitle) {
            this.titleListener = (IReceivedTitle) activity;
        }
    }

    /**
     * The request code 188 passed to forResult must match the one checked in onPickerResult.
     */
    public void openImagePicker(){
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new PictureImageEngine())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .forResult(188);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 or above the bar is hidden; any lower value shows it again and updates it.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (ImUtils.isNotEmpty(title) && titleListener != null) {
            titleListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.urisCallback = filePathCallback;
        this.uriCallback = null;
        openImagePicker();
        // Returning true tells the WebView the chooser is handled, so the stored callback must be
        // answered later, which deliverResult does.
        return true;
    }


    public void onPickerResult(int requestCode, int resultCode, Intent data){
        Uri uri = null;
        // Any other request code, or missing data, delivers null, which cancels the page's pending
        // chooser.
        if(requestCode == 188 && data != null){
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Only the first picked item is used.
            File file = new File(result.get(0).getPath());
            LogUtil.d("UploadFile>>>>file:" + file);
            uri = Uri.fromFile(file);
        }
        deliverResult(uri);
    }


    public void deliverResult(Uri result) {
        if (urisCallback != null) {
            if (result != null) {
                urisCallback.onReceiveValue(new Uri[]{result});
            } else {
                urisCallback.onReceiveValue(null);
            }
        } else if (uriCallback != null) {
            if (result != null) {
                uriCallback.onReceiveValue(result);
            } else {
                uriCallback.onReceiveValue(null);
            }
        }
        urisCallback = null;
        uriCallback = null;
    }
}
