/*
 * Lets the user write a review for one ordered product and send it with a star rating, a name, a
 * title, a comment of at least 50 characters, up to five photos and an optional video or link.
 * init casts the "youtube_video" extra to MyVideo and registers resultReceiver, and setupView
 * reads that object, so init must run before setupView. Each picked photo goes through
 * onActivityResult to addPhotoToContainer, which compresses it and adds a thumbnail tile, then to
 * uploadImages, whose success appends to uploadedImages. A picked video is length-checked, paired
 * with a Google account and handed to UploadVideoService, whose broadcasts report progress and the
 * videoId. submitReview validates the form and sends all of this through
 * AccountManager.writeReview.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.activity.ReviewsSuccessActivity;
import com.valvato.app.gearbest.model.account.bean.MyReviewItem;
import com.valvato.app.gearbest.model.account.bean.MyVideo;
import com.valvato.app.gearbest.model.account.bean.UploadImage;
import com.valvato.app.gearbest.model.account.bean.UploadImgModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.manager.YoutubeApiConfig;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.UploadVideoService;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.BitmapDecoder;
import com.valvato.app.gearbest.support.widget.image.BitmapScaler;
import com.valvato.app.gearbest.support.widget.image.BitmapUtils;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.image.UriPathResolver;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A single onClick serves the product image, both section headers, the submit button, the
 * choose-video image and the delete-video icon; the photo tiles get their own listeners.
 */
public class WriteReviewsActivity extends BaseActivity implements View.OnClickListener{
    CustomDraweeView goodsImage;
    TextView goodsNameText,shopPriceText;
    LinearLayout showMethod1Layout, showMethod2Layout;
    ImageView showMethod1Image, showMethod2Image,chooseVideoImage,deleteResourceImage;
    FrameLayout method1Layout,selectedVideoLayout;
    LinearLayout method2Layout,addPhotoContainer;
    ClearEditTextView nameEdit, titleEdit, linkEdit;
    ClearEditText prosEdit;
    RatingBar ratingBar;
    TextView overallText,uploadImagesTitle,uploadVideoTitle,prosCountText;
    Button submitButton;
    /**
     * The video chosen for upload and the data of every UploadVideoService intent; set to null on
     * delete, on a video over 300 s, when Play Services are missing, when no account is picked,
     * and on a failed upload broadcast.
     */
    Uri videoUri;
    ImageView videoThumb;
    /**
     * Set only by the upload success broadcast and passed to writeReview; null means the review
     * carries no uploaded video.
     */
    String goodsSn,videoId;
    /**
     * The add-photo tile, always kept as the last child of addPhotoContainer so new photos can be
     * inserted before it; removed when the fifth photo is added.
     */
    private FrameLayout extraPhotosLayout;
    /**
     * True only while the add-photo tile is out of the container because the limit was reached;
     * deleteAddedPhoto checks it to put a fresh add tile back.
     */
    private boolean photoLimitReached = false;
    private MyVideo myVideo;
    /**
     * Start time of the write-review request, read by trackRpc in both callbacks so the trace
     * covers the whole round trip.
     */
    private long submitTime;
    private String traceName = "write_review";
    /**
     * Server results of photo uploads, in the order the success responses arrive; deleteAddedPhoto
     * removes entries by tile position and submitReview sends the list as it stands.
     */
    ArrayList<UploadImage> uploadedImages;
    /**
     * OAuth2 credential limited to YouTube scopes; it builds the account chooser intent and keeps
     * the account picked in onActivityResult.
     */
    GoogleAccountCredential credential;
    /**
     * Google account name for uploads, read from the default shared preferences key "accountName";
     * null or empty makes the video flow open the account chooser first.
     */
    private String accountName;
    public static final String TAG = "UploadVideoActivity";
    public static final int REQUEST_AUTHORIZATION = 4;
    public static final int REQUEST_ACCOUNT_PICKER = 5;
    public static final int REQUEST_RE_AUTHORIZATION = 6;
    /**
     * Local broadcast action that asks this screen to launch an authorization Intent, which is
     * carried as a Parcelable extra under REQUEST_AUTHORIZATION_INTENT_PARAM; the result returns
     * as REQUEST_AUTHORIZATION.
     */
    public static final String REQUEST_AUTHORIZATION_INTENT = "com.google.example.yt.RequestAuth";
    public static final String REQUEST_AUTHORIZATION_INTENT_PARAM = "com.google.example.yt.RequestAuth.param";
    public static final int REQUEST_CODE_UPLOAD_VIDEO = 1;
    public static final int REQUEST_CODE_GET_VIDEO = 2;
    public static final int REQUEST_CODE_GET_PHOTO = 3;
    /**
     * Extra key in the UploadPhotoActivity result: "1" means a gallery pick with its Uri in the
     * data, "2" means a camera shot stored at the pick-image path.
     */
    public static final String PHOTO_TYPE = "photo_type";

