/*
 * Shows a swipeable gallery of Picture items passed in the launch bundle and lets the user save
 * the visible one. init reads the list, start index, dark-style flag and video flag, and setupView
 * uses them to style the screen, fill the pager and move to the start page. When the adapter has
 * more than three pages, the first and last are treated as wrap-around edges: the start index
 * shifts by one, settling on an edge jumps to the opposite inner page, and the counter subtracts
 * two. On Android Q and later, saving stores a Glide-loaded bitmap through the content resolver.
 * Older versions download to a file after a storage permission check and report the result through
 * a WeakHandler.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GalleryIntentUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.Md5Util;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.adapter.PhotoPagerAdapter;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.network.ProgressListener;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class DetailedImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String IMG_LIST = "img_list";
    public static final String STYLE = "style";
    public static final String POSITION = "position";
    public static final String WITH_VIDEO = "with_video";

    private final String tag = "DetailedImageActivity";//log标签
    private final int permissionRequestCode = 1;//权限申请requestCode
    private final int msgImageSaved = 2;//保存图片成功
    private final int msgDownloadFailed = 3;//下载图片失败

    private ArrayList<Picture> pictures;
    private WeakHandler handler;
    private PhotoPagerAdapter adapter;

    private ViewPager pager;
    private LinearLayout indicatorLayout;
    private TextView titleView;
    private TextView prefixView;
    private TextView suffixView;
    private RelativeLayout topLayout;
    private View toolbarDivider;

    private boolean darkStyle;//是否是黑色风格
    private int position;//图片位置
    private boolean withVideo;//是否包含视频

    /**
     * Defaults to the light style without video.
     */
    public static Intent getStartIntent(Context context, Serializable pictures, int position) {
        return getStartIntent(context, pictures, position, false, false);
    }

    public static Intent getStartIntent(Context context, Serializable pictures, int position, boolean style, boolean with_video) {
        Intent intent = new Intent(context, DetailedImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IMG_LIST, pictures);
        bundle.putInt(POSITION, position);
        bundle.putBoolean(STYLE, style);
        bundle.putBoolean(WITH_VIDEO, with_video);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void init() {
        Bundle bundle = getBundle();
        // Unchecked cast; if the list is absent, the size check below throws, and the catch falls
        // back to position 0.
        pictures = (ArrayList<Picture>) bundle.getSerializable(IMG_LIST);
        try {
            darkStyle = bundle.getBoolean("style", false);
            withVideo = bundle.getBoolean(WITH_VIDEO, false);
            position = bundle.getInt(POSITION);
            // Clamps the index to the list: with 5 pictures, -2 becomes 0 and 9 becomes 4.
            if (position < 0) position = 0;
            if (position >= pictures.size()) position = pictures.size() - 1;
        } catch (Throwable e) {
            e.printStackTrace();
            position = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailed_image);
    }

    @Override
    protected void setupView() {

        // downloadPicture's callback posts its outcome here instead of touching the UI itself; for
        // a successful save, msg.obj carries the written File.
        handler = new WeakHandler(this) {
            @Override
            public void processMessage(Message msg) {
                switch (msg.what) {
                    case msgImageSaved:
                        // Asks the media scanner to index the new file so it appears in the device
                        // gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile((File) msg.obj);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        ToastHelper.getInstance(activityContext).show(R.string.img_saved);
                        dismissProgressDialog();
                        break;
                    case msgDownloadFailed:
                        ToastHelper.getInstance(activityContext).show(R.string.download_fail);
                        dismissProgressDialog();
                        break;
                    default:
                        break;
                }
            }
        };

        indicatorLayout = (LinearLayout) findViewById(R.id.layout_indicator);
        prefixView = (TextView) findViewById(R.id.tv_prefix);
        suffixView = (TextView) findViewById(R.id.tv_suffix);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        toolbarDivider = findViewById(R.id.toolbar_divider);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_save = (ImageView) findViewById(R.id.iv_save);
        titleView = (TextView) findViewById(R.id.tv_title);
        pager = (ViewPager) findViewById(R.id.detail_picture_pager);

        // Dark style shows the numeric indicator instead of the title and switches the icons to
        // white variants; light style only tints the status bar.
        if (darkStyle) {
            StatusBarUtils.setStatusBarColor(this, Color.BLACK);
            titleView.setVisibility(View.GONE);
            toolbarDivider.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.VISIBLE);
            topLayout.setBackgroundColor(Color.BLACK);
            pager.setBackgroundColor(Color.BLACK);
            iv_back.setImageResource(R.drawable.ic_actionbar_back_white);
            iv_save.setImageResource(R.drawable.download_white);
        } else {
            StatusBarUtils.setStatusBarColor(this, Color.rgb(245, 245, 246));
        }
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new PhotoPagerAdapter(DetailedImageActivity.this, layoutInflater, withVideo);
        adapter.setPictures(pictures);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Must follow setAdapter, because it reads the adapter count and moves the pager.
        showNextPicture();
        updateIndicator();
        iv_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
    }

    private void downloadPicture() {
        // Uses the raw pager index, so with wrap-around active the adapter receives an index that
        // includes the edge pages.
        final String url = adapter.getImageUrl(pager.getCurrentItem());
        LogUtils.logDebug("savePicture:" + url);

        // Anything that is not an http or https URL ends the save without feedback.
        if (!URLUtil.isNetworkUrl(url))
            return;

        // The name is a hash of the URL, so saving the same image again hits the exists check
        // instead of downloading it twice.
        final File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + Md5Util.md5ShortHex(url) + ".png");
        if (file.exists()) {//如果图片已经存在
            ToastHelper.getInstance(activityContext).show(R.string.img_saved);
            return;
        }

        file.getParentFile().mkdirs();

        // The dialog is closed by the handler on both outcomes.
        showProgressDialog();
        RequestClient.getInstance(activityContext).download(url, file, true, new ProgressListener() {
            @Override
            public void onProgress(long cur, long total, long speed) {
            }

            @Override
            public void onCompleted(boolean success) {
                if (success) {
                    // A reported success that wrote no bytes counts as a failure, and the empty
                    // file is deleted so it cannot satisfy the exists check on a retry.
                    if (file.length() == 0) {
                        file.delete();
                        handler.sendEmptyMessage(msgDownloadFailed);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = msgImageSaved;
                        msg.obj = file;
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(msgDownloadFailed);
                    LogUtils.logDebugWithTag(tag, "Download failure!");
                }
            }
        });
    }

    private void saveBitmapPicture() {
        // Uses the same hashed name as the file path used on older versions, but checks the
        // content resolver instead of the file system.
        final String url = adapter.getImageUrl(pager.getCurrentItem());
        String fileName = Md5Util.md5ShortHex(url);
        boolean isSave = GalleryIntentUtils.isImageSaved(activityContext.getContentResolver(), fileName);
        if (isSave) {
            ToastHelper.getInstance(activityContext).show(R.string.img_saved);
        } else {
            showProgressDialog();
            RequestManager requestManager = Glide.with(activityContext);
            if (requestManager != null) {
                requestManager.asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        String fileName = Md5Util.md5ShortHex(url);
                        String saved = GalleryIntentUtils.saveImageToGallery(activityContext.getContentResolver(), resource, fileName);
                        dismissProgressDialog();
                        // A null result from saveImageToGallery is reported as a failed download.
                        ToastHelper.getInstance(activityContext).show(saved != null ? R.string.img_saved : R.string.download_fail);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        dismissProgressDialog();
                        ToastHelper.getInstance(activityContext).show(R.string.download_fail);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending save results so the handler does not show toasts or dialogs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Wrap-around correction: with 6 pages, shown as 4 pictures, settling on page 0 jumps
        // without animation to page 4, and settling on page 5 jumps to page 1.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int current = pager.getCurrentItem();
            int count = adapter.getCount();

            if (count > 3) {
                if (current == 0) {
                    pager.setCurrentItem(count - 2, false);
                } else if (current == count - 1) {
                    pager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                try {
                    // If onBackPressed throws IllegalStateException, the activity is finished
                    // directly instead.
                    onBackPressed();
                } catch (IllegalStateException e) {
                    finish();
                }
                break;
            case R.id.iv_save:
                // Q and later save through the content resolver with no permission prompt; older
                // versions need write-storage permission before downloading to a file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveBitmapPicture();
                } else {
                    // A true result lets the download start now; otherwise it resumes in
                    // onRequestPermissionsResult once the user grants access.
                    if (PermissionUtils.requestWriteStorage(this, permissionRequestCode)) {
                        downloadPicture();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // The count must match the requested permission list, and only the first entry is
            // checked for a grant.
            if (grantResults.length == PermissionUtils.PERMISSIONS_WRITE_STORAGE_DUP.length &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPicture();
            } else {
                LogUtils.logDebugWithTag(tag, "权限申请取消");
                // On refusal, a dialog offers a shortcut to the app's system settings page.
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                builder.setMessage(R.string.permission_request);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeepLinkRouter.openAppSettings(activityContext);
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Moves the start index past the leading edge page when wrap-around is active: picture 0 in a
     * 6-page adapter opens at pager item 1.
     */
    private void showNextPicture() {
        int pictureNum = adapter == null ? 0 : adapter.getCount();
        if (pictureNum > 3) {
            position++;
        }
        if (position < adapter.getCount()) {
            pager.setCurrentItem(position);
        }
    }

    private void updateIndicator() {
        int current = pager.getCurrentItem();
        int count = adapter.getCount();
        int total = count;

        // Maps the pager index back to a 1-based picture number. With 6 pages the total is 4: item
        // 0 shows 4/4, item 5 shows 1/4 and item 3 shows 3/4.
        if (count > 3) {
            total -= 2;
            if (current == 0) {
                current = total - 1;//Scrolled from left back to right
            } else if (current == count - 1) {
                current = 0;//Scrolled from right advance to the left
            } else {
                current--;
            }
        }

        // Both the title and the split prefix and suffix views are updated; darkStyle decides
        // which of them is visible.
        titleView.setText((current + 1) + "/" + total);
        prefixView.setText(String.valueOf(current + 1));
        suffixView.setText("/" + total);

    }
}
