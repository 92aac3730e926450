/*
 * Builds the checkout dialogs that collect extra identity data for a shipping address and posts it
 * to the address-save endpoint. showEditAddressDialog collects passport details and, depending on
 * flags, issuing agency, tax ID and birthday, while showAddressCountryDialog collects only a tax
 * ID. Both validate input and hand off to submitAddress, which shows progress on the
 * CreateOrderActivity and dismisses the dialog only when the server reports success. The field
 * selectedIssueDate is shared by the edit dialog's prefill, its date picker and its submit button,
 * and holds the issue date in epoch seconds. showMessage is a separate tips dialog whose OK button
 * closes the hosting activity.
 */
package com.valvato.app.gearbest.account.api;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddressDialogs {

    /**
     * Passport issue date in seconds since the epoch, 0 when unknown. It is set from the saved
     * address when showEditAddressDialog opens and is overwritten by the issue-date picker; one
     * instance shares it across every edit dialog it opens.
     */
    long selectedIssueDate;

    /**
     * 提交地址信息
     */
    private void submitAddress(final CreateOrderActivity con, final Dialog dialog, String address_id,
                               String tax_number, String passport_no, String passport_serial,
                               String middle_name, String passport_issue_date, long passportIssueDate,
                               String issuing_agency, String birthDay) {
        // Progress is shown before the request and dismissed in both callbacks. If the activity is
        // already finishing, the callbacks return early and leave the dialog alone.
        con.showProcess();
        ArrayMap<String, Object> params = new ArrayMap<>();
        // addressId is always sent, while the other keys are added only when their values are
        // non-null, so passing null leaves the key out entirely.
        params.put("addressId", address_id);
        if (tax_number != null) params.put("taxNumber", tax_number);
        if (birthDay != null) params.put("birthDay", birthDay);
        // The passport block is all-or-nothing: it is sent only when number, serial, middle name
        // and issue-date text are all non-null. The tax ID dialog passes null for all four, so its
        // request carries only addressId and taxNumber.
        if (passport_no != null && passport_serial != null
                && middle_name != null && passport_issue_date != null) {
            params.put("passportNo", passport_no);
            params.put("passportSerial", passport_serial);
            params.put("middleName", middle_name);
            // The seconds value is what gets sent, not the issue-date text; 0 or a negative value
            // leaves the key out, for example after a failed parse in the picker.
            if (passportIssueDate > 0) params.put("passportIssueDate", passportIssueDate);
            if (issuing_agency != null) params.put("issuingAgency", issuing_agency);
        }
        RequestClient.getInstance(con).post("/checkout/address/save",
                params, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int what, @Nullable Object tag, int httpCode, String response) {
                        if (GearbestUtil.isActivityFinishing(con)) return;
                        con.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            // On a non-zero status the dialog stays open so the input can be
                            // corrected. The server's "_msg" text is shown, falling back to the
                            // timeout string when it is absent.
                            if (status == 0) {
                                dialog.dismiss();
                                ToastHelper.with(con).show(R.string.success);
                            } else {
                                ToastHelper.with(con).showText(jsonObject.optString("_msg",
                                        con.getString(R.string.request_timeout_str)));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is reported with the generic timeout
                            // message, and the dialog stays open.
                            e.printStackTrace();
                            ToastHelper.with(con).show(R.string.request_timeout_str);
                        }
                    }

                    @Override
                    public void onFailure(int what, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                        if (GearbestUtil.isActivityFinishing(con)) return;
                        con.dismissProgressDialog();
                        ToastHelper.with(con).show(R.string.request_timeout_str);
                    }
                });
    }

    /**
     * Pressing OK finishes the activity, so con must be an Activity or the cast throws
     * ClassCastException.
     */
    public void showMessage(final Context con, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con, R.style.MyAlertDialogTheme);
        builder.setTitle(R.string.tips);
        View view = LayoutInflater.from(con).inflate(R.layout.dialog_tips, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        builder.setPositiveButton(con.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) con).finish();
            }
        });
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Opens the passport dialog, prefilled from address when one is given. The three flags only
     * toggle field visibility, and on submit that visibility decides which fields are required and
     * whether the birthday is sent.
     */
    public void showEditAddressDialog(final CreateOrderActivity con, final String address_id, final String middle_name,
                                   UserAddress address, boolean has_passport_serial, boolean has_tax_number,
                                   boolean has_birthday) {
        if (GearbestUtil.isActivityFinishing(con)) return;
        final Dialog dialog = new Dialog(con, R.style.DialogNoTitle);
        View view = LayoutInflater.from(con).inflate(R.layout.dialog_passort, null);
        final ClearEditTextView et_middle_name = (ClearEditTextView) view.findViewById(R.id.et_middle_name);
        final ClearEditTextView et_passport_serial = (ClearEditTextView) view.findViewById(R.id.et_passport_serial);
        final ClearEditTextView et_passport_number = (ClearEditTextView) view.findViewById(R.id.et_passport_number);
        final ClearEditTextView et_issue_date = (ClearEditTextView) view.findViewById(R.id.et_issue_date);
        final ClearEditTextView et_issue_by = (ClearEditTextView) view.findViewById(R.id.et_issue_by);
        final ClearEditTextView et_tax_id = (ClearEditTextView) view.findViewById(R.id.et_tax_id);
        final ClearEditTextView et_birthday = (ClearEditTextView) view.findViewById(R.id.et_birthday);
        TextView tv_issue_by = (TextView) view.findViewById(R.id.tv_issue_by);
        TextView tv_tax_id = (TextView) view.findViewById(R.id.tv_tax_id);
        TextView tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        // The issuing-agency row is tied to has_passport_serial, while the serial field itself is
        // always shown.
        if (has_passport_serial) {
            tv_issue_by.setVisibility(View.VISIBLE);
            et_issue_by.setVisibility(View.VISIBLE);
        } else {
            tv_issue_by.setVisibility(View.GONE);
            et_issue_by.setVisibility(View.GONE);
        }
        if (has_birthday) {
            tv_birthday.setVisibility(View.VISIBLE);
            et_birthday.setVisibility(View.VISIBLE);
        } else {
            tv_birthday.setVisibility(View.GONE);
            et_birthday.setVisibility(View.GONE);
        }
        if (has_tax_number) {
            tv_tax_id.setVisibility(View.VISIBLE);
            et_tax_id.setVisibility(View.VISIBLE);
        } else {
            tv_tax_id.setVisibility(View.GONE);
            et_tax_id.setVisibility(View.GONE);
        }

        // With a null address every field starts empty and selectedIssueDate keeps whatever value
        // it already had.
        if (address != null) {
            et_middle_name.setText(address.getMiddleName());
            et_passport_serial.setText(address.getPassportSerial());
            et_passport_number.setText(address.getPassportNo());
            et_tax_id.setText(address.getTaxNumber());
            // A NumberFormatException from getPassportIssueDate is caught, so a bad stored value
            // leaves issue_date at 0 and the date field blank.
            long issue_date = 0;
            try {
                issue_date = address.getPassportIssueDate();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            selectedIssueDate = issue_date;
            if (issue_date > 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
                // The stored value is in seconds and Date takes milliseconds, hence the multiply,
                // done in long arithmetic: 1500000000 becomes 1500000000000.
                String date = simpleDateFormat.format(new Date(issue_date * 1000));
                et_issue_date.setText(date);
            }
            et_issue_by.setText(address.getIssuingAgency());
        }
        et_issue_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // The picker opens on January 1 of the current year (month index 0, day 1), not on
                // the date chosen before.
                DatePickerDialog datePickerDialog = new DatePickerDialog(con, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int mMonth, int dayOfMonth) {
                                // DatePicker months are zero-based, hence mMonth + 1, so day 3 at
                                // month index 4 gives "3/5/" followed by the year. The field then
                                // shows this d/M/yyyy text, while a prefilled date uses the MMM
                                // dd, yyyy form.
                                String date = dayOfMonth + "/" + (mMonth + 1) + "/" + year;
                                try {
                                    // Parsing with the same pattern gives local midnight of that
                                    // day, and dividing by 1000 stores whole seconds, the same
                                    // unit read from the address.
                                    Date date1 = new SimpleDateFormat("d/M/yyyy").parse(date);
                                    if (date1 != null) {
                                        selectedIssueDate = date1.getTime() / 1000;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // A parse failure resets the seconds to 0, so submitAddress
                                    // leaves out passportIssueDate even though the text field is
                                    // filled in.
                                    selectedIssueDate = 0;
                                }
                                et_issue_date.setText(date);
                            }
                        }, year, 0, 1);
                datePickerDialog.show();
            }
        });

        et_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(con, new
                        DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int mMonth, int dayOfMonth) {
                                // The birthday is built as yyyy-MM-dd with zero padding: month
                                // index 2 and day 7 become "-03-07" after the year.
                                mMonth = mMonth + 1;
                                String date = year + "-"
                                        + (mMonth < 10 ? "0" + mMonth : String.valueOf(mMonth)) + "-"
                                        + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                                et_birthday.setText(date);
                            }
                        }, year, 0, 1);
                datePickerDialog.show();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ClearEditTextView etSerial = et_passport_serial;
        final ClearEditTextView etNumber = et_passport_number;

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the middle name is trimmed; the other values are checked and sent exactly
                // as the fields return them.
                String middle = et_middle_name.getText().trim();
                String serial = etSerial.getText();
                String number = etNumber.getText();
                String issue_str = et_issue_date.getText();
                String issue_by = et_issue_by.getText();
                String tax_id = et_tax_id.getText();
                String birth_day = et_birthday.getText();
                // Middle name, serial, number and issue-date text are required whatever the flags
                // are, and the issue date is checked by its text, not by selectedIssueDate.
                if (TextUtils.isEmpty(middle) || TextUtils.isEmpty(serial) || TextUtils.isEmpty(number) ||
                        TextUtils.isEmpty(issue_str)) {
                    ToastHelper.with(con).show(R.string.provide_info);
                    return;
                }
                // The later checks are skipped once one has failed, so at most one of their toasts
                // appears per click, with issuing agency checked before tax ID.
                boolean canSubmit = true;
                // A hidden field is never required, because visibility here mirrors the
                // has_passport_serial and has_tax_number flags.
                if (et_issue_by.getVisibility() == View.VISIBLE && TextUtils.isEmpty(issue_by)) {
                    canSubmit = false;
                    ToastHelper.with(con).show(R.string.enter_issued_by);
                }
                if (canSubmit && et_tax_id.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(tax_id)) {
                        canSubmit = false;
                        ToastHelper.with(con).show(R.string.tax_id_less);
                    }
                }
                // An empty tax ID or issuing agency becomes null so that submitAddress drops those
                // keys. issue_str only has to pass the all-or-nothing passport check, because the
                // value actually sent is selectedIssueDate.
                if(canSubmit) {
                    // 生日只在税号可见时提交
                    submitAddress(con, dialog, address_id, TextUtils.isEmpty(tax_id) ? null : tax_id,
                            number, serial, middle, issue_str, selectedIssueDate, TextUtils.isEmpty(issue_by)
                                    ? null : issue_by,
                            et_tax_id.getVisibility() == View.VISIBLE ? birth_day : null);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Opens a dialog that asks only for a tax ID and submits it for the address; errors appear
     * inline in tv_error rather than as a toast.
     */
    public void showAddressCountryDialog(final CreateOrderActivity con, final String address_id,
                                final String middle_name) {
        if (GearbestUtil.isActivityFinishing(con)) return;
        final Dialog dialog = new Dialog(con);
        View view = LayoutInflater.from(con).inflate(R.layout.dialog_taxid, null);
        final ClearEditText etTaxId = (ClearEditText) view.findViewById(R.id.et_taxid);
        // The underline colour follows focus: the orange resource when focused, the grey one
        // otherwise.
        etTaxId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etTaxId.setLineStyle(con.getResources().getColor(hasFocus ? R.color.orange_ffda00
                        : R.color.gray_e0e0e0),true);
            }
        });
        final TextView tv_error = (TextView) view.findViewById(R.id.tv_error);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        final Button btn_sure = (Button) view.findViewById(R.id.btn_sure);

        etTaxId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides an earlier error, so it does not stay on screen while the value
                // is corrected.
                tv_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is trimmed, so input made only of spaces counts as empty and shows the
                // error instead of submitting.
                String tax_id = String.valueOf(etTaxId.getText()).trim();
                if (TextUtils.isEmpty(tax_id)) {
                    tv_error.setText(R.string.tax_id_less);
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    // The dialog stays open until submitAddress receives a success status.
                    submitAddress(con, dialog, address_id, tax_id, null, null,
                            null, null, 0, null, null);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


}