    /**
     * init casts the extra stored here to MyVideo, so passing any other Serializable makes init
     * throw a ClassCastException.
     */
    public static Intent getStartIntent(Context context, Serializable serializable) {
        Intent intent = new Intent(context, WriteReviewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("youtube_video", serializable);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Binds every view and fills the product header from myVideo, which must already be set; the
     * first collapsible section starts open and the second closed, matching the arrow icons.
     */
    @Override
    protected void setupView() {
        LogUtils.logDebugWithTag(TAG, "myVideo--->" + myVideo);
        goodsSn =  myVideo.getGoods_sn();
        goodsImage = (CustomDraweeView)findViewById(R.id. goods_img_imageview);
        goodsImage.setOnClickListener(this);
        String goodsImageUrl = myVideo.getGoods_img();
        goodsImage.setImage(goodsImageUrl);


        goodsNameText = (TextView)findViewById(R.id. goods_name_textview);
        String goodsName =  myVideo.getGoods_name();
        goodsNameText.setText("" + goodsName);

        ((TextView) findViewById(R.id.name_tip_textview)).setText(Html.fromHtml("<font color=\"#ec0e0e\">*</font> " + getResources().getString(R.string.txt_name)));
        nameEdit = (ClearEditTextView)findViewById(R.id.name_edittext);
        nameEdit.setHint("（" + getString(R.string.et_hint_write_reviews_name_limit_50) + "）");
        // Prefilled with the last saved reviewer name or the account first name, so repeat
        // reviewers need not retype it.
        nameEdit.setText(getReviewerName());

        ((TextView) findViewById(R.id.video_title_tip1_textview)).setText(Html.fromHtml("<font color=\"#ec0e0e\">*</font>" + getResources().getString(R.string.txt_title)));
        titleEdit = (ClearEditTextView) findViewById(R.id.title_edittext);
        titleEdit.setHint("（" + getString(R.string.et_hint_write_reviews_title_limit_200) + "）");

        shopPriceText =(TextView)findViewById(R.id.shop_price_textview);
        String shopPrice = myVideo.getShop_price();
        shopPriceText.setText(GearbestUtil.formatCurrency(activityContext, shopPrice));


        showMethod1Layout = (LinearLayout)findViewById(R.id. show_method1_layout);
        showMethod1Image = (ImageView)findViewById(R.id. show_method1_imageview);
        method1Layout =(FrameLayout) findViewById(R.id. method1_layout);
        method1Layout.setVisibility(View. VISIBLE);
        showMethod1Image.setImageResource(R.drawable.arrow_faq_fold);
        showMethod1Layout.setOnClickListener(this);

        chooseVideoImage = (ImageView)findViewById(R.id.choose_video_imageview);
        chooseVideoImage.setOnClickListener(this);
        selectedVideoLayout = (FrameLayout)findViewById(R.id.selected_video_layout);
        selectedVideoLayout.setVisibility(View.GONE);
        videoThumb = (ImageView)findViewById(R.id.video_thumb_imageview);
        deleteResourceImage = (ImageView)findViewById(R.id.delete_resource_imageview);
        deleteResourceImage.setOnClickListener(this);

        showMethod2Layout = (LinearLayout)findViewById(R.id. show_method2_layout);
        showMethod2Image = (ImageView)findViewById(R.id. show_method2_imageview);
        method2Layout =(LinearLayout) findViewById(R.id. method2_layout);
        method2Layout.setVisibility(View. GONE);
        showMethod2Image.setImageResource(R.drawable.arrow_faq_unfold);
        showMethod2Layout.setOnClickListener(this);


        linkEdit = (ClearEditTextView)findViewById(R.id.link_edittext);

        //上传图片
         uploadedImages =new ArrayList<>();
        addPhotoContainer = ((LinearLayout) findViewById(R.id.add_photo_container));
        // This first tile is the add-photo entry: a tap opens UploadPhotoActivity with the
        // size-limit message, and the picked photo comes back to onActivityResult under
        // REQUEST_CODE_GET_PHOTO.
        FrameLayout addPhotoEntry = (FrameLayout)layoutInflater.inflate(R.layout. activity_upload_video_extra_photos,null);
        addPhotoEntry.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(com.valvato.app. gearbest.model.community. activity. UploadPhotoActivity. getStartIntent(
                        activityContext, activityContext.getString(R.string.bitmap_size_limit)), REQUEST_CODE_GET_PHOTO);
            }
        });
        // Kept in a field so addPhotoContainer can later remove this exact view when the photo
        // limit is reached.
        extraPhotosLayout = addPhotoEntry;
        addPhotoContainer.addView(addPhotoEntry);
        addPhotoContainer.invalidate();
        ratingBar =(RatingBar) findViewById(R.id.overall_ratingbar);
        // The listener only updates the text label; submitReview reads the rating straight from
        // the bar.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener());;

        TextView tvResourceTitle = (TextView) findViewById(R.id.pros_tips_textview);
        tvResourceTitle.setText(Html.fromHtml("<font color=\"#ec0e0e\">*</font>  " + activityContext.getString(R.string.comment)));

