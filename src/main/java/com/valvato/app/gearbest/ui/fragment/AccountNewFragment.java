/*
 * Shows the signed-in user's account page and routes each of its rows to another screen or action.
 * On view creation it binds the views, registers for events and fills the name from stored
 * preferences; on each resume, or on a "refresh_account" event, it fetches the profile and redraws
 * names, counts and avatar. Profile data is kept in preferences, and the stored validation flag
 * decides how the wallet opens. Tapping the avatar dims the window and starts a photo flow whose
 * result is decoded, saved to a file and uploaded, while sign-out clears the login state after
 * confirmation.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.b.ImageLoader;
import com.facebook.login.LoginManager;
import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.event.AccountRefreshEvent;
import com.valvato.app.gearbest.event.AppEvent;
import com.valvato.app.gearbest.mode.UserBaseModel;
import com.valvato.app.gearbest.mode.UserModel;
import com.valvato.app.gearbest.request.UploadApi;
import com.valvato.app.gearbest.request.ValidationApi;
import com.valvato.app.gearbest.ui.CurrencyActivity;
import com.valvato.app.gearbest.ui.MyFavoritesActivity;
import com.valvato.app.gearbest.ui.MyOrdersActivity;
import com.valvato.app.gearbest.ui.SettingsActivity;
import com.valvato.app.gearbest.ui.SupportActivity;
import com.valvato.app.gearbest.ui.WalletDetailActivity;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.ApiConstants;
import com.valvato.app.gearbest.util.BitmapUtils;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CircleImageView;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * <p/>
 */
public class AccountNewFragment extends BaseFragment {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "SC-AccountNewFragment";

