/*
 * Shows a dialog that verifies a cash-on-delivery order by SMS code. The user can request a code,
 * type it, and submit it to obtain a COD token. showCodVerify must run first, because it sets the
 * activity, callback, dialog and views that the other methods use. sendCode asks AccountManager to
 * send the SMS and, on status "0", startCountdown locks the resend button for the time the server
 * returns. submitCode sends the typed code and, on receiving a token, passes it to
 * CodTokenCallback and closes the dialog. canResend is shared between the resend click handler and
 * the countdown.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeDialog {

    private BaseActivity activity;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private TextView countryPhoneView;
    private TextView priceTipsView;
    private EditText phoneInput;
    private EditText codeInput;
    private CountTimeTextView resendView;
    /**
     * Filled by validateInput and read by submitCode, so validation must run before each submit.
     */
    private String code;
    private CodTokenCallback callback;

    /**
     * Blocks resend clicks while a countdown runs; startCountdown clears it and its onFinish sets
     * it again.
     */
    private boolean canResend;

    /**
     * sendCode and submitCode both receive countryAndPhone as passed in, not the contents of
     * phoneInput.
     */
    public void showCodVerify(BaseActivity activity, String countryAndPhone, String countryName, String orderNo, String totalPrice, CodTokenCallback callback) {
        this.activity = activity;
        this.callback = callback;
        dialogBuilder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_send_msg, null);
        GBButton btnSave = view.findViewById(R.id.save_btn);
        countryPhoneView = view.findViewById(R.id.tv_country_and_phone);
        priceTipsView = view.findViewById(R.id.tv_price_tips);
        phoneInput = view.findViewById(R.id.et_phone_number);
        codeInput = view.findViewById(R.id.et_code);
        resendView = view.findViewById(R.id.tv_resend);
        ImageView closeView = view.findViewById(R.id.iv_close);

        // totalPrice is inserted into the localized tips format string.
        String priceTips = String.format(activity.getString(R.string.txt_cod_price_tips), totalPrice);
        priceTipsView.setText(priceTips);

        // Save stays disabled until the code field has text.
        btnSave.setEnabled(false);
        canResend = true;
        resendView.setClickable(true);
        resendView.setText(R.string.send_sms);
        resendView.setBackgroundResource(R.drawable.orange_add_selector);
        resendView.setTextColor(activity.getResources().getColor(R.color.black));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        if (!TextUtils.isEmpty(countryAndPhone)) {
            // Example: "+44-7700900123" shows "<countryName>  +44" and puts "7700900123" in the
            // input. A value without exactly one dash goes whole into the input and leaves the
            // country label untouched.
            String[] split = countryAndPhone.split("-");
            if (split.length == 2) {
                String countryCode = split[0];
                String phone = split[1];

                countryPhoneView.setText(countryName + "  " + countryCode);
                phoneInput.setText(phone);
            } else {
                phoneInput.setText(countryAndPhone);
            }
        }

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps during a countdown.
                if (!canResend) return;

                sendCode(countryAndPhone, orderNo);
            }
        });


        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text enables save, even spaces. validateInput trims, so "  " passes the
                // button but fails validation with a toast.
                btnSave.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateInput()) {
                    return;
                }

                submitCode(countryAndPhone, orderNo);
            }
        });

        dialogBuilder.setView(view);
        // The dialog exists only from here on, which is why the close listener checks for null.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    public boolean validateInput() {
        code = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastHelper.with(activity).show(R.string.txt_code_error);
            return false;
        }

        if (!GearbestUtil.checkNetworkConnected(this.activity, true)) {
            return false;
        }

        return true;
    }

    public void submitCode(String countryPhone, String orderNo) {
        activity.showProgressDialog();
        // Inside the callbacks the parameter code hides the field. The field was already read when
        // the request was built.
        AccountManager.getInstance().checkCodSms(activity, countryPhone, code, orderNo, new ResponseCallback<String>() {
            @Override
            public void onFailure(int code, @Nullable Object volleyError, int type, @Nullable Exception e) {
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(int code, @Nullable Object headers, int type, String data) {
                activity.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.optString("status");
                    // Only status "0" with a non-empty codToken and a callback closes the dialog.
                    // Other statuses show the server's msg. A success with no token leaves the
                    // dialog open without a message.
                    if ("0".equals(status)) {
                        JSONObject dataobject = jsonObject.optJSONObject("data");
                        if (dataobject != null) {
                            String codToken = dataobject.optString("codToken");
                            if (!TextUtils.isEmpty(codToken) && callback != null) {
                                callback.onTokenReceived(codToken);
                                if (dialog != null) dialog.dismiss();
                            }
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastHelper.with(activity).show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    activity.dismissProgressDialog();
                }
            }
        });
    }

    //发送短信接口
    public void sendCode(String countryPhone, String orderNo) {
        activity.showProgressDialog();
        AccountManager.getInstance().sendCodSms(activity, countryPhone, orderNo, new ResponseCallback<String>() {
            @Override
            public void onFailure(int code, @Nullable Object volleyError, int type, @Nullable Exception e) {
                activity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(int code, @Nullable Object headers, int type, String data) {
                activity.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    JSONObject dataobject = jsonObject.optJSONObject("data");

                    if ("0".equals(status)) {
                        //开始倒计时
                        if (dataobject != null) {
                            // A missing leftSeconds reads as 0, which startCountdown turns into 60
                            // seconds.
                            int leftSeconds = dataobject.optInt("leftSeconds");
                            startCountdown(leftSeconds);
                        }
                    } else {
                        // A non-zero status shows the server msg and starts no countdown, so
                        // resend stays available.
                        ToastHelper.with(activity).show(msg);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    activity.dismissProgressDialog();
                }
            }
        });
    }

    public void startCountdown(int leftSeconds) {
        resendView.setClickable(false);
        resendView.setBackgroundResource(R.drawable.bg_color_light_gray);
        resendView.setTextColor(activity.getResources().getColor(R.color.black_bababa));
        canResend = false;
        // Example: 30 gives 30000 ms, while 0 or a negative value gives 60000 ms.
        resendView.start2(leftSeconds > 0 ? leftSeconds * 1000 : 60 * 1000L, new CountTimeTextView.CountTimeListener() {

            @Override
            public void onTick2(long millisUntilFinished) {
                // Integer division shows whole seconds, e.g. 29500 ms becomes "29 s".
                resendView.setText(millisUntilFinished / 1000 + " s");

            }

            @Override
            public void onFinish() {
                // Restores the clickable look. The text becomes the resend string rather than the
                // initial send_sms label.
                canResend = true;
                resendView.setClickable(true);
                resendView.setText(R.string.set_wallet_password_resend);
                resendView.setBackgroundResource(R.drawable.orange_add_selector);
                resendView.setTextColor(activity.getResources().getColor(R.color.black));
            }
        });
    }

    public interface CodTokenCallback {
        public void onTokenReceived(String codToken);
    }

}