        prosEdit =(ClearEditText) findViewById(R.id.pros_edittext);
        prosCountText = findViewById(R.id.tv_write_reviews_pros_count);
        // The counter is reset to "0/3000" only when the layout supplies no preset text.
        if (TextUtils.isEmpty(prosCountText.getText())) {// 是否有预设文字
            prosCountText.setText("0/3000");
        }
        // 输入框内容监听
        prosEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length, spaces included, while submitReview tests the
                // trimmed length: 48 letters plus two trailing spaces show "50/3000" and are still
                // refused for being under 50.
                prosCountText.setText(prosEdit.getText().length() + "/3000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        uploadImagesTitle = (TextView)findViewById(R.id.upload_images_title_textview);
        uploadVideoTitle = (TextView)findViewById(R.id.upload_video_title_textview);
        overallText = (TextView)findViewById(R.id.overall_text);
        overallText.setText("");

        uploadImagesTitle.setText(Html.fromHtml(activityContext.getString(R.string.upload_image_tips)));
        uploadVideoTitle.setText(Html.fromHtml(activityContext.getString(R.string.get_50_250_tips)));

        submitButton = (Button)findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);


        // Exponential backoff makes the credential retry failed token requests with growing
        // delays; together with accountName it is used only by the video upload flow.
        credential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), YoutubeApiConfig.YOUTUBE_SCOPES);
        credential.setBackOff(new ExponentialBackOff());
        accountName = PreferenceManager.getDefaultSharedPreferences(this).getString("accountName", null);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_img_imageview:
                GoodsDetailsActivity.launchActivity(activityContext, goodsSn, null);
                break;
            // The two sections are exclusive: a header tap opens its own section and closes the
            // other, or, if its section is open, closes it and opens the other, so exactly one is
            // visible after any header tap.
            case R.id.show_method1_layout:
                if(method1Layout.getVisibility() == View. GONE) {
                    method1Layout.setVisibility(View. VISIBLE);
                    showMethod1Image.setImageResource(R.drawable.arrow_faq_fold);
                    method2Layout.setVisibility(View.GONE);
                    showMethod2Image.setImageResource(R.drawable.arrow_faq_unfold);
                } else {
                    method1Layout.setVisibility(View. GONE);
                    showMethod1Image.setImageResource(R.drawable.arrow_faq_unfold);
                    method2Layout.setVisibility(View. VISIBLE);
                    showMethod2Image.setImageResource(R.drawable.arrow_faq_fold);
                }
                break;

            case R.id.show_method2_layout:
                if(method2Layout.getVisibility() == View. GONE) {
                    method2Layout.setVisibility(View.VISIBLE);
                    showMethod2Image.setImageResource(R.drawable.arrow_faq_fold);
                    method1Layout.setVisibility(View.GONE);
                    showMethod1Image.setImageResource(R.drawable.arrow_faq_unfold);
                } else {
                    method2Layout.setVisibility(View. GONE);
                    showMethod2Image.setImageResource(R.drawable.arrow_faq_unfold);
                    method1Layout.setVisibility(View. VISIBLE);
                    showMethod1Image.setImageResource(R.drawable.arrow_faq_fold);
                }
                break;
            case R.id.submit_btn:
                submitReview();
                break;
            case R.id.choose_video_imageview:
                // Request code 1 matches the check in onRequestPermissionsResult: when the
                // permissions are not yet held, the video source picker is started from there once
                // all four are granted, not here.
                if (PermissionUtils.requestAccounts(this, 1)){
                    startActivityForResult(SelectUploadVideoWayActivity.getStartIntent(activityContext),REQUEST_CODE_GET_VIDEO);
                }
                break;
            // Clearing both videoUri and videoId means a later submit sends no video, and the
            // choose button comes back in place of the thumbnail.
            case R.id.delete_resource_imageview:
                videoUri = null;
                videoId = null;
                videoThumb.setImageBitmap(null);
                selectedVideoLayout.setVisibility(View.GONE);
                chooseVideoImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Saved so getReviewerName can prefill the next review form.
     */
    private void saveReviewerName() {
        String name = nameEdit.getText();
        AppPrefs.saveStringPref(activityContext, "prefs_reviews_name", name);
    }

    /**
     * Falls back from the saved reviewer name to "prefs_firstname" and then to an empty string; a
     * stored literal "null" in any case is treated as no value.
     */
    private String getReviewerName() {
        String reviewerName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_reviews_name", "");
        if (TextUtils.isEmpty(reviewerName) || "null".equalsIgnoreCase(reviewerName)) {
            reviewerName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_firstname", "");
            if (TextUtils.isEmpty(reviewerName) || "null".equalsIgnoreCase(reviewerName)) {
                reviewerName = "";
            }
        }

        return reviewerName;
    }

    /**
     * Checks run in a fixed order (network, rating, name, title, comment present, comment length),
     * and the first failure shows a toast, focuses the field where there is one and returns; the
     * name is saved as soon as its check passes, even if a later check fails.
     */
    private void submitReview(){
        boolean isNetConnected = GearbestUtil.checkNetworkConnected(activityContext, true);
        if(!isNetConnected){
            return;
        }

        // The int cast truncates, so 3.5 stars are sent as 3 and any rating below one star counts
        // as 0 and is refused.
        int overalRate =(int)ratingBar.getRating();
        if(overalRate == 0){
            ToastHelper.getInstance(activityContext).showShortRes(R.string. please_rate_first);
            return;
        }

        String name = nameEdit.getText();
        if("".equals(name)){
            ToastHelper.getInstance(activityContext).showShortRes(R.string. please_enter_name);
            nameEdit.requestFocus();
            return;
        }
        saveReviewerName();

        String title = titleEdit.getText();
        if("".equals(title)){
            ToastHelper.getInstance(activityContext).showShortRes(R.string. please_enter_video_title);
            titleEdit.requestFocus();
            return;
        }

        String pros = prosEdit.getText().toString().trim();
        if("".equals(pros)){
            ToastHelper.getInstance(activityContext).showShortRes(R.string. please_enter_pros);
            prosEdit.requestFocus();
            return;
        }

        // The minimum applies to the trimmed text, so 49 letters followed by spaces are still
        // refused.
        if(pros.length() < 50) {
            ToastHelper.getInstance(activityContext).showShort(getString(R.string.comment) + ":\n" +
                    getString(R.string.toast_write_reviews_pros_less_than_50_characters2));
            prosEdit.requestFocus();
            return;
        }
        // The progress dialog opened here is closed by whichever callback runs; an exception
        // thrown while starting the request is only printed.
        try {
            showProgressDialog();
            String orderSn =  myVideo.getOrderSn();
            String link =  linkEdit.getText();
            submitTime = System.currentTimeMillis();
            // uploadedImages may be empty, videoId null and link empty; the request goes out with
            // whatever they hold.
            AccountManager.getInstance().writeReview(activityContext, orderSn, goodsSn, title, name, overalRate,
                    pros, uploadedImages, videoId, link, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int apiTag, @Nullable Object apiTagObject, int statusCode, String responseStr) {
                            try {
                                // The dialog is closed before parsing, so a response that is not
                                // valid JSON still leaves no dialog open; the exception is only
                                // printed.
                                dismissProgressDialog();
                                JSONObject responseObject = new JSONObject(responseStr);
                                int status = responseObject. optInt("status");
                                // This endpoint signals success with status 0, while the image
                                // upload response in uploadImages signals it with 1.
                                if (status == 0) {
                                    AppBroadcastSender.getInstance().sendUpdateReview(activityContext);
                                    ToastHelper.getInstance(activityContext).showShortRes(R.string.write_review_succeed_tips);

                                    //评论成功页面
                                    Intent reviewsSuccessIntent = new Intent(WriteReviewsActivity. this,ReviewsSuccessActivity. class);
                                    // goodsSn was read from myVideo.getGoods_sn() in setupView, so
                                    // the same value fills two of these arguments.
                                    MyReviewItem goodsItem = new MyReviewItem(myVideo.getGoods_img(), myVideo.getGoods_sn(),
                                            myVideo.getOrderSn(), myVideo.getShop_price(), myVideo.getGoods_name(), goodsSn, "");
                                    reviewsSuccessIntent.putExtra("detail_review_item", goodsItem);
                                    // The rate-us prompt needs all three conditions: for example 5
                                    // stars with the default flag unset and rate-us never clicked
                                    // gives true, while 3 stars always gives false.
                                    reviewsSuccessIntent.putExtra("detail_review_show_rateus", (overalRate >= 4 && !AppPrefs.isDefaultFlagSet(activityContext) && !AppPrefs.getBooleanPref(activityContext, AppPrefs.rateUsClicked, false)));
                                    startActivity(reviewsSuccessIntent);
                                    // Finishing here means going back from the success screen does
                                    // not return to the filled-in form.
                                    finish();

                                } else {
                                    String msg =  responseObject. optString("msg");
                                    ToastHelper.getInstance(activityContext).showShort( msg + "");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {

                                // The trace reports success for every response that reaches
                                // onSuccess, whatever its status field; only onFailure reports
                                // false.
                                TraceReporter.forActivity(WriteReviewsActivity.this).trackRpc(traceName, "submit_review", submitTime, "/user/goods/write-review", null, true);
                            }
                        }

                        @Override
                        public void onFailure(int apiTag, @Nullable Object apiTagObject, int errorType, @Nullable Exception error) {
                            TraceReporter.forActivity(WriteReviewsActivity.this).trackRpc(traceName, "submit_review", submitTime, "/user/goods/write-review", null, false);
                            dismissProgressDialog();
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.write_review_failed_tips);
                        }
                    });
        } catch (Exception e) {
            e. printStackTrace();
        }
    }

    @Override
    protected void init() {
        // Registers this screen with the application's data initializer; onDestroy clears the
        // registration.
        GearbestApplication.getInstance().getDataIniter().setWriteReviewsActivity(this);
        myVideo = (MyVideo) getBundle().getSerializable("youtube_video");
        setTitle(R.string.title_write_review);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Listens for the YouTube upload status, success and failure actions and for the
        // authorization request; a LocalBroadcastManager receiver hears only broadcasts sent
        // inside this app, and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        //只适用于上传到Youtube
        filter.addAction("com.valvato.app.gearbest.action.ACTION_YOUTUBE_UPLOAD_VIDEO_STATUS");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_YOUTUBE_UPLOAD_VIDEO_SUCCESS");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_YOUTUBE_VIDEO_UPLOAD_FAILED");
        filter.addAction(REQUEST_AUTHORIZATION_INTENT);
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(resultReceiver, filter);

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Write Review", null);
    }


    /**
     * Handles four result flows: a photo pick, a video pick, the Google account chooser and the
     * two authorization screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String photoPath2 = null;
        // Account chooser results always pass, even cancelled or without data, so their cleanup
        // branch runs; for every other request a cancelled result or null data is dropped here, so
        // a cancelled REQUEST_AUTHORIZATION never reaches its branch below.
        if ((resultCode != RESULT_CANCELED && (data != null)) || requestCode == REQUEST_ACCOUNT_PICKER) {
            if (requestCode == REQUEST_CODE_GET_PHOTO) {
                LogUtils.logDebugWithTag(TAG, "已获取图片");
                if (resultCode == RESULT_OK) {
                    String photoType = data.getStringExtra(PHOTO_TYPE);
                    LogUtils.logDebugWithTag(TAG, PHOTO_TYPE + "-->" + photoType);

                    if ("1".equals(photoType)) {//从图库选择照片
                        Uri selectedImageUri = data.getData();
                        // Turns the content Uri into a file path; a null path ends this case with
                        // a failure toast and no upload.
                        photoPath2 = UriPathResolver.getFilePath(activityContext, selectedImageUri);
                        LogUtils.logDebugWithTag(TAG, "从图库选择照片，path:" + photoPath2);
                        if (photoPath2 == null) {
                            ToastHelper.getInstance(this).showShortRes(R.string.failure);
                        } else {
                            // The path is replaced by the compressed copy in the cache, so the
                            // upload sends that copy, or nothing when addPhotoToContainer returns
                            // null.
                            photoPath2 = addPhotoToContainer(photoPath2);
                        }
                    } else if ("2".equals(photoType)) { //拍照
                        // The camera result is read from the fixed pick-image path, not from the
                        // returned intent.
                        photoPath2 = GearbestUtil.getPickImagePath(activityContext);
                        photoPath2 = addPhotoToContainer(photoPath2);
                    }
                    // Every successful add uploads only the new photo, and each successful
                    // response appends one more entry to uploadedImages.
                    if (!TextUtils.isEmpty(photoPath2))
                        uploadImages(Collections.singletonList(photoPath2));
                }
            } else if (requestCode == REQUEST_CODE_GET_VIDEO) {
                if (resultCode == RESULT_OK) {
                    videoUri = data.getData();
                    LogUtils.logDebugWithTag(TAG, "BEFORE UPLOAD,VIDEO uri:" + videoUri);
                    if (videoUri != null) {
                        Cursor cursor = null;
                        try {
                            showProgressDialog();
                            // If the path cannot be resolved or no thumbnail is made, the choose
                            // button stays visible but the flow still goes on to the duration
                            // check and the upload.
                            String videoPath = UriPathResolver.getFilePath(activityContext, videoUri);
                            Bitmap bitmap = null;
                            if (videoPath != null) {
                                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                            }
                            if (bitmap != null) {
                                chooseVideoImage.setVisibility(View.GONE);
                                selectedVideoLayout.setVisibility(View.VISIBLE);
                                videoThumb.setImageBitmap(bitmap);
                                if (isNewGooglePhotosUri(videoUri)){//如果是Google Photos图库的uri，需要另一种方式读取
                                    String pathUri = videoUri.getPath();
                                    int startIndex = pathUri.indexOf("content");
                                    int lastIndex = pathUri.lastIndexOf("/ACTUAL");
                                    if (lastIndex <= 0)
                                        lastIndex = pathUri.lastIndexOf("/ORIGINAL");
                                    String newUri = pathUri.substring(startIndex, lastIndex > 0 ? lastIndex : pathUri.length());
                                    LogUtils.logDebugWithTag(TAG, "pathUri-->"+pathUri+",newUri-->"+newUri+",formated uri-->"+Uri.parse(newUri));
                                    videoUri = Uri.parse(newUri);
                                }
                            }

                            // Stays 0 when the query returns no cursor, so the length check passes
                            // and the upload goes ahead.
                            long duration = 0;
                            cursor = MediaStore.Video.query(getContentResolver(),videoUri,new String[]{MediaStore.Video.VideoColumns.DURATION,
                                                    MediaStore.Video.Media.DATA});
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // duration of the video file
                                String strDuraton = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                                String strVideoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                // DURATION is in milliseconds and toSeconds truncates: 300999 ms
                                // gives 300 s and is accepted, 301000 ms gives 301 s and is
                                // refused. An empty cursor or a missing value makes these reads
                                // throw, and the catch closes the dialog.
                                duration = (TimeUnit.MILLISECONDS.toSeconds(Long.valueOf(strDuraton)));
                                LogUtils.logDebugWithTag(TAG, "视频duration(s)-->" + duration);
                                LogUtils.logDebugWithTag(TAG, "视频data-->" + strVideoPath);
                                LogUtils.logDebugWithTag(TAG, "视频uri-->" + videoUri);
                            }
                            if (duration > 300){//不能超过5分钟
                                ToastHelper.getInstance(activityContext).showShortRes(R.string. video_too_big_tips);
                                videoUri = null;
                                videoThumb.setImageBitmap(null);
                                selectedVideoLayout.setVisibility(View.GONE);
                                chooseVideoImage.setVisibility(View.VISIBLE);
                                dismissProgressDialog();
                            } else {
                                // On the no-account path the progress dialog stays open behind the
                                // chooser; its result branch either starts the upload or closes
                                // the dialog.
                                if (GearbestUtil.checkGooglePlayServices(WriteReviewsActivity.this, false)) {
                                    if(accountName == null || "".equals(accountName)) {
                                        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);//获取有Youtube账户的账户名
                                    } else {
                                        // The service gets the video Uri as intent data and the
                                        // account name as an extra; its progress and outcome come
                                        // back through resultReceiver.
                                        Intent uploadIntent = new Intent(this, UploadVideoService. class);
                                        uploadIntent.setData(videoUri);
                                        uploadIntent.putExtra("accountName",accountName);
                                        startService(uploadIntent);
                                    }
                                } else {
                                    // Google Play Services are not available.
                                    LogUtils.logDebugWithTag(TAG, "Google Play Service missing");
                                    ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string. txt_coogle_service_miss));
                                    videoUri = null;
                                    videoThumb.setImageBitmap(null);
                                    selectedVideoLayout.setVisibility(View.GONE);
                                    chooseVideoImage.setVisibility(View.VISIBLE);
                                    dismissProgressDialog();
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            dismissProgressDialog();
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_ACCOUNT_PICKER) {
                // Any result other than OK with extras, including a cancelled picker, clears the
                // chosen video and closes the progress dialog.
                if(resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    // The account chooser returns the picked name under the standard "authAccount"
                    // key.
                    String acountName = data.getExtras().getString("authAccount");
                    LogUtils.logDebugWithTag(TAG,"返回登录的google账户名-->"+acountName);
                    if (acountName != null) {
                        showProgressDialog();
                        accountName = acountName;
                        credential.setSelectedAccountName(accountName);
                        // Persisting the name under "accountName" lets setupView load it next
                        // time, so later uploads skip the chooser.
                        SharedPreferences settings =  PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = settings. edit();
                        editor.putString("accountName", accountName);
                        editor. apply();
                        // Reuses the videoUri kept from the video pick, which this result itself
                        // does not carry.
                        Intent uploadIntent = new Intent(this, UploadVideoService. class);
                        uploadIntent.setData(videoUri);
                        uploadIntent.putExtra("accountName",accountName);
                        startService(uploadIntent);
                    }
                } else {
                    LogUtils.logDebugWithTag(TAG,"did't choose account");
                    dismissProgressDialog();
                    videoUri = null;
                    videoThumb.setImageBitmap(null);
                    selectedVideoLayout.setVisibility(View.GONE);
                    chooseVideoImage.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_AUTHORIZATION) {
                // A non-OK authorization result reopens the account chooser so another account can
                // be picked; the catch covers devices where the chooser activity cannot be found.
                if (resultCode != RESULT_OK) {//授权失败后的处理流程::重新选择登录Youtube的账户名
                    try {
                        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                    } catch (ActivityNotFoundException e) {
                       e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_RE_AUTHORIZATION) {//重新授权上传
                // On success the upload restarts with the current videoUri and accountName.
                if (resultCode == RESULT_OK) {
                    Intent uploadIntent = new Intent(this, UploadVideoService. class);
                    uploadIntent.setData(videoUri);
                    uploadIntent.putExtra("accountName", accountName);
                    startService(uploadIntent);
                }
            }
        }
    }

    /**
     * Matches on the authority alone, so any Uri from that photos provider takes the path-rewrite
     * branch in onActivityResult.
     */
    public boolean isNewGooglePhotosUri(Uri uri) {
        LogUtils.logDebugWithTag(TAG, "uri.getAuthority()-->" + uri.getAuthority());
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    /**
     * Called with one path per photo; the dialog opened here is closed in either callback, and a
     * success with status 1 stores the server's file and thumb as an UploadImage with the thumb
     * first.
     */
    private void uploadImages(List<String> photoPaths) {
        showProgressDialog();
        RequestClient.getInstance(activityContext).uploadImages(photoPaths, new ResponseCallback<UploadImgModel>() {
            @Override
            public void onFailure(int apiTag, @Nullable Object apiTagObject, int errorType, @Nullable Exception error) {
                ToastHelper.getInstance(activityContext).showShortRes(R.string. failure);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int apiTag, @Nullable Object apiTagObject, int statusCode, UploadImgModel responseObject) {
                dismissProgressDialog();
                try {
                    // A null response makes this line throw, and the Throwable catch shows the
                    // failure toast.
                    int status = responseObject.status;
                    String msg = responseObject.msg;
                    if (status == 1) {
                        String path = responseObject.file;
                        String thumbPath = responseObject.thumb;
                        UploadImage uploadImage = new UploadImage(thumbPath, path);
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.success);
                        uploadedImages.add(uploadImage);
                    } else {
                        ToastHelper.getInstance(activityContext).showShort(msg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(activityContext).showShortRes(R.string. failure);
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 压缩并保存图片，添加到图片容器中
     * @return 保存后的图片路径，失败时为null
     */
    private String addPhotoToContainer(String photoPath) {
        try {
            //判断原中间图个数
            int treemapSize = addPhotoContainer.getChildCount();
            //原图文件不存在时直接返回
            File originPhotoFile = new File(photoPath);
            if (!originPhotoFile.exists()) {
                return null;
            }
            //容器子视图不超过5个时
            if (treemapSize <= 5) {

                //取图片
                int extraIndex = addPhotoContainer.getChildCount() - 1;     //额外添加图的索引位置
                //对压缩到压缩包范围内，并保存
                Bitmap photoBitmap = BitmapDecoder.decodeSampledBitmap(photoPath, 500, 500);
                File bitmapFileDir = new File(this.getCacheDir(), "image_cache");
                File bitmapFile = new File(bitmapFileDir, System.currentTimeMillis() + ".jpg");
                String bitmapFileAbsolutePath = bitmapFile.getAbsolutePath();
                boolean isSaved = BitmapScaler.saveBitmap(photoBitmap, Bitmap.CompressFormat.JPEG, bitmapFileAbsolutePath);
                int photoHeight = photoBitmap.getHeight();
                int photoWidth = photoBitmap.getWidth();
                // The bitmap is recycled here, after its height and width have been read.
                BitmapUtils.recycleBitmap(photoBitmap);

                if (isSaved) {
                    String widthString = photoWidth + "";
                    String heightString = photoHeight + "";
                    LogUtils.logDebugWithTag(TAG, "widthString-->"+widthString+",heightString-->"+heightString);
                    // The size check runs on the decoded bitmap after saving: a 480 by 640 result
                    // is refused with the size-limit toast and null is returned, so no tile is
                    // added and nothing is uploaded.
                    if (photoWidth < 500 || photoHeight < 500) {
                        ToastHelper.getInstance(activityContext).showShortRes(R.string. bitmap_size_limit);
                        return null;
                    }
                    //加添额外图
                    FrameLayout item = (FrameLayout) layoutInflater.inflate(R.layout. activity_upload_video_extra_photos, null);
                    addPhotoContainer.addView(item,extraIndex);
                    CustomDraweeView draweeView = (CustomDraweeView) item.findViewById(R.id. upload_photo_add);
                    draweeView.setImage(bitmapFileAbsolutePath);
                    // After the insert, count minus two is the new tile, since the add tile is
                    // still last; only photo tiles show the delete icon.
                    ImageView deleteImage = (ImageView) addPhotoContainer.getChildAt(addPhotoContainer.getChildCount() - 2).findViewById(R.id. upload_photo_del);
                    photoLimitReached = false;
                    deleteImage.setVisibility(View. VISIBLE);
                    addPhotoContainer.postInvalidate();

                    //已达到图片限制数量
                    photoLimitReached = false;
                    // treemapSize is the count before this add, so 5 means four photos plus the
                    // add tile; this fifth photo fills the limit and the add tile is removed.
                    if (treemapSize == 5) {
                        photoLimitReached = true;
                        addPhotoContainer.removeView(extraPhotosLayout);
                    }

                    return bitmapFileAbsolutePath;

                } else {
                    //图片保存失败
                    ToastHelper.getInstance(activityContext).showShortRes(R.string. failure);
                }
            } else {
                ToastHelper.getInstance(activityContext).showShortRes(R.string. failure);
            }
        } catch (Throwable e) {
            ToastHelper.getInstance(activityContext).showShortRes(R.string. failure);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除已添加的上传图片
     */
    public void deleteAddedPhoto(View view) {
        LogUtils.logDebugWithTag(TAG, "删除已选择图片");
        try {
            // The photo's current position in the container gives its index in uploadedImages.
            int childIndex = addPhotoContainer.indexOfChild((View) view.getParent());
            addPhotoContainer.removeView((View) view.getParent());

            if (Build.VERSION.SDK_INT < 19) {
                ArrayList<UploadImage> filteredUploadImgs = new ArrayList<>();
                for (int i = 0; i < uploadedImages.size();i++) {
                    if (i != childIndex)
                        filteredUploadImgs.add(uploadedImages.get(i));
                }
                uploadedImages = filteredUploadImgs;
            } else {
                if (childIndex < uploadedImages.size())
                    uploadedImages.remove(childIndex);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Puts back an add tile when the limit had removed it: five photos minus one leaves four
        // plus the new tile, a count of 5, which addPhotoToContainer still accepts; its listener
        // matches the one set in setupView.
        if (photoLimitReached) {
            FrameLayout item = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_upload_video_extra_photos, null);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(UploadPhotoActivity. getStartIntent(activityContext, activityContext.getString(R.string.bitmap_size_limit)), REQUEST_CODE_GET_PHOTO);
                }
            });
            photoLimitReached = false;
            extraPhotosLayout = item;
            addPhotoContainer.addView(item);
        }
        addPhotoContainer.postInvalidate();
    }


    /**
     * Handles broadcasts for the current upload: success keeps the videoId for submitReview,
     * failure resets the video views as the delete icon does, and status updates rewrite the
     * progress dialog text.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebugWithTag(TAG, "uploadvideo,action-->" + action);
            if (action.equals("com.valvato.app.gearbest.action.ACTION_YOUTUBE_UPLOAD_VIDEO_SUCCESS")){
                dismissProgressDialog();
                ToastHelper.getInstance(context).showShortRes(R.string. upload_completed);
                videoId = intent.getStringExtra("video_id");
                LogUtils.logDebugWithTag(TAG, "video_url:" + videoId);
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_YOUTUBE_VIDEO_UPLOAD_FAILED")){
                dismissProgressDialog();
                videoUri = null;
                videoThumb.setImageBitmap(null);
                selectedVideoLayout.setVisibility(View.GONE);
                chooseVideoImage.setVisibility(View.VISIBLE);
                // The dialog is shown only while the activity is not finishing, since a window
                // that is going away cannot host it.
                if (!isFinishing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            WriteReviewsActivity.this,R.style.MyAlertDialogTheme);
                    dialog.setMessage(R.string.youtube_upload_fail);
                    dialog.setPositiveButton(R.string.dialog_ok, null);
                    dialog.create().show();
                }
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_YOUTUBE_UPLOAD_VIDEO_STATUS")){
                int state = intent.getIntExtra("upload_video_type", -1);
                // Progress is a fraction shown as a percent: 0.5 is displayed as "50.0%" because
                // the double is joined to the text unformatted; zero or less shows the generic
                // uploading text.
                double progress = intent.getDoubleExtra("upload_video_progress", 0);
                LogUtils.logDebugWithTag(TAG, "state-->" + state + ",progress-->" + progress);
                if (progressDialog!=null) {
                    String progressTxt = "";
                    switch (state) {
                        case 0://nothing to do
                            break;
                        case 1:
                            progressTxt = context.getString(R.string. initiation_started);
                            break;
                        case 2:
                            progressTxt = context.getString(R.string. initiation_completed);
                            break;
                        case 3:
                            if (progress > 0)
                                progressTxt = context.getString(R.string. upload_percentage) + (progress * 100) + "%";
                            else
                                progressTxt = context.getString(R.string. youtube_uploading);
                            break;
                        case 4:
                            progressTxt = context.getString(R.string. upload_completed);
                            break;
                        default:
                            //nothing to do
                    }
                    // States 0, values outside 1 to 4, and empty resources leave the current
                    // dialog text in place.
                    if (!StringUtils.isBlankOrNull(progressTxt))
                        progressDialog.setMessage(progressTxt);
                }
            } else if (action.equals(REQUEST_AUTHORIZATION_INTENT)){
                LogUtils.logDebugWithTag(TAG, "Request auth received - executing the intent");
                // The broadcast carries a ready Intent, such as a consent screen, to launch; its
                // result comes back as REQUEST_AUTHORIZATION.
                Intent toRun = intent.getParcelableExtra(REQUEST_AUTHORIZATION_INTENT_PARAM);
                startActivityForResult(toRun, REQUEST_AUTHORIZATION);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup in setupView depends on this layout having been set.
        setContentView(R.layout. activity_write_reviews);
    }

    @Override
    protected void onDestroy() {
        GearbestApplication.getInstance().getDataIniter().setWriteReviewsActivity(null);
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1){
            if(grantResults.length == PermissionUtils.PERMISSIONS_ACCOUNTS_CAMERA_STORAGE.length
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(SelectUploadVideoWayActivity.getStartIntent(activityContext),REQUEST_CODE_GET_VIDEO);
            } else {
                LogUtils.logDebugWithTag(TAG, "权限申请取消");
                // Any refusal shows a dialog whose second button opens this app's system settings,
                // where the permissions can be granted by hand.
                AlertDialog.Builder dialog2 = new AlertDialog.Builder(activityContext,R.style.MyAlertDialogTheme);
                dialog2.setMessage(R.string. permission_request);
                dialog2.setPositiveButton(R.string. dialog_ok, null);
                dialog2.setNegativeButton(R.string. account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeepLinkRouter. openAppSettings(activityContext);
                    }
                });
                dialog2.create().show();
            }
        }
    }

    /**
     * Maps the truncated star count to a label: 4.5 stars gives 4 and "like it", 0 clears the
     * text, and counts above 5 leave the label unchanged.
     */
    class RatingChangeListener implements RatingBar.OnRatingBarChangeListener{
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            int overallCount = (int)rating;
            switch (overallCount){
                case 0:
                    overallText.setText("");
                    break;
                case 1:
                    overallText.setText(R.string.disappointed);
                    break;
                case 2:
                    overallText.setText(R.string.not_so_good);
                    break;
                case 3:
                    overallText.setText(R.string.it_is_ok);
                    break;
                case 4:
                    overallText.setText(R.string.like_it);
                    break;
                case 5:
                    overallText.setText(R.string.love_it);
                    break;
            }
        }
    }
}