    @Bind(R.id.iv_header)
    CircleImageView iv_header;
    @Bind(R.id.iv_background)
    ImageView iv_background;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_my_favorites)
    TextView tv_my_favorites;
    @Bind(R.id.tv_my_coupon)
    TextView tvMyCoupon;
    @Bind(R.id.my_favorites)
    LinearLayout my_favorites;
    @Bind(R.id.tv_my_points)
    TextView tv_my_points;
    @Bind(R.id.tv_my_orders)
    TextView tv_my_orders;
    @Bind(R.id.my_points)
    LinearLayout my_points;
    @Bind(R.id.my_coupon)
    LinearLayout my_coupon;

    @Bind(R.id.tv_my_reviews)
    TextView tv_my_reviews;
    @Bind(R.id.my_reviews)
    LinearLayout my_reviews;

    @Bind(R.id.ll_orders)
    LinearLayout ll_orders;
    @Bind(R.id.ll_personal_data)
    LinearLayout ll_personal_data;
    @Bind(R.id.tv_currency)
    TextView tv_currency;
    @Bind(R.id.ll_currency)
    LinearLayout ll_currency;
    @Bind(R.id.ll_shipping_methods)
    LinearLayout ll_shipping_methods;
    @Bind(R.id.ll_support)
    LinearLayout ll_support;
    @Bind(R.id.ll_about_us)
    LinearLayout ll_about_us;

    @Bind(R.id.ll_user_setting)
    LinearLayout ll_user_setting;
    @Bind(R.id.ll_my_gb_wallet)
    LinearLayout ll_my_gb_wallet;//我的钱包

    @Bind(R.id.tv_sign_out)
    TextView tv_sign_out;

    @Bind(R.id.main_scrollView)
    ScrollView main_scrollView;

    /**
     * Target decode size for avatar photos; both come from the same circle_width1 dimension, so
     * decoded avatars aim at a square and the height/width argument order used below makes no
     * difference.
     */
    int avatarWidth;
    int avatarHeight;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Views must be bound before initViews runs, since it reads iv_background, ll_my_gb_wallet
        // and tv_name.
        ButterKnife.bind(this, view);
        // The isRegistered guard avoids a double registration when the view is recreated while the
        // fragment stays registered; onDestroyView undoes it.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        initViews();
        return view;
    }

    private void initViews() {
        avatarWidth = (int) getResources().getDimension(R.dimen.circle_width1);
        avatarHeight = (int) getResources().getDimension(R.dimen.circle_width1);

        // Stretches the header background to the full screen width with a height that follows the
        // image, capped at the screen size.
        ViewGroup.LayoutParams paramBg = iv_background.getLayoutParams();
        paramBg.width = screenWidth;
        paramBg.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        iv_background.setLayoutParams(paramBg);
        iv_background.setMaxWidth(screenWidth);
        iv_background.setMaxHeight(screenHeight);

        // The wallet row starts hidden; nothing in this class makes it visible again.
        ll_my_gb_wallet.setVisibility(View.GONE);

        // Shows a name before the profile request returns, using what was stored at the last login
        // or profile load.
        final String firstname = PrefsHelper.getInstance().getString(context,"prefs_firstname","");
        String email = PrefsHelper.getInstance().getString(context,"prefs_email","");
        Logger.i(TAG,"test,firstname-->"+firstname +",email-->" +email);
        // Only a null or the literal text "null" triggers the email fallback; an empty stored
        // first name shows as an empty name.
        if(firstname == null || "null".equals(firstname)){
            // The user name is the part of the email before "@", e.g. "abc@host" gives "abc"; an
            // email without "@" is shown whole.
            String userNameTemp = email.contains("@") ? email.substring(0,email.indexOf("@")) : email;
            tv_name.setText(userNameTemp);
        }else{
            tv_name.setText(firstname);
        }
    }

    /**
     * The ids listed here are the same ones the binder wires to this method, so a new clickable
     * row needs both an id here and a case in the switch.
     */
    @OnClick({R.id.iv_header, R.id.my_favorites, R.id.my_points, R.id.my_coupon,
            R.id.my_reviews,R.id.ll_orders, R.id.ll_my_gb_wallet, R.id.ll_personal_data, R.id.ll_currency, R.id.ll_shipping_methods,
            R.id.ll_support, R.id.ll_about_us, R.id.ll_user_setting, R.id.tv_sign_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header://处理修改头像
                // Opens the upload tips with this fragment as host, so the chosen photo comes back
                // through onActivityResult with RequestCodes.PHOTO.
                Navigator.showUploadHeadTips(this, context.getString(R.string.upload_userhead_tips));
                //打开“修改头像提示框”时使界面变暗
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                // Dims the whole activity window while the tips dialog is up; the alpha is set
                // back to 1 only in onActivityResult for the PHOTO request code.
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);
                break;
            case R.id.my_favorites://处理“我的心愿单”
                Navigator.startActivity(this.getActivity(), MyFavoritesActivity.class, null);
                break;
            case R.id.my_points://处理“我的积分”
                Navigator.openPoints(AccountNewFragment.this);
                break;
            case R.id.my_coupon://处理"我的优惠券"
                Navigator.openCoupons(AccountNewFragment.this);
                break;
            case R.id.my_reviews://处理"我的评论"
                Navigator.openReviews(getActivity());
                break;
            case R.id.ll_orders://处理“我的订单”
                Navigator.startActivity(context, MyOrdersActivity.class, null);
                break;
            case R.id.ll_my_gb_wallet://处理“我的钱包”
                openWallet();
                break;
            case R.id.ll_personal_data://处理“个人资料”
                Navigator.openPersonalData(getActivity());
                break;

            case R.id.ll_currency://处理“货币”
                // The currency screen opens only when checkLogin() returns false.
                if (!checkLogin()) {
                    Navigator.startActivity(context, CurrencyActivity.class, null);
                }
                break;
            case R.id.ll_shipping_methods://处理“配送方式”
                // Shipping methods, support and about us each require checkNetwork(context, true)
                // to pass first; the two web pages load a fixed help page under
                // ApiConstants.HTML_BASE_URL.
                if (PriceFormatter.checkNetwork(context, true)) {
                    Navigator.openWebView(getActivity(), getResString(R.string.account_shipping_methods), ApiConstants.HTML_BASE_URL, getResString(R.string.screen_name_shipping_methods), "m-help-a-shipping_methods.html");
                }
                break;
            case R.id.ll_support://处理“我的客户群”
                if (PriceFormatter.checkNetwork(context, true)) {
                    Navigator.startActivity(context, SupportActivity.class, null);
                }
                break;
            case R.id.ll_about_us://处理“关于我们”
                if (PriceFormatter.checkNetwork(context, true)) {
                    Navigator.openWebView(getActivity(), getResString(R.string.account_about_us), ApiConstants.HTML_BASE_URL, getResString(R.string.screen_name_about_us), "m-help-a-aboutus.html");
                }
                break;
            case R.id.ll_user_setting://处理“我的设置”
                Navigator.startActivity(context, SettingsActivity.class, null);
                break;
            case R.id.tv_sign_out://点击“SignOut”按钮
                // Sign-out happens only after the user confirms in the dialog.
                showLogoutDialog();
                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Runs on every resume so counts and avatar reflect changes made in the screens opened
        // from this page.
        refreshAccount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView");
        // Matches the registration in onCreateContentView, so no events reach this fragment once
        // its views are gone.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Called with AccountRefreshEvent posts on the main thread; any action other than
     * "refresh_account" is ignored.
     */
    public void onEventMainThread(AccountRefreshEvent event) {
        String action = event.action;
        if ("refresh_account".equals(action)) {
            refreshAccount();
        }
    }

    public void openWallet() {
        // Reads the flag stored by showUserInfo from the last profile load; "0" asks the server
        // first, "1" opens the wallet at once, and any other value, including the empty default,
        // does nothing.
        String is_validated = PrefsHelper.getInstance().getString(context, "prefs_is_validated", "");
        if ("0".equals(is_validated)) {
            try {
                showLoading(0);
                // The validation request is asynchronous; the loading indicator shown just before
                // is hidden on success, failure, a JSON error or an exception thrown while
                // sending.
                ValidationApi.getInstance().requestValidation(context, getUserId(), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        Logger.i(TAG, "activity:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String jsonMsg = json.optString("_resultcode");
                            // The result code is compared as a string, so a response with
                            // "_resultcode" 200 opens the wallet and any other code or a missing
                            // field leads to the validation screen with the user's id and stored
                            // email.
                            if ("200".equals(jsonMsg)) {
                                Navigator.startActivity(context, WalletDetailActivity.class, null);
                            } else {
                                Navigator.openWalletValidation(context, getUserId(), PrefsHelper.getInstance().getString(context, "prefs_email", ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        hideLoading();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
            }
        } else if ("1".equals(is_validated)) {
            Navigator.startActivity(context, WalletDetailActivity.class, null);
        }
    }


    /**
     * 显示登出对话框
     */
    private void showLogoutDialog() {
        // Cancel only closes the dialog; all sign-out work is in the positive button's handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setMessage(R.string.logout_title);
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Ends the Facebook session, cancels pending API requests and wipes all stored
                // preferences before the other logout steps run.
                LoginManager.getInstance().logOut();
                ApiClient.getInstance(context).cancelAll();
                // The skip time is written as an empty string after clearAll, so it stays empty
                // afterwards instead of being removed.
                PrefsHelper.getInstance().clearAll(context);
                io.branch.referral.d.a().d();
                userStore.setUser(null);
                AccountManager.getInstance().logout(context);
                // Other components listening for "login_out" react to the sign-out through this
                // event.
                eventBus.post(new AppEvent("login_out"));
                //清除跳过按钮的时间
                PrefsHelper.getInstance().putString(context, "prefs_skip_timemillions","");
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Does nothing for a logged-out user, so the page keeps whatever initViews set.
     */
    public void refreshAccount() {
        //判断是否已经登陆，若已经登陆，去请求
        if (PrefsHelper.getInstance().isLoggedIn(context)) {
            Logger.i(TAG, "加载个人信息");
            requestProfile();
        }
    }

    private void requestProfile() {
        try {
            // Posts {"user_id": ...} as JSON to the user/get_profile endpoint and parses the reply
            // into a UserBaseModel.
            String url = UrlBuilder.build("user", "get_profile");
            JSONObject params = new JSONObject();
            params.put("user_id", getUserId());
            ApiClient.getInstance(context).postJson(url, params, UserBaseModel.class, new ResponseCallback<UserBaseModel>() {

                @Override
                public void onSuccess(UserBaseModel userBaseModel) {
                    // A reply without user_info leaves the stored data and the screen unchanged.
                    UserModel user = userBaseModel.user_info;
                    if (user != null) {
                        saveUser(user);
                        showUserInfo(user);
                    }
                }

                // Failures are ignored; the last shown values stay on screen until the next
                // refresh.
                @Override
                public void onFailure(IOException e) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUserInfo(final UserModel user) {
        String is_validated = user.is_validated;
        String name = user.firstname;
        String my_points = user.avaid_point;
        String imageUrl = user.avatar;
        String my_order_num = user.orders_count;
        String my_collect_num = user.favorite_count;
        String my_reviews_num = user.review_count;
        String my_coupon_num = user.getCoupon_count();

        if ("0".equals(is_validated)) {
            Logger.i(TAG, "用户未激活");
        } else if ("1".equals(is_validated)) {
            Logger.i(TAG, "用户已激活");
        }
        Logger.i(TAG, "review_count-->" + my_reviews_num);
        // Saves the validation flag that openWallet later checks; it is written even when null or
        // empty.
        PrefsHelper.getInstance().putString(context, "prefs_is_validated", is_validated);
        // Unlike initViews, this fallback also covers an empty name and "null" in any letter case,
        // taking the email part before "@".
        if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
            String userName = getEmail();
            userName = userName.contains("@") ? userName.substring(0, userName.indexOf("@")) : userName;
            name = userName;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // Inserts the slash that is missing between host and "public" in some avatar URLs;
            // other URLs pass through unchanged.
            imageUrl = imageUrl.replace("shop.example" + "public", "shop.example/public");
        }
        // Displays the avatar, with head_portrait configured in the display options as its
        // placeholder image.
        ImageLoader.getInstance().displayImage(imageUrl, iv_header, DensityUtil.getDisplayOptions(R.drawable.head_portrait));

        tv_name.setText(name);
        // Counts are shown as the server sent them, with no formatting or zero default.
        tv_my_points.setText(my_points);
        tv_my_orders.setText(my_order_num);
        tv_my_favorites.setText(my_collect_num);

        tv_my_reviews.setText(my_reviews_num);
        tvMyCoupon.setText(my_coupon_num);
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "test>>,resultCode:" + resultCode + ",requestCode:" + requestCode);
        // Only the photo flow started by the avatar click is handled here; the window brightness
        // is restored first, even when the user cancelled.
        if (requestCode == RequestCodes.PHOTO) {
            //改变弹出窗口的背景
            WindowManager.LayoutParams lp = getActivity().getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);

            Bitmap avatar = null;
            try {
                Logger.i(TAG, "已获取图片");
                if (resultCode == Activity.RESULT_OK) {
                    // A null data intent makes this call throw, and the exception is caught below
                    // so the screen keeps its current avatar.
                    String photo_type = data.getStringExtra("photo_type");
                    Logger.i(TAG, "photo_type-->" + photo_type);
                    // photo_type "1" means the image came back as a content URI in the intent; "2"
                    // means a camera shot written to the temp path.
                    if ("1".equals(photo_type)) {
                        // the image picker callback
                        Uri selectedImageUri = data.getData();
                        Logger.i(TAG, "已获取图片,selectedImageUri-->" + selectedImageUri);
                        // The picked image is decoded near avatar size, written to a file and
                        // uploaded by file name.
                        avatar = BitmapUtils.decodeUri(context, selectedImageUri, avatarHeight, avatarWidth);
                        String fileName = BitmapUtils.saveBitmap(avatar);
                        uploadAvatar(fileName);
                    } else if ("2".equals(photo_type)) { // 本地拍摄
                        // 相机拍完照后
                        String imageUri = PriceFormatter.getInstance().getTempPhotoPath();
                        // Skips the upload if the camera file was never written.
                        if (new File(imageUri).exists()) {
                            //有可能手机异常，照片未保存，此时退出
                            avatar = BitmapUtils.decodeFile(imageUri, avatarHeight, avatarWidth);
                            String fileName = BitmapUtils.saveBitmap(avatar);
                            uploadAvatar(fileName);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The upload works from the saved file name, so the decoded bitmap is recycled
                // here in every path once it has been saved.
                if (avatar != null && !avatar.isRecycled()) {
                    avatar.recycle();
                }
            }

        }
    }

    private void uploadAvatar(String avatar) {
        try {
            Logger.i(TAG, "上传用户头像,avatar-->" + avatar);
            // Shows a loading indicator for the whole upload; each callback path hides it.
            showLoading(R.string.loading);
            String user_id = getUserId();
            UploadApi.getInstance().uploadFile(context, user_id, avatar, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    Logger.i(TAG, "upload_image request succeed,responseString-->" + response);
                    try {
                        // Hiding first means the indicator goes away even if the response is not
                        // valid JSON.
                        hideLoading();
                        JSONObject json = new JSONObject(response);
                        // optInt gives 0 for a missing or non-numeric "_resultcode", which matches
                        // neither branch, so such replies only dismiss the loader.
                        int resultCode = json.optInt("_resultcode");
                        if (200 == resultCode) {
                            ToastHelper.getInstance(AccountNewFragment.this.context).show(R.string.success);
                            String avatar_url = json.optString("avatar_url");
                            // Clears any text drawn in the circle before the new picture is loaded
                            // into it.
                            iv_header.setCircleCenterText("");
                            ImageLoader.getInstance().displayImage(avatar_url, iv_header, DensityUtil.getDisplayOptions(R.drawable.head_portrait));
                            // Storing the new URL keeps the avatar after the screen is rebuilt;
                            // the next profile load may still replace it with the server's value.
                            PrefsHelper.getInstance().putString(context, "prefs_avatar", avatar_url);
                        } else if (1001 == resultCode) {
                            String message = json.optString("_msg");
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    dialoginterface.dismiss();
                                }
                            });
                            builder.setCancelable(true);
                            builder.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    hideLoading();
                    ToastHelper.getInstance(AccountNewFragment.this.context).show(R.string.failure);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        try {
            // FOCUS_UP scrolls to the very top of the content; a null or detached scroll view
            // throws, which is caught and only printed.
            main_scrollView.fullScroll(ScrollView.FOCUS_UP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
