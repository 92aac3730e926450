/*
 * Collects a customer's name, gender, birth date and address, and returns them to the caller as a
 * VerifyModel once every field fits its limits and the birth date is at least 18 years back. A
 * caller builds the start intent with getStartIntent and may pass earlier data. init reads that
 * data and fillFromInitialModel copies it into the fields. All fields share one ValidationWatcher,
 * which re-runs the checks on each edit and enables the submit button only when all of them pass.
 * The gender and birthday pickers update the gender, birthDate and birthDateText state that
 * validateForm reads. On submit the form is checked again with errors shown, and on success the
 * activity finishes with RESULT_OK and the model under VERIFY_DATA.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.VerifyModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.GBButton;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VerifyOver18Activity extends BaseActivity {

    /**
     * Extra key under which the validated VerifyModel is returned in the result intent.
     */
    public static final String VERIFY_DATA = "verify_data";

    @BindView(R.id.et_first_name)
    ClearEditTextView edtFirstName;

    @BindView(R.id.et_last_name)
    ClearEditTextView edtLastName;

    @BindView(R.id.et_gender)
    ClearEditTextView edtGender;

    @BindView(R.id.et_birthday)
    ClearEditTextView edtBirthday;

    @BindView(R.id.et_city)
    ClearEditTextView edtCity;

    @BindView(R.id.et_postal_code)
    ClearEditTextView edtPostalCode;

    @BindView(R.id.et_street)
    ClearEditTextView edtStreet;

    @BindView(R.id.btn_submit)
    GBButton verify;

    /**
     * Birth date in seconds since the epoch, set only by the date picker and only logged here.
     */
    private long birthTimestamp;

    /**
     * Birth date as day.month.year, e.g. 05.03.1990; this text goes into the returned model, while
     * the field itself shows year-month-day.
     */
    private String birthDateText;

    private Date birthDate;

    /**
     * Gender code put into the result: "m" for male, "w" for female; the field shows only the
     * localized label.
     */
    private String gender = "m";

    private String[] genderOptions;

    /**
     * Data passed in at start, or null when the caller gave none.
     */
    private VerifyModel initialModel;

    /**
     * Rebuilt by validateForm only when all checks pass, so it holds the last valid form state,
     * which submit reads.
     */
    private VerifyModel resultModel;

    class ValidationWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The length check runs first so the edited field shows its error; the && then skips
            // validateForm when it fails, leaving the button disabled.
            if (checkFieldLengths(s) && validateForm(false)) {
                verify.setEnabled(true);
            } else {
                verify.setEnabled(false);
            }
        }
    }

    private void setupBirthdayPicker() {
        edtBirthday.configureClearIcon(R.drawable.arrow, true, true);
        // Tapping the field opens a date picker instead of editing text.
        edtBirthday.setOnEditViewClickListener(v -> showBirthdayPicker(v));
    }

    private void bindValidationWatchers() {
        // A single watcher serves every field, because any edit can change whether the whole form
        // is valid.
        ValidationWatcher watcher = new ValidationWatcher();
        edtFirstName.addTextWatcher(watcher);
        edtLastName.addTextWatcher(watcher);
        edtGender.addTextWatcher(watcher);
        edtBirthday.addTextWatcher(watcher);
        edtCity.addTextWatcher(watcher);
        edtPostalCode.addTextWatcher(watcher);
        edtStreet.addTextWatcher(watcher);
    }

    private void setupGenderPicker() {
        genderOptions = new String[]{getString(R.string.gender_male), getString(R.string.gender_female)};
        edtGender.configureClearIcon(R.drawable.arrow, true, true);
        edtGender.setOnEditViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselects the entry for the current code: index 1 for "w", 0 for anything else.
                int selectedIndex = gender.equals("w") ? 1 : 0;
                new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme)
                        .setTitle(R.string.title_gender)
                        .setSingleChoiceItems(genderOptions, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is male and 1 is female, matching the order of
                                // genderOptions.
                                if (which == 0) {
                                    gender = "m";
                                    edtGender.setText(R.string.gender_male);
                                } else {
                                    gender = "w";
                                    edtGender.setText(R.string.gender_female);
                                }
                                edtGender.hideErrorMessage();
                                // Picking an item closes the dialog at once; the cancel button
                                // leaves gender unchanged.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            }
        });
    }

    private void fillFromInitialModel() {
        // Starts disabled so an empty form cannot be submitted; with no initial model it stays
        // disabled until the watcher enables it.
        verify.setEnabled(false);
        if (initialModel != null) {
            edtFirstName.setText(initialModel.name);
            edtLastName.setText(initialModel.surname);
            edtPostalCode.setText(initialModel.zipCode);
            edtCity.setText(initialModel.place);
            edtStreet.setText(initialModel.street);
            if ("m".equals(initialModel.gender)) {
                edtGender.setText(R.string.gender_male);
                gender = "m";
            } else {
                gender = "w";
                edtGender.setText(R.string.gender_female);
            }
            String preDateTime = initialModel.birthDate;
            // The stored date is expected as day.month.year, so "05.03.1990" splits into three
            // parts and is shown as "1990-03-05". Any other shape leaves the birthday empty, and
            // validation fails until a date is picked.
            String[] mArray = preDateTime.split("\\.");
            if (mArray.length == 3) {
                edtBirthday.setText(mArray[2] + "-" + mArray[1] + "-" + mArray[0]);
                birthDateText = preDateTime;
                try {
                    birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(mArray[2] + "-" + mArray[1] + "-" + mArray[0]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Checks again with messages shown, so an invalid prefilled field is flagged at once;
            // this also builds resultModel when everything passes.
            if (validateForm(true)) {
                verify.setEnabled(true);
            } else {
                verify.setEnabled(false);
            }
        }
    }

    private void onBirthdaySet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String monthText;
        // DatePicker months are zero-based, so index 2 becomes 3 for March.
        monthOfYear = monthOfYear + 1;
        if (monthOfYear < 10) {
            monthText = "0" + String.valueOf(monthOfYear);
        } else {
            monthText = String.valueOf(monthOfYear);
        }
        String dayText;
        if (dayOfMonth < 10) {
            dayText = "0" + String.valueOf(dayOfMonth);
        } else {
            dayText = String.valueOf(dayOfMonth);
        }
        // Example: year 1990, month index 2 and day 5 give display text 1990-03-05 and stored text
        // 05.03.1990. Both are set before the field text, so validation that runs afterwards sees
        // the new date.
        String date = year + "-" + monthText + "-" + dayText;
        birthDateText = dayText + "." + monthText + "." + year;
        try {
            birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            if (birthDate != null) {
                // Converts milliseconds to seconds.
                birthTimestamp = birthDate.getTime() / 1000;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtils.logDebugWithTag("Time date", date);
        LogUtils.logDebugWithTag("Time dateTime", birthTimestamp);
        edtBirthday.setText(date);
        // Only the error message is set here; the button state is left to the watcher and
        // validateForm.
        if (checkAdult(birthDate) == false) {
            edtBirthday.showErrorMessage(getString(R.string.txt_not_allow_below_18));
        } else {
            edtBirthday.hideErrorMessage();
        }
    }

    /**
     * Returns false only when the field just edited breaks its limit, and shows that field's
     * error. The edited field is found by comparing each field's text with the trimmed changed
     * text, so two fields holding the same text are both checked. Limits are at most 44 characters
     * for first name and city, at most 46 for last name and street, and exactly 5 for the postal
     * code.
     */
    private boolean checkFieldLengths(CharSequence current) {
        boolean noViolation = true;
        String currentText = current.toString().trim();

        String firstName = edtFirstName.getText();
        String lastName = edtLastName.getText();
        String postCode = edtPostalCode.getText();
        String city = edtCity.getText();
        String street = edtStreet.getText();

        // An empty field never counts as a violation here; missing values are left to
        // validateForm.
        if ((!TextUtils.isEmpty(firstName)) && firstName.equals(currentText) && (firstName.length() > 44)) {
            edtFirstName.showErrorMessage(getString(R.string.txt_limit_length, "44"));
            noViolation = false;
        }

        if ((!TextUtils.isEmpty(lastName)) && lastName.equals(currentText) && (lastName.length() > 46)) {
            edtLastName.showErrorMessage(getString(R.string.txt_limit_length, "46"));
            noViolation = false;
        }

        if ((!TextUtils.isEmpty(city)) && city.equals(currentText) && (city.length() > 44)) {
            edtCity.showErrorMessage(getString(R.string.txt_limit_length, "44"));
            noViolation = false;
        }

        if ((!TextUtils.isEmpty(street)) && street.equals(currentText) && (street.length() > 46)) {
            edtStreet.showErrorMessage(getString(R.string.txt_limit_length, "46"));
            noViolation = false;
        }

        if ((!TextUtils.isEmpty(postCode)) && postCode.equals(currentText) && (postCode.length() != 5)) {
            edtPostalCode.showErrorMessage(getString(R.string.txt_enter_code_tips));
            noViolation = false;
        }

        return noViolation;
    }

    /**
     * Checks every field and returns true only when all of them pass. The flag decides whether
     * failures are shown, so the watcher can check silently while prefill and submit show errors.
     * Gender and date text have no message of their own. On success it rebuilds resultModel from
     * the current texts and from the gender and birthDateText state.
     */
    private boolean validateForm(boolean showErrorMessage) {
        boolean isValid = true;

        String firstName = edtFirstName.getText();
        String lastName = edtLastName.getText();
        String genderText = edtGender.getText();
        String dateText = edtBirthday.getText();
        String city = edtCity.getText();
        String postCode = edtPostalCode.getText();
        String street = edtStreet.getText();

        if (TextUtils.isEmpty(firstName) || firstName.length() > 44) {
            isValid = false;
            if (showErrorMessage) {
                edtFirstName.showErrorMessage(getString(R.string.txt_limit_length, "44"));
            }
        }

        if (TextUtils.isEmpty(lastName) || lastName.length() > 46) {
            isValid = false;
            if (showErrorMessage) {
                edtLastName.showErrorMessage(getString(R.string.txt_limit_length, "46"));
            }
        }

        if (TextUtils.isEmpty(genderText)) {
            isValid = false;
        }

        // Both the stored day.month.year text and the shown text must be present.
        if (TextUtils.isEmpty(birthDateText) || TextUtils.isEmpty(dateText)) {
            isValid = false;
        }

        // A null birthDate counts as not adult; it is null before any date is picked or after a
        // failed parse.
        if (!checkAdult(birthDate)) {
            isValid = false;
            if (showErrorMessage) {
                edtBirthday.showErrorMessage(getString(R.string.txt_not_allow_below_18));
            }
        }

        if (TextUtils.isEmpty(city) || city.length() > 44) {
            isValid = false;
            if (showErrorMessage) {
                edtCity.showErrorMessage(getString(R.string.txt_limit_length, "44"));
            }
        }

        // Unlike the other fields, an empty postal code fails through the length check, since 0 is
        // not 5.
        if (postCode.length() != 5) {
            isValid = false;
            if (showErrorMessage) {
                edtPostalCode.showErrorMessage(getString(R.string.txt_enter_code_tips));
            }
        }

        if (TextUtils.isEmpty(street) || street.length() > 46) {
            isValid = false;
            if (showErrorMessage) {
                edtStreet.showErrorMessage(getString(R.string.txt_limit_length, "46"));
            }
        }

        if (isValid) {
            resultModel = new VerifyModel(firstName, lastName, birthDateText, gender, street, postCode, city);
        }

        return isValid;
    }

    /**
     * The extra key must match the one init reads; initialData may be null, which gives an empty
     * form.
     */
    public static Intent getStartIntent(Context context, Serializable initialData) {
        Intent intent = new Intent(context, VerifyOver18Activity.class);
        intent.putExtra("verify_model", initialData);
        return intent;
    }

    private void showBirthdayPicker(View v) {
        // The picker always opens at January 1 of the current year, not at a date chosen earlier.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onBirthdaySet(view, year, monthOfYear, dayOfMonth);
            }
        }, Calendar.getInstance().get(Calendar.YEAR), 0, 1);
        datePickerDialog.show();
    }

    /**
     * @description 通过生日判断是否已满18岁
     */
    public boolean checkAdult(Date date) {
        boolean isAdult = false;

        if (date == null) {
            return false;
        }

        Calendar nowTime = Calendar.getInstance();

        Calendar birthTime = Calendar.getInstance();
        birthTime.setTime(date);

        //计算年相差
        Integer yearInt = nowTime.get(Calendar.YEAR) - birthTime.get(Calendar.YEAR);
        // Compares year, then month, then day of month against today. Someone born exactly 18
        // years ago today counts as adult, and someone born one day later does not. A year gap
        // above 18 returns true without looking at months.
        if (yearInt > 18) {
            return true;
        }

        if (yearInt < 18) {
            return false;
        }
        //计算月相差
        Integer monthInt = nowTime.get(Calendar.MONTH) - birthTime.get(Calendar.MONTH);
        if (monthInt > 0) {
            return true;
        }

        if (monthInt < 0) {
            return false;
        }
        //计算日相差
        Integer dateInt = nowTime.get(Calendar.DATE) - birthTime.get(Calendar.DATE);
        // An equal day counts, so the 18th birthday itself passes.
        if (dateInt >= 0) {
            isAdult = true;
        } else {
            isAdult = false;
        }

        return isAdult;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.check_over_18th);
    }

    @Override
    protected void init() {
        // Binds the views and the submit click; setupView uses these fields, so it depends on init
        // having run.
        ButterKnife.bind(this);

        // Null when the caller passed no data, and then fillFromInitialModel leaves the form
        // empty.
        initialModel = (VerifyModel) getIntent().getSerializableExtra("verify_model");
    }

    @Override
    protected void setupView() {
        // Watchers are attached before the prefill, and fillFromInitialModel afterwards sets the
        // button state itself from a full check.
        bindValidationWatchers();
        setTitle(R.string.txt_verify);
        fillFromInitialModel();
        setupBirthdayPicker();
        setupGenderPicker();
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Validates again with errors shown, so resultModel matches the current fields
                // before it is returned.
                if (validateForm(true)) {
                    Intent intent = new Intent();
                    intent.putExtra(VERIFY_DATA, resultModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
