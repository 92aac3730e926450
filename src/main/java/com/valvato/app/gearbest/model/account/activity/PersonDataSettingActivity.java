/*
 * Shows and edits the signed-in user's profile: name, gender, phone, birthday and avatar, plus
 * links to the password, address and interest screens. Cached values are read from AppPrefs into
 * fields by getUserInfo and drawn by refreshUserViews. refreshUserViews may replace a field's
 * value with a "+N" growth-bonus label fetched by getUserGrowthValue. Each edit updates a field,
 * then confirmUserData sends the whole profile to AccountManager and, on success, writes the prefs
 * back and refetches the growth values. The avatar passes through gallery or camera, then
 * EditImageActivity, then uploadAvatar and AccountManager.updateIcon. Each step is tied together
 * by the request codes handled in onActivityResult.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.bean.UploadImgModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterValueModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.activity.EditImageActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;
import com.valvato.app.gearbest.support.widget.image.BitmapDecoder;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GalleryIntentUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes used with startActivityForResult: 1 name edit, 2 phone edit, 6 camera capture, 7
 * gallery pick, 9 image edit, 10 shipping address; 4 is the camera permission request code.
 */
public class PersonDataSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag shared by the debug logs in this activity.
     */
    private final String tag = PersonDataSettingActivity.class.getSimpleName();

    @BindView(R.id.user_avatar_image)
    CustomDraweeView userAvatarImage;

    @BindView(R.id.tv_value)
    TextView tvHeadIconValue;

    @BindView(R.id.person_data_name)
    TextView personDataName;

    @BindView(R.id.person_data_sex)
    TextView personDataSex;

    @BindView(R.id.person_birthday)
    TextView tvBirthday;

    @BindView(R.id.person_data_number)
    TextView personDataNumber;

    @BindView(R.id.person_data_email)
    TextView personDataEmail;

    @BindView(R.id.divider_layout)
    View dividerLayout;

    @BindView(R.id.change_pwd_container)
    LinearLayout changePwdContainer;

    @BindView(R.id.shipping_address_container)
    LinearLayout shippingAddressContainer;

    @BindView(R.id.tv_address_value)
    TextView tvAddressValue;

    @BindView(R.id.interest_list_container)
    LinearLayout interestListContainer;

    /**
     * Profile values cached from AppPrefs by getUserInfo; edits change them in place, and
     * confirmUserData sends all of them together.
     */
    private String firstName;
    /**
     * Gender code: "1" is male, "0" is female, and the pref default "2" matches neither, so it
     * counts as not set.
     */
    private String sex;
    private String email;
    private String phone;
    private String avatarUrl;
    private String birthday;

    /**
     * Index order matters: index 0 of genderOptions maps to sex "1" and index 0 of photoOptions to
     * the gallery, as the dialog handlers in onClick assume.
     */
    private String[] genderOptions;
    private String[] photoOptions;

    /**
     * Server-side file path returned by the avatar upload; it stays null until an upload succeeds
     * and is then sent with every editProfile call.
     */
    private String avatarFilePath;

    /**
     * Last growth-scene list from the server; null until the first successful getUserGrowthValue,
     * in which case getValueData only sets the plain text.
     */
    private List<UserCenterValueModel> growthValues;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PersonDataSettingActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data_setting);
    }

    /**
     * Needs sex to be non-null, so getUserInfo must have run first, or sex.equals throws. Each
     * field first gets its plain value and then, if a positive bonus exists for its scene, the
     * bonus label instead.
     */
    private void refreshUserViews() {

        // the first argument is the growth scene id of each field
        getValueData(9, tvHeadIconValue, "");

        // Gender is drawn in this order: getValueData sets empty text or the bonus label; then a
        // known code overwrites it with male or female; only when the code is unknown and no bonus
        // label was shown does it fall back to the select prompt. For example, sex "2" with no
        // scene 8 bonus gives the select text.
        boolean handleSex = getValueData(8, personDataSex, "");
        if (sex.equals("1")) {
            personDataSex.setText(R.string.gender_male);
        } else if (sex.equals("0")) {
            personDataSex.setText(R.string.gender_female);
        } else if (!handleSex) {
            personDataSex.setText(R.string.select);
        }

        getValueData(6, personDataName, firstName);
        getValueData(11, personDataNumber, phone);
        getValueData(7, tvBirthday, birthday);
        getValueData(10, tvAddressValue, "");
        // Email is not editable here and has no growth scene, so it is set directly.
        personDataEmail.setText(email);
    }


    @Override
    public void init() {
        setTitle(R.string.account_personal_data);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run before any @BindView field is touched, including the view writes in
        // refreshUserViews.
        ButterKnife.bind(this);

        genderOptions = new String[]{getString(R.string.gender_male), getString(R.string.gender_female)};
        photoOptions = new String[]{getString(R.string.get_photo_existing), getString(R.string.get_photo_take_photo)};

        //first init default value
        getUserInfo();

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Personal Data", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Name (1) and phone (2) edits return their text under "result_msg"; a blank result is
        // ignored, so an empty value never replaces the old one or triggers a save.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result_msg");
                if (!StringUtils.isBlankOrNull(result)) {
                    this.firstName = result;
                    personDataName.setText(result);
                    confirmUserData();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result_msg");
                if (!StringUtils.isBlankOrNull(result)) {
                    this.phone = result;
                    personDataNumber.setText(result);
                    confirmUserData();
                }
            }
        } else if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                getUserGrowthValue();
            }
        } else if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {

                LogUtils.logDebugWithTag(tag, "你从图库选择了图片,data-->" + data);

                if (data != null) {
                    Uri uri = data.getData();
                    startActivityForResult(EditImageActivity.getStartIntent(activityContext, uri, 1, 0), 9);
                }
            }
        } else if (requestCode == 6) {
            try {
                LogUtils.logDebugWithTag(tag, "你已拍照,resultCode-->" + resultCode + ",requestCode:" + requestCode);

                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg");

                    startActivityForResult(EditImageActivity.getStartIntent(activityContext, uri, 1, 0), 9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {

                Uri outputUri = data.getData();

                // A missing "start_source" extra counts as 1, the avatar case handled below.
                int source = data.getIntExtra("start_source", 1);
                if (outputUri != null) {
                    LogUtils.logDebugWithTag(tag, "edit image:" + outputUri.toString());
                    LogUtils.logDebugWithTag(tag, "current source:" + source);

                    String filePath = outputUri.getPath();
                    List<File> imageFiles = new ArrayList<>();
                    if (source == 1) {
                        // The edited image is shown at once, before the upload finishes; on upload
                        // failure this preview stays while prefs_avatar is restored.
                        String img_url = ImageUrlUtils.resolveUrl(outputUri.toString());
                        userAvatarImage.setImage(img_url);
                        Bitmap bitmap = null;
                        // On API 24 and above the edited image is read through the content
                        // resolver and written to a file by BitmapDecoder. Below that, the URI's
                        // path is used directly as a file path.
                        if (Build.VERSION.SDK_INT >= 24) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri);

                                File imageFile = BitmapDecoder.toFile(bitmap);

                                imageFiles.add(imageFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The file now holds the image, so the bitmap's pixel memory is
                                // freed whether or not the write succeeded.
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            File file = new File(filePath);
                            imageFiles.add(file);
                        }
                        uploadAvatar(imageFiles);
                    }
                }
            }
        }
    }

    /**
     * Two steps: uploadFiles stores the image and returns its server path, then updateIcon
     * attaches that path to the account. The progress dialog shown here is dismissed on each
     * failure branch and on updateIcon success, unless the activity is finishing by then.
     */
    private void uploadAvatar(List<File> imageFiles) {

        showProgressDialog();

        RequestClient.getInstance(activityContext).uploadFiles(imageFiles, true, new ResponseCallback<UploadImgModel>() {
            @Override
            public void onFailure(int requestId, @Nullable Object requestTag, int errorCode, @Nullable Exception exp) {
                ToastHelper.from(activityContext).showText(R.string.failure);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object requestTag, int statusCode, UploadImgModel mUploadImgModel) {

                try {

                    int status = mUploadImgModel.status;
                    String msg = mUploadImgModel.msg;
                    // Upload success is status 1, unlike the profile and growth responses, which
                    // use status 0.
                    if (status == 1) {
                        avatarFilePath = mUploadImgModel.file;
                        String file = mUploadImgModel.file;
                        String baseImageUrl = ApiConfig.IMAGE_DOMAIN;
                        // Leading slashes are stripped from both parts so that exactly one "/"
                        // joins them: file "/u/a.jpg" with base "IMG" gives "IMG/u/a.jpg".
                        if (file.startsWith("/")) {
                            file = file.substring(1);
                        }
                        if (baseImageUrl.startsWith("/")) {
                            baseImageUrl = baseImageUrl.substring(1);
                        }
                        String temp_avatar = baseImageUrl + "/" + file;
                        LogUtils.logDebug("upload_img begin set url:" + temp_avatar);
                        // The old avatar URL is kept so that a failed updateIcon can restore it
                        // after the guessed URL has been written.
                        final String previousAvatar = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_avatar", "");
                        AppPrefs.saveStringPref(activityContext, "prefs_avatar", temp_avatar);
                        AccountManager.getInstance().updateIcon(activityContext, avatarFilePath, new ResponseCallback<String>() {
                            @Override
                            public void onFailure(int requestId, @Nullable Object requestTag, int errorCode, @Nullable Exception exp) {
                                AppPrefs.saveStringPref(activityContext, "prefs_avatar", previousAvatar);
                                dismissProgressDialog();
                                ToastHelper.from(activityContext).showText(R.string.failure);
                            }

                            @Override
                            public void onSuccess(int requestId, @Nullable Object requestTag, int statusCode, String responseData) {

                                // Skips all view and toast work once the activity is finishing;
                                // the progress dialog is then not dismissed here.
                                if (isFinishing()) {
                                    return;
                                }

                                dismissProgressDialog();

                                try {
                                    JSONObject resultObject = new JSONObject(responseData);
                                    String msg = resultObject.optString("msg");
                                    ToastHelper.from(activityContext).showText(msg);

                                    JSONObject data = resultObject.optJSONObject("data");
                                    // The URL returned by the server replaces the one built from
                                    // the image domain, both in prefs and on screen.
                                    String userIcon = data.optString("userIcon");
                                    AppPrefs.saveStringPref(activityContext, "prefs_avatar", userIcon);
                                    userAvatarImage.setImage(userIcon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        LogUtils.logDebug("upload_img fail set url");

                        dismissProgressDialog();
                        ToastHelper.from(activityContext).showText(msg);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastHelper.from(activityContext).showText(R.string.failure);
                    dismissProgressDialog();
                }
            }
        });
    }


    @Override
    @OnClick({R.id.person_gender_container, R.id.person_name_container, R.id.person_mobile_container,
            R.id.user_avatar_container, R.id.shipping_address_container, R.id.person_birthday_container,
            R.id.change_pwd_container, R.id.interest_list_container})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.user_avatar_container:
                // Item 0 opens the gallery (code 7). Any other item takes a photo, but only when
                // the camera permission is already granted.
                AlertDialog dialog = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme)
                        .setItems(photoOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent photoIntent = GalleryIntentUtils.createPickIntent();
                                    startActivityForResult(photoIntent, 7);
                                } else {
                                    // When this returns false, the photo is taken, if at all, from
                                    // onRequestPermissionsResult under code 4.
                                    boolean isGranted = PermissionUtils.requestCamera(PersonDataSettingActivity.this, 4);
                                    if (isGranted) {
                                        try {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg"));
                                            startActivityForResult(intent, 6);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }).create();
                dialog.show();

                break;

            case R.id.person_name_container:
                String title_name = getString(R.string.person_data_name);

                // The current name is passed in as the starting text; the edited text returns
                // under request code 1.
                Intent changeNameIntent = EditInputActivity.getStartIntent(activityContext, title_name, firstName, 0);
                startActivityForResult(changeNameIntent, 1);
                break;

            case R.id.person_gender_container:
                // Preselects female only for sex "0"; male and the unset code "2" both preselect
                // the first item, male.
                int defaultValue = 0;
                if (sex.equals("0")) {
                    defaultValue = 1;
                }

                new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme)
                        .setTitle(R.string.title_gender)
                        .setSingleChoiceItems(genderOptions, defaultValue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    sex = "1";
                                    personDataSex.setText(R.string.gender_male);
                                } else {
                                    sex = "0";
                                    personDataSex.setText(R.string.gender_female);
                                }

                                // Each pick is saved to the server at once; there is no separate
                                // confirm step.
                                confirmUserData();

                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; sex and the label stay unchanged.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();

                break;

            case R.id.person_mobile_container:
                String mbTitle = getString(R.string.person_data_mb);
                Intent changePhoneIntent = EditInputActivity.getStartIntent(activityContext, mbTitle, phone, 1);
                startActivityForResult(changePhoneIntent, 2);
                break;

            case R.id.person_birthday_container:
                try {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        // Lives in the listener object, so it keeps the last parsed value between
                        // picks; it is only logged.
                        private long timestamp;

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // DatePicker months are zero-based, so 1 is added, and month and day
                            // are zero-padded: year 1995, monthOfYear 2, day 7 gives "1995-03-07".
                            String month = monthOfYear + 1 < 10 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                            String day = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);

                            birthday = year + "-" + month + "-" + day;

                            // Parses the string back to epoch milliseconds in the default time
                            // zone and divides by 1000 to get seconds.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date date = simpleDateFormat.parse(birthday);
                                if (date != null) {
                                    timestamp = date.getTime();
                                    timestamp = timestamp / 1000;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            LogUtils.logDebugWithTag("Time date", birthday);
                            LogUtils.logDebugWithTag("Time dateTime", timestamp);

                            tvBirthday.setText(birthday);
                            confirmUserData();
                        }
                    }, Calendar.getInstance().get(Calendar.YEAR) - 28, 0, 1);

                    long timestampL = TimeUtils.now();

                    // Capping the picker at the current time keeps future birthdays out.
                    datePickerDialog.getDatePicker().setMaxDate(timestampL);
                    datePickerDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.change_pwd_container:
                activityContext.startActivity(ChangePasswordActivity.getStartIntent(activityContext));
                break;

            case R.id.shipping_address_container:
                // The address screen returns under code 10, where the growth values are refetched.
                startActivityForResult(SelectionAddressActivity.getStartIntent(activityContext, "", false, 0, ""), 10);
                break;

            case R.id.interest_list_container:
                activityContext.startActivity(UserLikeActivity.getStartIntent(activityContext, 1));
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logDebugWithTag(tag, "onRequest:" + requestCode);
        if (requestCode == 4) {
            if (grantResults.length == PermissionUtils.PERMISSIONS_CAMERA.length
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //执行拍照
                try {
                    LogUtils.logDebugWithTag(tag, "你准备拍照");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg"));
                    startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.logDebugWithTag(tag, "权限申请取消");
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme).setMessage(R.string.permission_request).setPositiveButton(R.string.dialog_ok, null).setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeepLinkRouter.openAppSettings(activityContext);
                    }
                });
                mBuilder.create().show();
            }
        }
    }


    /**
     * Sends the whole cached profile, not just the changed field, so every field must hold its
     * latest value first. On status 0 the same values are written back to AppPrefs, a like-list
     * change broadcast is sent, and the growth values are refetched.
     */
    public void confirmUserData() {
        try {
            AccountManager.getInstance().editProfile(activityContext, firstName, sex, phone, avatarFilePath, birthday, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object requestTag, int errorCode, @Nullable Exception exp) {

                    dismissProgressDialog();

                    ToastHelper.from(activityContext).showText(R.string.failure);
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object requestTag, int statusCode, String result) {
                    try {
                        LogUtils.logDebugWithTag(tag, "save_settings request succeed,result-->" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            AppPrefs.saveStringPref(activityContext, "prefs_firstname", firstName);
                            AppPrefs.saveStringPref(activityContext, "prefs_sex", sex);
                            AppPrefs.saveStringPref(activityContext, "prefs_phone", phone);
                            // The birthday is stored under "prefs_user_birthday", which
                            // getUserInfo reads.
                            AppPrefs.saveStringPref(activityContext, "prefs_user_birthday", birthday);

                            // Sent only when the server accepted the profile, so other screens are
                            // told to refresh only after a real save.
                            AppBroadcastSender.getInstance().sendLikeListChange(activityContext);

                            // Keeps the in-memory user model's first name in step with the pref
                            // when such a model exists.
                            if (getUserModel() != null) {
                                getUserModel().setFirstName(firstName);
                            }

                            // A completed field can lose its bonus, so the list is refetched and
                            // the labels redrawn.
                            getUserGrowthValue();

                        } else {
                            ToastHelper.from(activityContext).showText(R.string.failure);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.from(activityContext).showText(R.string.failure);
                    }
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            dismissProgressDialog();
        }
    }

    /**
     * Fetches the member growth scenes, stores them in growthValues and redraws all fields. On
     * failure nothing changes and the views keep their last state.
     */
    public void getUserGrowthValue() {

        long requestStartTime = System.currentTimeMillis();
        AccountManager.getInstance().getMemberGrowthScene(PersonDataSettingActivity.this, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object requestTag, int errorCode, @Nullable Exception exp) {

            }

            @Override
            public void onSuccess(int requestId, @Nullable Object requestTag, int statusCode, String result) {

                // The load span is timed from requestStartTime, taken before the request; its id
                // links the render timing reported after parsing.
                String spanId = TraceReporter.forActivity(PersonDataSettingActivity.this).trackLoad(requestStartTime, "/member-growup-scene", null, null, true);
                long startParse = System.currentTimeMillis();

                try {
                    JSONObject data = new JSONObject(result);
                    int status = data.optInt("status");
                    if (status == 0) {
                        JSONObject dataObj = data.optJSONObject("data");

                        if (dataObj != null) {
                            String dataList = dataObj.optString("dataList");

                            // The data list arrives as a JSON string inside "data" and is parsed
                            // into models, replacing the previous list.
                            growthValues = SerializationUtils.parseList(dataList, UserCenterValueModel.class);
                            refreshUserViews();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TraceReporter.forActivity(PersonDataSettingActivity.this).trackRender("personal_data", startParse, spanId);
            }
        });


    }


    public void getUserInfo() {
        // Only starts the growth request; the pref reads below are synchronous, so the fields are
        // set before this method returns.
        getUserGrowthValue();

        firstName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_firstname", "");
        // The default "2" marks gender as not chosen, so refreshUserViews shows the select prompt
        // and the picker preselects male.
        sex = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_sex", "2");
        email = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_email", "");
        phone = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_phone", "");
        avatarUrl = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_avatar", "");
        birthday = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_user_birthday", "");

        LogUtils.logDebugWithTag(tag, "User Info:" + firstName + "=" + sex + "==" + email);
    }

    /**
     * Returns true when a bonus label was shown. The text is set to content first, then the first
     * entry whose sceneId matches and whose growupVal is above 0 replaces it: a growupVal of 20
     * for scene 6 shows "+20" plus the growth-value string instead of the name. A zero or negative
     * value, or an empty list, leaves the plain content.
     */
    public boolean getValueData(int enumKey, TextView textView, String content) {

        textView.setText(content);
        if (growthValues != null && growthValues.size() > 0) {
            for (int i = 0; i < growthValues.size(); i++) {
                UserCenterValueModel valueModel = growthValues.get(i);
                if (valueModel != null && enumKey == valueModel.sceneId && valueModel.growupVal > 0) {
                    String des = getResources().getString(R.string.txt_growth_value);
                    // Forces the view visible, since the bonus label can appear on a field that
                    // otherwise has no text.
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("+" + valueModel.growupVal + " " + des);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void setupView() {

        // Turns the stored avatar value into a loadable URL before the drawee view loads it.
        avatarUrl = ImageUrlUtils.resolveUrl(avatarUrl);
        userAvatarImage.setImage(avatarUrl);

        // Needs the fields from getUserInfo, since refreshUserViews reads sex without a null
        // check.
        refreshUserViews();
    }
}
