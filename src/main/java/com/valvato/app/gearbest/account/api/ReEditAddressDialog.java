/*
 * Shows an AlertDialog with one input row per ReEditAddressModel and posts the edited values to
 * /checkout/address/save. Each keystroke is checked against the model's regex, and the text and a
 * 0/1 isValid flag are written back into that model. The confirm button is enabled only while no
 * model in the list has isValid 0. A field such as "firstName,lastName" gets a two-input row; its
 * two values are stored joined by a comma, and submitAddress splits them back into two parameters.
 * addressId, firstValue and secondValue are instance state, so showEditDialog must run before
 * submitAddress.
 */
package com.valvato.app.gearbest.account.api;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.bean.ReEditAddressModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class ReEditAddressDialog {


    /**
     * Scratch values overwritten by every two-input row while building and by each of its
     * watchers, so only the most recent write survives.
     */
    public String firstValue;
    public String secondValue;
    /**
     * Set by showEditDialog and sent by submitAddress as the addressId parameter.
     */
    public String addressId;


    /**
     * 提交收货地址修改信息
     */
    private void submitAddress(final CreateOrderActivity activity, final Dialog dialog, List<ReEditAddressModel> dataModels) {
        // The progress shown here is dismissed in both callbacks, unless the activity is finishing
        // by then.
        activity.showProcess();
        Map<String, String> params = new ArrayMap<>();
        params.put("addressId", addressId);
        // Models with a null field are skipped. A comma field is split into two parameters, so
        // field "firstName,lastName" with value "Ann,Lee" sends firstName=Ann and lastName=Lee;
        // parts after the second are ignored.
        for (ReEditAddressModel reEditAddressModel : dataModels) {
            if (reEditAddressModel.field != null) {
                if (reEditAddressModel.field.contains(",")) {
                    String[] keys = reEditAddressModel.field.split(",");
                    String[] values = reEditAddressModel.value.split(",");
                    params.put(keys[0], values[0]);
                    params.put(keys[1], values[1]);
                } else {
                    params.put(reEditAddressModel.field, reEditAddressModel.value);
                }

            }
        }

        RequestClient.getInstance(activity).post("/checkout/address/save", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int repeatCount, String content) {
                // A finishing activity gets no toast and no dialog changes.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only status 0 closes the dialog. Otherwise the server's _msg, or the timeout
                    // string if there is none, is shown and the dialog stays open for another try.
                    if (jsonObject.optInt("status") == 0) {
                        dialog.dismiss();
                        ToastHelper.getInstance(activity).showResource(R.string.success);
                    } else {
                        ToastHelper.getInstance(activity).showText(jsonObject.optString("_msg", activity.getString(R.string.request_timeout_str)));
                    }
                } catch (Exception e) {
                    // An unparsable response is reported with the same timeout message as a
                    // network failure.
                    e.printStackTrace();
                    ToastHelper.getInstance(activity).showResource(R.string.request_timeout_str);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int repeatCount, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showResource(R.string.request_timeout_str);
            }
        });
    }

    /**
     * 显示地址编辑框
     */
    public void showEditDialog(final CreateOrderActivity activity, String addressId, final List<ReEditAddressModel> dataModels) {
        // Builds one row per non-null model into the container, wires validation watchers, shows
        // the dialog and attaches the button handlers.
        if (GearbestUtil.isActivityFinishing(activity)) {
            return;
        }
        this.addressId = addressId;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //不需要使用layoutManager
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_re_edit_address, null);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_cancel);
        final Button sureBtn = (Button) dialogView.findViewById(R.id.btn_sure);
        LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.edit_address_container);
        // isValid is only recomputed inside the text watchers, so confirm stays disabled until the
        // user edits some field, even if every starting value would pass.
        sureBtn.setEnabled(false);
        for (final ReEditAddressModel dataModel : dataModels) {

            // Null models are skipped when building rows.
            if (dataModel==null){
                continue;
            }
            String field_ = dataModel.field;
            String[] split_Field = field_.split(",");
            // A field like "firstName,lastName" gets a two-input row; a missing second part of its
            // value starts out empty.
            if (split_Field.length > 1) {
                String value_ = dataModel.value;
                String[] split_Value = value_.split(",");
                // A value with no comma leaves the second input empty.
                firstValue = split_Value[0];
                secondValue = split_Value.length > 1 ? split_Value[1] : "";
                View view_ = LayoutInflater.from(activity).inflate(R.layout.item_re_edit_address_2, null);
                final ClearEditText etInput_ = (ClearEditText) view_.findViewById(R.id.et_error_input);
                TextView tvTitle_ = (TextView) view_.findViewById(R.id.tv_error_title);
                final ClearEditText etInput_2 = (ClearEditText) view_.findViewById(R.id.et_error_input_2);
                TextView tvTitle_2 = (TextView) view_.findViewById(R.id.tv_error_title_2);
                final TextView tvTips = (TextView) view_.findViewById(R.id.tv_error_tips);
                // Known names get localized titles, compared ignoring case; any other field name
                // is shown as it is.
                if ("firstName".equalsIgnoreCase(split_Field[0])) {
                    tvTitle_.setText(R.string.first_name);
                } else {
                    tvTitle_.setText(split_Field[0]);
                }
                if ("lastName".equalsIgnoreCase(split_Field[1])) {
                    tvTitle_2.setText(R.string.last_name);
                } else {
                    tvTitle_2.setText(split_Field[1]);
                }
                // Text is set before the watchers are added, so the prefilled values do not
                // trigger validation.
                etInput_.setText(firstValue);
                etInput_2.setText(secondValue);
                etInput_.setLineStyle(activity.getResources().getColor(R.color.style_color_accent),true);
                etInput_2.setLineStyle(activity.getResources().getColor(R.color.style_color_accent),true);
                // Each row starts looking invalid, with its tip visible and an accent underline,
                // until its text changes.
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(dataModel.tips);

                etInput_.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Both inputs are trimmed and joined, so "Ann" and " Lee " give
                            // "Ann,Lee", which is matched against the regex as a whole. If either
                            // side is blank, the row is invalid without consulting the regex.
                            firstValue = s.toString().trim();
                            secondValue = etInput_2.getText().toString().trim();
                            StringBuilder sb = new StringBuilder();
                            sb.append(firstValue);
                            sb.append(",");
                            sb.append(secondValue);
                            boolean isValid = false;
                            if (!StringUtils.isBlankOrNull(firstValue) && !StringUtils.isBlankOrNull(secondValue)) {
                                isValid = Pattern.matches(dataModel.regex, sb.toString());
                            }
                            tvTips.setVisibility(isValid ? View.GONE : View.VISIBLE);
                            etInput_.setLineStyle(activity.getResources().getColor(isValid ? R.color.gray_7 : R.color.style_color_accent),true);
                            etInput_2.setLineStyle(activity.getResources().getColor(!isValid ? R.color.style_color_accent : R.color.gray_7),true);
                            // The model value is updated even when invalid, so the latest text is
                            // kept; only isValid records whether it passed.
                            dataModel.value = sb.toString();
                            dataModel.isValid = isValid ? 1 : 0;
                        } catch (PatternSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Re-evaluates the whole list, not just this row, so any single model with
                        // isValid 0 keeps confirm disabled.
                        sureBtn.setEnabled(true);
                        for (ReEditAddressModel model : dataModels) {
                            if (model.isValid == 0) {
                                sureBtn.setEnabled(false);
                                break;
                            }
                        }
                    }
                });
                etInput_2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Mirrors the first watcher, but reads the first input from its view
                            // and takes the second from the changed text.
                            firstValue = etInput_.getText().toString().trim();
                            secondValue = s.toString().trim();
                            StringBuilder sb = new StringBuilder();
                            sb.append(firstValue);
                            sb.append(",");
                            sb.append(secondValue);
                            boolean isValid = false;
                            if (!StringUtils.isBlankOrNull(firstValue) && !StringUtils.isBlankOrNull(secondValue)) {
                                isValid = Pattern.matches(dataModel.regex, sb.toString());
                            }
                            tvTips.setVisibility(isValid ? View.GONE : View.VISIBLE);
                            etInput_.setLineStyle(activity.getResources().getColor(isValid ? R.color.gray_7 : R.color.style_color_accent),true);
                            etInput_2.setLineStyle(activity.getResources().getColor(!isValid ? R.color.style_color_accent : R.color.gray_7),true);
                            dataModel.value = sb.toString();
                            dataModel.isValid = isValid ? 1 : 0;
                        } catch (PatternSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        sureBtn.setEnabled(true);
                        for (ReEditAddressModel model : dataModels) {
                            if (model.isValid == 0) {
                                sureBtn.setEnabled(false);
                                break;
                            }
                        }
                    }
                });

                container.addView(view_);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_re_edit_address, null);
                final ClearEditText etInput = (ClearEditText) view.findViewById(R.id.et_error_input);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_error_title);
                final TextView tvTips = (TextView) view.findViewById(R.id.tv_error_tips);
                etInput.setLineStyle(activity.getResources().getColor(R.color.style_color_accent),true);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(dataModel.tips);
                // Chooses a title per field name; firstName is the only case that hides the tip
                // from the start.
                switch (dataModel.field) {
                    case "addressLine1":
                        tvTitle.setText(R.string.address_line1);
                        break;
                    case "addressLine2":
                        tvTitle.setText(R.string.address_line2);
                        break;
                    case "addressLine3":
                        tvTitle.setText(R.string.tip_address_line3);
                        break;
                    case "addressLine4":
                        tvTitle.setText(R.string.tip_address_line4);
                        break;
                    case "lastName":
                        tvTitle.setText(R.string.last_name);
                        break;
                    case "phone":
                        tvTitle.setText(activity.getString(R.string.phone_number) + ":");
                        break;
                    case "postalCode":
                        tvTitle.setText(R.string.zip_postal_code);
                        break;
                    case "firstName":
                        tvTitle.setText(R.string.first_name);
                        tvTips.setVisibility(View.GONE);
                        break;
                    default:
                        tvTitle.setText(dataModel.field);
                        break;
                }
                // Set before the watcher is attached, so the initial value is not validated.
                etInput.setText(dataModel.value);

                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // This specific pattern is rewritten in the model to require one to
                            // five characters, and later checks use the rewritten form.
                            if ("^.{,5}$".equalsIgnoreCase(dataModel.regex)){
                                dataModel.regex="^.{1,5}$";
                            }
                            boolean isValid = false;
                            // Unlike two-input rows, there is no blank check here; the regex alone
                            // decides whether empty text passes.
                            isValid = Pattern.matches(dataModel.regex, s.toString().trim());
                            tvTips.setVisibility(isValid ? View.GONE : View.VISIBLE);
                            etInput.setLineStyle(activity.getResources().getColor(isValid ? R.color.gray_7 : R.color.style_color_accent),true);
                            dataModel.value = s.toString().trim();
                            dataModel.isValid = isValid ? 1 : 0;
                        } catch (PatternSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        sureBtn.setEnabled(true);
                        for (ReEditAddressModel model : dataModels) {
                            if (model.isValid == 0) {
                                sureBtn.setEnabled(false);
                                break;
                            }
                        }
                    }
                });
                container.addView(view);
            }
        }
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without saving, but edits already typed remain written into the
                // dataModels objects.
                dialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is passed along so that only a successful save closes it.
                submitAddress(activity, dialog, dataModels);
            }
        });
    }


}
