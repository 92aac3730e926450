/*
 * Shows and edits the signed-in user's profile: name, gender and phone, with the email only
 * displayed. createContentView binds the views and calls setupViews, which reads the stored values
 * through loadUserInfo, attaches listeners and fills the widgets. The gender radio group writes
 * its code into newGender, and the name field's watcher enables or disables the confirm button.
 * Confirming runs validateName, then saveInfo sends the values through ApiClient2 and, on a 200
 * result code, writes them back to the preferences and leaves the screen.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.ApiClient2;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.person_data_name)
    TextView person_data_name;
    @Bind(R.id.person_data_firstname)
    EditText person_data_firstname;
    @Bind(R.id.privacy_radiobutton)
    RadioButton privacy_radiobutton;
    @Bind(R.id.male_radiobutton)
    RadioButton male_radiobutton;
    @Bind(R.id.female_radiobutton)
    RadioButton female_radiobutton;
    @Bind(R.id.person_data_radiogroup)
    RadioGroup person_data_radiogroup;
    @Bind(R.id.person_data_email)
    TextView person_data_email;
    @Bind(R.id.person_data_number)
    EditText person_data_number;
    @Bind(R.id.person_data_confirm)
    Button person_data_confirm;

    /**
     * userId is set once in setupViews and sent with every save request.
     */
    private String userId;

    /**
     * gender, firstName, phone and email hold what loadUserInfo read from preferences; they are
     * used only to seed the widgets.
     */
    private String gender;//性别
    private String firstName;
    private String phone;
    private String email;

    /**
     * newFirstName is filled by validateName and newGender by onCheckedChanged; saveInfo sends and
     * stores these values.
     */
    private String newFirstName;
    private String newGender;//性别

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.personal_information, container, false);
        // The views must be bound before setupViews, which uses them directly.
        ButterKnife.bind(this, mRoot);
        setupViews();
        return mRoot;
    }

    private void setupViews() {
        userId = getUserId();
        SpannableString spString = new SpannableString(getResources().getString(R.string.person_data_name));
        // The span colors only the first character of the name label, the range from 0 to 1.
        spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        // The values are loaded before the gender check below, which calls gender.equals on the
        // stored string; an absent preference gets the empty-string default passed here.
        loadUserInfo();

        // The listeners are attached before the widgets are filled, so the setChecked and setText
        // calls below also run onCheckedChanged and afterTextChanged, setting newGender and the
        // button's enabled state from the stored values.
        person_data_radiogroup.setOnCheckedChangeListener(this);
        person_data_firstname.addTextChangedListener(this);

        // Stored codes "0", "1" and "2" select the matching button; anything else, including the
        // empty default, checks male, so newGender becomes "1".
        if (gender.equals("0")) {
            privacy_radiobutton.setChecked(true);
        } else if (gender.equals("1")) {
            male_radiobutton.setChecked(true);
        } else if (gender.equals("2")) {
            female_radiobutton.setChecked(true);
        } else {
            male_radiobutton.setChecked(true);
        }

        person_data_email.setText(email);
        person_data_firstname.setText(firstName);
        person_data_number.setText(phone);
        person_data_name.setText(spString);
    }

    /**
     * The email is read here for display, but saveInfo never writes it back.
     */
    public void loadUserInfo() {
        firstName = PrefsHelper.getInstance().getString(context, "prefs_firstname", "");
        gender = PrefsHelper.getInstance().getString(context, "prefs_sex", "");
        email = PrefsHelper.getInstance().getString(context, "prefs_email", "");
        phone = PrefsHelper.getInstance().getString(context, "prefs_phone", "");

        Logger.log("PersonalInfoFragment", "User Info:" + firstName + "=" + gender + "==" + email);
    }

    @Override
    @OnClick({R.id.person_data_confirm})
    public void onClick(View v) {

        // Only the confirm button is handled, and the save starts only when validateName passes.
        switch (v.getId()) {
            case R.id.person_data_confirm: {

                if (validateName()) {
                    saveInfo();
                }
            }
            break;
        }
    }

    /**
     * Only an exactly empty string is rejected; the text is not trimmed, so a name made of spaces
     * passes. On success the text stays in newFirstName for saveInfo.
     */
    public boolean validateName() {
        boolean result = false;
        newFirstName = person_data_firstname.getText().toString();
        if ("".equals(newFirstName)) {
            Toast.makeText(context, R.string.tip_nickname_null, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    public void saveInfo() {
        // The loading indicator shown here is hidden by both callbacks and by the outer catch.
        showLoading(R.string.loading);

        try {
            // The phone is trimmed, unlike the name; the three trailing arguments to saveSettings
            // are passed as null.
            final String newPhoneNumber = person_data_number.getText().toString().trim();
            ApiClient2.getInstance().saveSettings(context, "1", userId, newFirstName, newGender, newPhoneNumber,
                    null, null, null, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Logger.log("PersonalInfoFragment", "save_settings request succeed,result-->" + result);
                                JSONObject jsonObj = new JSONObject(result);
                                // optInt gives 0 when "_resultcode" is missing or not a number,
                                // which lands in the failure branch.
                                int resultCode = jsonObj.optInt("_resultcode");
                                // 200: success
                                if (200 == resultCode) {
                                    // Preferences, the account manager and the cached user info
                                    // change only after the server reports 200, so a failed save
                                    // leaves the stored profile as it was.
                                    PrefsHelper.getInstance().putString(context, "prefs_firstname", newFirstName);
                                    PrefsHelper.getInstance().putString(context, "prefs_sex", newGender);

                                    PrefsHelper.getInstance().putString(context, "prefs_phone", newPhoneNumber);
                                    AccountManager.getInstance().onUserUpdated(context);
                                    if (getUserInfo() != null) {
                                        getUserInfo().firstname = newFirstName;
                                    }
                                    ToastHelper.make(context).show(R.string.success);
                                    // With a back stack entry the pop is the one step back; only
                                    // with none is back pressed to close the screen.
                                    boolean canPop = getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0;
                                    // The pop is tried first on this fragment's manager and, if
                                    // that throws, on the activity's support fragment manager; an
                                    // error there is only printed.
                                    try {
                                        getFragmentManager().popBackStack();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        try {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        } catch (Throwable e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    if (!canPop) {
                                        ((FragmentActivity)context).onBackPressed();
                                    }
                                } else {
                                    ToastHelper.make(context).show(R.string.failure);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastHelper.make(context).show(R.string.failure);
                            }

                            // Reached after the 200 branch, the non-200 branch and a JSON parse
                            // error alike.
                            hideLoading();
                        }

                        @Override
                        public void onFailure(IOException e) {
                            // A network failure leaves the preferences untouched and shows the
                            // failure message.
                            hideLoading();
                            ToastHelper.make(context).show(R.string.failure);
                        }
                    });
        } catch (Exception e1) {
            hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The confirm button is enabled only while the name field holds at least one character;
        // clearing it disables the button until text is typed again.
        if (s.length() > 0) {
            person_data_confirm.setEnabled(true);
        } else {
            person_data_confirm.setEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to the same codes setupViews reads; any other id leaves newGender
        // unchanged.
        switch (checkedId) {
            case R.id.privacy_radiobutton:
                newGender = "0";
                break;
            case R.id.male_radiobutton:
                newGender = "1";
                break;
            case R.id.female_radiobutton:
                newGender = "2";
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
