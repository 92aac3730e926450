/*
 * Provides a compound view that holds only a dialing-code label and a phone input. The
 * constructors inflate layout_phone and bind the two views. initCountry fills them from caller
 * values or from a resolved country and makes the label open the country picker, setCountryZone
 * applies a picked country, and validate copies the trimmed number into phoneNumber and checks it.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.CountryCodeManager;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.activity.ChoosePhoneZoneActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

import java.util.List;

public class PhoneView extends LinearLayout {
    private Context context;

    @BindView(R.id.et_phone_number)
    public EditText etPhoneNumber;
    @BindView(R.id.tv_country_zone)
    public TextView tvCountryZone;

    public String phoneNumber;
    public String phoneCode;


    public PhoneView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_phone, this);
        ButterKnife.bind(this);
    }


    /**
     * Caller values win only when both phoneCode and phoneNumber are non-empty. For example,
     * ("44", "12345") shows "+ 44" and fills the input, while ("44", "") falls back to the
     * resolved country. If both paths fail, phoneCode keeps its previous value. The picker result
     * comes back under request code 1, and the click needs a BaseActivity context.
     */
    public void initCountry(List<CountryModel> serverData, String ip, String phoneCode, String phoneNumber) {
        CountryCodeManager countryCodeManager = new CountryCodeManager(context);
        CountryModel countryModel = countryCodeManager.resolveCountry(serverData, ip, 1);

        if (!TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(phoneNumber)) {
            tvCountryZone.setText("+ " + phoneCode);
            etPhoneNumber.setText(phoneNumber);
            this.phoneCode = phoneCode;
        } else if (countryModel != null) {
            this.phoneCode = countryModel.phoneCode;
            tvCountryZone.setText("+ " + this.phoneCode);
        }

        tvCountryZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActivityForResult(ChoosePhoneZoneActivity.getStartIntent(context, 1), 1);
            }
        });
    }

    /**
     * countryModel must not be null; its code replaces phoneCode and the label text.
     */
    public void setCountryZone(CountryModel countryModel) {
        this.phoneCode = countryModel.phoneCode;
        tvCountryZone.setText("+ " + countryModel.phoneCode);
    }


    /**
     * Stops at the first failure and writes the message straight into the caller's tvError instead
     * of going through an ErrorTipHelper. tvError is made visible here but is never hidden. The
     * network is checked only once the number passes.
     */
    public boolean validate(TextView tvError) {
        boolean result = true;
        phoneNumber = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            tvError.setText(context.getString(R.string.txt_phone_number_error));
            tvError.setVisibility(View.VISIBLE);
            result = false;
            return result;
        }
        // Uses the trimmed length, which must be from 2 to 18 to pass.
        if (phoneNumber.length() < 2 || phoneNumber.length() > 18) {
            tvError.setText(context.getString(R.string.txt_phone_number_error));
            tvError.setVisibility(View.VISIBLE);
            result = false;
            return result;
        }
        return GearbestUtil.checkNetworkConnected(context, true);
    }

}
