/*
 * Builds and runs a dialog that binds a phone number to the account. showBindDialog inflates the
 * layout, picks the starting country, wires the buttons and shows the dialog. Sending a code and
 * saving both call validateInput first, which copies the inputs into phoneNumber and verifyCode,
 * so sendVerifyCode and submitBind use the values from the latest validation. submitBind posts the
 * number as "code-number" together with the code and a "1"/"0" consent flag; on status 0 it closes
 * the dialog and runs the success callback. applyCountry changes the selected dialing code and
 * labels from outside the dialog.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.account.phonezone.CountryCodeManager;
import com.valvato.app.gearbest.model.account.activity.ChoosePhoneZoneActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneDialog {
    /**
     * Recreated on each showBindDialog call; dialog is the last one shown and is closed by the
     * close icon or a successful bind.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private TextView phoneLine;
    private TextView phoneError;
    private TextView codeLine;
    private TextView codeError;
    private TextView countryNameText;
    private TextView phoneCodeText;

    /**
     * Created for each dialog; its result listener starts the send-code countdown or re-enables
     * the send button.
     */
    private CountryCodeManager countryManager;
    private ManagerCallbacks bindRequest;
    private BaseActivity activity;

    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Dialing code without the "+", set from the default country or by applyCountry; while it is
     * empty, validation fails on the phone field.
     */
    private String phoneCode;
    /**
     * Filled by validateInput, even when validation fails, and read afterwards by the send and
     * submit paths.
     */
    private String phoneNumber;
    private String verifyCode;
    private CheckBox receiveMsgCheck;

    /**
     * Run after a successful bind, once the dialog has been dismissed.
     */
    private ManagerCallbacks.ActionCallback successListener;


    /**
     * Shows a progress dialog and calls bindPhone, sending phoneCode and phoneNumber joined by
     * "-"; for example, "44" and "7700900" are sent as "44-7700900". Both callbacks return early
     * while the activity is finishing, before the progress dialog is dismissed.
     */
    public void submitBind() {
        activity.showProgressDialog();

        // "1" when the receive-messages box is checked, otherwise "0".
        String receive = receiveMsgCheck.isChecked() ? "1" : "0";
        AccountManager.getInstance().bindPhone(activity, phoneCode + "-" + phoneNumber, verifyCode, receive, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int responseCode, String object) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                // A null body or unparsable JSON leaves the dialog open with no message. A
                // non-zero status shows the server's msg in a toast and keeps the dialog open so
                // the user can correct the input.
                if (object != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        if (status == 0) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            if (successListener != null) {
                                successListener.run();
                            }
                        } else {
                            ToastHelper.getInstance(activity).showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int responseCode, @Nullable Exception object) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Marks exactly one field as wrong: red line and visible error on that one, neutral line and
     * hidden error on the other, which also clears any earlier error on the other field.
     */
    public void showFieldError(boolean isPhone) {

        if (isPhone) {
            phoneLine.setBackgroundColor(activity.getResources().getColor(R.color.red));
            phoneError.setVisibility(View.VISIBLE);

            codeLine.setBackgroundColor(activity.getResources().getColor(R.color.black_4));
            codeError.setVisibility(View.GONE);
        } else {
            phoneLine.setBackgroundColor(activity.getResources().getColor(R.color.black_4));
            phoneError.setVisibility(View.GONE);

            codeLine.setBackgroundColor(activity.getResources().getColor(R.color.red));
            codeError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires showBindDialog to have run first so the text views exist; the zone label reads "+ "
     * followed by the code, such as "+ 44".
     */
    public void applyCountry(CountryModel model) {
        phoneCode = model.phoneCode;
        phoneCodeText.setText("+ " + phoneCode);
        countryNameText.setText(model.countryCode);
    }

    /**
     * Returns without a dialog while the activity is finishing, and checks again just before
     * showing, after all the wiring below.
     */
    public void showBindDialog(BaseActivity activity, ManagerCallbacks.Marker marker, ManagerCallbacks.ActionCallback successListener) {
        if (GearbestUtil.isActivityFinishing(activity)) {
            return;
        }

        this.activity = activity;
        this.successListener = successListener;

        List<CountryModel> countryModelList = activity.getCountryModelList();
        String countryCode = activity.getCountryCode();

        builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_phone, null);

        GBButton saveBtn = layout.findViewById(R.id.save_btn);
        RelativeLayout selectCounrty = layout.findViewById(R.id.rl_country_container);
        countryNameText = layout.findViewById(R.id.tv_country_name);
        phoneCodeText = layout.findViewById(R.id.tv_country_zone);
        phoneLine = layout.findViewById(R.id.tv_phone_line);
        phoneError = layout.findViewById(R.id.tv_phone_error_tips);
        codeLine = layout.findViewById(R.id.tv_code_line);
        codeError = layout.findViewById(R.id.tv_code_error_tips);
        phoneInput = layout.findViewById(R.id.et_phone_number);
        codeInput = layout.findViewById(R.id.et_code);
        receiveMsgCheck = layout.findViewById(R.id.cb_receive_msg);
        ImageView closeIv = layout.findViewById(R.id.iv_close);
        final CountTimeTextView sendView = layout.findViewById(R.id.tv_send);
        final TextView titleView = layout.findViewById(R.id.title_password_tv);

        countryManager = new CountryCodeManager(activity);
        bindRequest = new ManagerCallbacks();

        // When no country matches, phoneCode and the labels keep their earlier values, which are
        // null on first use.
        CountryModel currentModel = countryManager.getCountry(countryModelList, countryCode);
        if (currentModel != null) {
            phoneCode = currentModel.phoneCode;
            countryNameText.setText(currentModel.countryCode);
            phoneCodeText.setText("+ " + phoneCode);
        }

        // Message consent starts unchecked when getIsEUCountry returns 1 and checked for any other
        // value.
        if (activity.getIsEUCountry() == 1) {
            receiveMsgCheck.setChecked(false);
        } else {
            receiveMsgCheck.setChecked(true);
        }

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        selectCounrty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when more than one country is selectable; its result comes
                // back to the activity's onActivityResult with request code 11.
                if (countryManager.selectedCountries.size() > 1) {
                    activity.startActivityForResult(ChoosePhoneZoneActivity.getStartIntent(activity, 0), 11);
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeat taps don't send twice. It is enabled again when
                // validation fails, when the request reports an error, or when the countdown ends.
                // This validation skips the code field.
                sendView.setClickable(false);
                if (!validateInput(false)) {
                    sendView.setClickable(true);
                    return;
                }

                countryManager.sendVerifyCode(phoneCode + "-" + phoneNumber, 2, "", "");
            }
        });

        countryManager.setListener(new CountryCodeManager.ResultCallback() {
            @Override
            public void onSuccess() {
                // A 60000 ms countdown. Integer division shows whole seconds, so 42500 ms left
                // displays "42 s". The button stays unclickable until onFinish restores the send
                // label.
                sendView.start2(60000, new CountTimeTextView.CountTimeListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {
                        sendView.setText(millisUntilFinished / 1000 + " s");
                    }

                    @Override
                    public void onFinish() {
                        sendView.setClickable(true);
                        sendView.setText(R.string.send);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                sendView.setClickable(true);
                ToastHelper.getInstance(activity).showMessage(msg);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving also requires a non-empty verification code.
                if (!validateInput(true)) {
                    return;
                }

                submitBind();
            }
        });

        if (GearbestUtil.isActivityFinishing(activity)) {
            return;
        }

        builder.setView(layout);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Checks in this order: phone not empty, phone length from 2 to 18, dialing code set, and,
     * only when checkCode is true, code not empty. The first three failures mark the phone field
     * and the last marks the code field; "1" fails on length while "12" passes. If all checks
     * pass, the network check decides the result.
     */
    public boolean validateInput(boolean checkCode) {
        phoneNumber = phoneInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            showFieldError(true);
            return false;
        }
        if (phoneNumber.length() < 2 || phoneNumber.length() > 18) {
            showFieldError(true);
            return false;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            showFieldError(true);
            return false;
        }
        if (checkCode && TextUtils.isEmpty(verifyCode)) {
            showFieldError(false);
            return false;
        }

        return GearbestUtil.checkNetworkConnected(activity, true);
    }
}
