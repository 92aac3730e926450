/*
 * Handles two G-wallet payment-password flows, chosen by the "comeType" intent extra: "1" changes
 * a known password, and any other value, including a missing extra, resets it with an emailed
 * code. init binds the views with ButterKnife and reads the extras. setupView then relabels the
 * shared fields and shows or hides the confirmation or code input to suit the mode. onClick sends
 * the confirm button to checkAndConfirmPassword or submitFindPassword; each validates the input
 * and then posts to payment/wallet/change-password or payment/wallet/password-save. Both succeed
 * by posting an OrderEvent to eventBus and finishing, a second button asks AccountManager to
 * resend the email, and every request reports its timing to TraceReporter.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeWalletPasswordActivity extends BaseActivity{
    @BindView(R.id.original_pwd_et)
    ClearEditTextView originalPwdEt;
    @BindView(R.id.new_pwd_et)
    ClearEditTextView newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    ClearEditTextView confirmPwdEt;
    /**
     * In reset mode this field holds the emailed code; in change mode it is hidden and
     * confirmPwdEt is shown instead.
     */
    @BindView(R.id.confirm_pwd_code)
    ClearEditTextView confirmCode;
    @BindView(R.id.confirm_edit_bt)
    Button configEditBt;
    @BindView(R.id.original_pwd)
    TextView originalPwd;
    @BindView(R.id.new_pwd)
    TextView newPwd;
    @BindView(R.id.confirm_pwd)
    TextView confirmPwd;
    /**
     * Although bound to the go_to_my_account id, this button triggers resendEmailCode through
     * onClick.
     */
    @BindView(R.id.go_to_my_account)
    Button resendCode;
    @BindView(R.id.tv_email_address_tips)
    TextView tvEmailTips;
    @BindView(R.id.tv_set_up_password_tips)
    TextView tvSetPwdTips;
    @BindView(R.id.tv_changed_pwd_tips)
    TextView tvChangePwdTips;
    @BindView(R.id.ll_address_container)
    LinearLayout tipsContainer;
    @BindView(R.id.ll_change_tips_container)
    LinearLayout changedTipsContainer;

    private String originalPassword;
    private String newPassword;
    /**
     * Holds the confirmation password in change mode (from confirmPwdEt) or the emailed code in
     * reset mode (from confirmCode), so what it means depends on comeType.
     */
    private String confirmToken;
    /**
     * Read in init; only the exact string "1" selects change mode in both onClick and setupView.
     */
    private String comeType;
    /**
     * Taken from the intent, or from getEmail() when that extra is empty; setupView masks it and
     * needs it non-null and containing "@".
     */
    private String email;
    /**
     * Assigned in init and used only in the two success callbacks, so init must run before any
     * request completes.
     */
    private EventBus eventBus;
    public static final String TAG = "ChangeWalletPasswordActivity";

    @OnClick({R.id.confirm_edit_bt, R.id.go_to_my_account})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_edit_bt://修改密码

                // The constant goes first in "1".equals(comeType), so a null comeType just falls
                // into the reset branch.
                if("1".equals(comeType)){
                    checkAndConfirmPassword();
                }else {
                    submitFindPassword();
                }
                break;
            case R.id.go_to_my_account://重新发送邮件
                resendEmailCode();
                break;
            default:
                break;
        }
    }

    //重新发送邮件
    private void resendEmailCode() {
        showProgressDialog();
        try {
            final long startTime=System.currentTimeMillis();
            // The argument "1" goes to sendWalletEmail unchanged. Unlike the other two requests,
            // this one shows a failure toast both on transport failure and on a bad response.
            AccountManager.getInstance().sendWalletEmail(activityContext, "1", new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestID, @Nullable Object requestTag, int responseCode, @Nullable Exception exception) {
                    dismissProgressDialog();
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                    TraceReporter.forActivity(ChangeWalletPasswordActivity.this).trackRpc("alter_wallet_pwd",
                            "send_email",startTime,"payment/wallet/send-email",null,false);
                }

                @Override
                public void onSuccess(int requestID, @Nullable Object requestTag, int retryCount, String responseString) {
                    LogUtils.logDebugWithTag(TAG,"resend_email_valify request succeed,responseString-->"+responseString);
                    TraceReporter.forActivity(ChangeWalletPasswordActivity.this).trackRpc("alter_wallet_pwd",
                            "send_email",startTime,"payment/wallet/send-email",null,true);
                    try {
                        JSONObject json=new JSONObject(responseString);
                        int status=json.optInt("status");
                        String msg=json.optString("msg");
                        if(status==0){
                            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.success));
                        }else{
                            if(!TextUtils.isEmpty(msg)) {
                                ToastHelper.getInstance(activityContext).showShort(msg);
                            }else{
                                ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                            }
                        }
                    }catch (Exception e){
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                    }finally {
                        dismissProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //找回支付密码
    private void submitFindPassword() {
        // In reset mode setupView labels originalPwdEt as the password and newPwdEt as its
        // confirmation, so these two are passed to checkFindPassword as newPass and reEnterPass.
        originalPassword = originalPwdEt.getText();
        newPassword = newPwdEt.getText();
        confirmToken = confirmCode.getText();
        if (!checkFindPassword(originalPassword,newPassword,confirmToken)) {
            return;
        }
        findPassword();
    }

    //检查输入
    private boolean checkChangePassword(String originalPass, String newPass, String reEnterPass) {
        if (originalPass == null || "".equals(originalPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_password_empty_tips));
            originalPwdEt.requestFocus();
            return false;
        }

        if (newPass.length() < 6 || newPass.length()>10) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.wallet_pwd_length));
            newPwdEt.requestFocus();
            return false;
        }

        //新旧密码不能相同
        if (newPass.equals(originalPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_two_password_cant_be_the_same_tips));
            newPwdEt.requestFocus();
            return false;
        }


        if (!newPass.equals(reEnterPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_password_not_match));
            confirmPwdEt.requestFocus();
            return false;
        }

        return true;
    }

    //找回支付密码检查
    private boolean checkFindPassword(String newPass, String reEnterPass,String code) {
        if (newPass.length() < 6 || newPass.length()>10) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.wallet_pwd_length));
            newPwdEt.requestFocus();
            return false;
        }

        if(code==null || "".equals(code)){
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_code_empty_tips));
            confirmCode.requestFocus();
            return false;
        }

        if (!newPass.equals(reEnterPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_password_not_match));
            newPwdEt.requestFocus();
            return false;
        }

        return true;
    }

    //修改支付密码
    public void changePassword() {
        // Only oldPassword and password are sent; the confirmation was compared locally in
        // checkChangePassword and stays on the device.
        showProgressDialog();
        ArrayMap<String, String> map=new ArrayMap<>();
        map.put("oldPassword", originalPassword);
        map.put("password", newPassword);
        final long startTime=System.currentTimeMillis();
        RequestClient.getInstance(activityContext).post("payment/wallet/change-password", map, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestID, @Nullable Object requestTag, int responseCode, @Nullable Exception exception) {
                dismissProgressDialog();
                ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.failure));
                TraceReporter.forActivity(ChangeWalletPasswordActivity.this).trackRpc("alter_wallet_pwd",
                        "change_pwd", startTime, "payment/wallet/change-password", null, false);
            }

            @Override
            public void onSuccess(int requestID, @Nullable Object requestTag, int retryCount, String stringResult) {
                dismissProgressDialog();
                TraceReporter.forActivity(ChangeWalletPasswordActivity.this).trackRpc("alter_wallet_pwd",
                        "change_pwd", startTime, "payment/wallet/change-password", null, true);
                try {
                    JSONObject json = new JSONObject(stringResult);
                    int statusCode = json.optInt("status");
                    String statusMsg = json.optString("msg");

                    // Success needs status 0, a "data" object and an "errorCount" of 0. A status-0
                    // reply without "data" shows nothing and keeps the screen open; a non-zero
                    // count shows the server's msg.
                    if (statusCode == 0) {
                        JSONObject data=json.optJSONObject("data");
                        if(data!=null){
                            int count=data.optInt("errorCount");
                            if(count==0){
                                ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.success));
                                eventBus.post(new OrderEvent(2456));
                                // The screen finishes without setResult, unlike findPassword, so a
                                // caller waiting for a result gets the default one here.
                                finish();
                            }else {
                                ToastHelper.getInstance(activityContext).showShort(statusMsg);
                            }
                        }
                    } else {
                        ToastHelper.getInstance(activityContext).showShort(statusMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                }
            }
        });
    }

    public void checkAndConfirmPassword() {

        originalPassword = originalPwdEt.getText();
        newPassword = newPwdEt.getText();
        // In change mode the third input is confirmPwdEt, so confirmToken carries the confirmation
        // password and not a code.
        confirmToken = confirmPwdEt.getText();

        //检查格式
        if (!checkChangePassword(originalPassword, newPassword, confirmToken)) {
            return;
        }

        changePassword();
    }

    //找回G_wallet密码
    public void findPassword() {
        showProgressDialog();
        ArrayMap<String, String> map=new ArrayMap<>();
        // "password" takes newPwdEt's text and "confirmPassword" takes originalPwdEt's.
        // checkFindPassword has already required the two to be equal, so both keys carry the same
        // value.
        map.put("password", newPassword);
        map.put("confirmPassword", originalPassword);
        map.put("token", confirmToken);
        final long startTime=System.currentTimeMillis();
        RequestClient.getInstance(activityContext).post("payment/wallet/password-save", map, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestID, @Nullable Object requestTag, int responseCode, @Nullable Exception exception) {
                dismissProgressDialog();
                ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.failure));
                TraceReporter.forActivity(ChangeWalletPasswordActivity.this).trackRpc("alter_wallet_pwd",
                        "save_pwd", startTime, "payment/wallet/password-save", null, false);
            }

            @Override
            public void onSuccess(int requestID, @Nullable Object requestTag, int retryCount, String stringResult) {
                dismissProgressDialog();
                TraceReporter.forActivity(ChangeWalletPasswordActivity.this).trackRpc("alter_wallet_pwd",
                        "save_pwd", startTime, "payment/wallet/password-save", null, true);
                try {
                    JSONObject json = new JSONObject(stringResult);
                    int statusCode = json.optInt("status");
                    String statusMsg = json.optString("msg");

                    if (statusCode == 0) {
                        ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.success));
                        eventBus.post(new OrderEvent(2456));
                        // RESULT_OK tells a caller that started this screen for a result that the
                        // reset succeeded.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.getInstance(activityContext).showShort(statusMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                }
            }
        });
    }

    @Override
    protected void init() {
        // Binding must happen before any @BindView field is touched; setupView and onClick rely on
        // it.
        ButterKnife.bind(this);
        setTitle(R.string.my_g_wallet);
        // setElevation exists only from API 21, so older devices keep the toolbar's default look.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getToolbar().setElevation(0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Intent intent = getIntent();
        comeType = intent.getStringExtra("comeType");
        email = intent.getStringExtra("email");
        if(TextUtils.isEmpty(email)){
            email=getEmail();
        }
        // The instance from EventBus.getDefault() is kept so that both success callbacks post to the same
        // object.
        eventBus=EventBus.getDefault();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupView() {
        // Each label's first character (span 0 to 1) is colored red. If a span cannot be set, the
        // exception is caught and the labels stay uncolored, since the setText fallbacks below
        // catch only exceptions from setText.
        SpannableString priceStr0=new SpannableString(getResources().getString(R.string.original_pwd));
        SpannableString priceStr1=new SpannableString(getResources().getString(R.string.new_pwd));
        SpannableString priceStr2=new SpannableString(getResources().getString(R.string.confirm_pwd));
        SpannableString priceStr3=new SpannableString(getResources().getString(R.string.text_valide_code));
        SpannableString priceStr4=new SpannableString(getResources().getString(R.string.text_password));
        SpannableString priceStr5=new SpannableString(getResources().getString(R.string.text_confirm_password));
        try {
            priceStr0.setSpan(new ForegroundColorSpan(getCompatColor(R.color.red_ec0e0e)), 0, 1,0 );
            priceStr1.setSpan(new ForegroundColorSpan(getCompatColor(R.color.red_ec0e0e)), 0, 1,0 );
            priceStr2.setSpan(new ForegroundColorSpan(getCompatColor(R.color.red_ec0e0e)), 0, 1,0 );
            priceStr3.setSpan(new ForegroundColorSpan(getCompatColor(R.color.red_ec0e0e)), 0, 1,0 );
            priceStr4.setSpan(new ForegroundColorSpan(getCompatColor(R.color.red_ec0e0e)), 0, 1,0 );
            priceStr5.setSpan(new ForegroundColorSpan(getCompatColor(R.color.red_ec0e0e)), 0, 1,0 );
        }catch (Exception e){
            e.printStackTrace();
        }
        //获取邮件地址
        String tips1=getResources().getString(R.string.txt_sent_email_to_account);
        int index=email.indexOf("@")-1;
        String emailPart=email.substring(index,email.length());
        String showEmail=email.substring(0,1) + "***"+emailPart;
        String tips2=getResources().getString(R.string.text_wallet_email_tips_after);
        SpannableString emailSpan=new SpannableString(tips1+showEmail+tips2);
        try {
            emailSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8137")), tips1.length(), (tips1+showEmail).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        }catch (Exception e){
            e.printStackTrace();
        }
        // Change mode hides the email tip and the code input, shows the confirmation input and
        // gives the bottom tip a different text, padding and background.
        if("1".equals(comeType)){
            try {
                originalPwd.setText(priceStr0);
                newPwd.setText(priceStr1);
                confirmPwd.setText(priceStr2);
            }catch (Exception e){
                originalPwd.setText(R.string.original_pwd);
                newPwd.setText(R.string.new_pwd);
                confirmPwd.setText(R.string.confirm_pwd);
            }
            tipsContainer.setVisibility(View.GONE);
            tvSetPwdTips.setVisibility(View.GONE);
            confirmPwdEt.setVisibility(View.VISIBLE);
            confirmCode.setVisibility(View.GONE);
            tvChangePwdTips.setPadding(8,0,10,18);
            tvChangePwdTips.setText(getResources().getString(R.string.text_changed_pwd_tips));
            changedTipsContainer.setBackgroundColor(getResources().getColor(R.color.white_8));
        }else {
            tvSetPwdTips.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            confirmPwdEt.setVisibility(View.GONE);
            confirmCode.setVisibility(View.VISIBLE);
            try {
                confirmPwd.setText(priceStr3);
                originalPwd.setText(priceStr4);
                newPwd.setText(priceStr5);
                tvEmailTips.setText(emailSpan);
            }catch (Exception e){
                // If setting the spanned text throws, the plain resource strings and the uncolored
                // email sentence are shown instead.
                confirmPwd.setText(R.string.text_valide_code);
                originalPwd.setText(R.string.text_password);
                newPwd.setText(R.string.text_confirm_password);
                tvEmailTips.setText(tips1+showEmail+tips2);
            }
        }
    }
}
