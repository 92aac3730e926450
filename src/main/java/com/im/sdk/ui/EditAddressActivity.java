/*
 * Lets the user edit a shipping address and hands it back to the caller as an activity result.
 * onCreate reads labels, dialog texts, form and order ids and the existing address map from the
 * launching intent and fills the edit fields; the country field takes no typing, and its end
 * drawable toggles a help text. Confirm runs validateInput and shows the assembled address in a
 * yes/no dialog. Only on yes are the fields packed into a new map returned under
 * EXTRA_ADDRESS_INFO with RESULT_OK. Cancel finishes with RESULT_CANCELED and no data.
 */
package com.im.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.im.sdk.R;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.ParseUtil;
import com.im.sdk.widget.CompoundDrawablesClickHelper;
import com.im.sdk.widget.HelpEditText;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends ImToolbarActivity implements View.OnClickListener
{
    public TextView addressTipsView;
    public EditText nickNameEdit;
    public EditText addressLine1Edit;
    public EditText addressLine2Edit;
    public EditText cityEdit;
    public EditText stateEdit;
    public EditText postalCodeEdit;
    /**
     * HelpEditText so a tap on its end drawable can be detected; see the listener set in onCreate.
     */
    public HelpEditText countryEdit;
    /**
     * Help text for the country field, shown and hidden by tapping countryEdit's end drawable.
     */
    public TextView countryTipsView;
    public EditText phoneEdit;

    public Button confirmButton;
    public Button cancelButton;

    // 帮助信息
    public String textTips;

    /**
     * Button and dialog labels come from intent extras rather than string resources, so the caller
     * decides their wording.
     */
    public String confirmText;
    public String cancelText;
    public String noText;
    public String yesText;
    public String dialogTitle;
    public String processingMessage;

    // 订单号
    public String orderSn;
    /**
     * Returned unchanged as "formId", alongside orderSn returned as "orderNo".
     */
    public String formId;
    // 原地址信息
    public Map addressInfo;
    /**
     * Copied from the original address and returned as is; editing the visible fields never
     * changes it.
     */
    public String countryCode;

    /**
     * Intent extra keys; EXTRA_ADDRESS_INFO names both the incoming map and the returned HashMap.
     */
    public static final String EXTRA_ORDER_SN = "ORDER_SN";
    public static final String EXTRA_FORM_ID = "FORM_ID";
    public static final String EXTRA_ADDRESS_INFO = "ADDRESS_INFO";
    public static final String EXTRA_TITLE_TIPS = "TITLE_TIPS";
    public static final String EXTRA_TEXT_TIPS = "TEXT_TIPS";
    public static final String EXTRA_CANCEL = "CANCEL";
    public static final String EXTRA_CONFIRM = "CONFIRM";
    public static final String EXTRA_NO = "NO";
    public static final String EXTRA_YES = "YES";
    public static final String EXTRA_DIALOG_TITLE = "DIALOG_TITLE";
    public static final String EXTRA_PROCESSING = "PROCESSING";
    /**
     * Result extra that carries processingMessage back to the caller.
     */
    public static final String EXTRA_MESSAGE = "MESSAGE";

    @Override
    public int getContentViewResId()
    {
        // Inflated by ImToolbarActivity into its content frame below the toolbar.
        return R.layout.im_activity_edit_address;
    }

    @Override
    public CharSequence getToolbarTitle()
    {
        return getString(R.string.im_text_edit_address_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate sets the toolbar layout and inflates this activity's layout into it, so
        // the findViewById calls below only work after it.
        super.onCreate(savedInstanceState);

        addressTipsView = findViewById(R.id.tv_address_tips);
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        TextView nickNameTipsView = (TextView) findViewById(R.id.tv_nick_name_tips);
        addressLine1Edit = (EditText) findViewById(R.id.et_address_line1);
        TextView addressLine1TipsView = (TextView) findViewById(R.id.tv_address_line1_tips);
        addressLine2Edit = (EditText) findViewById(R.id.et_address_line2);
        TextView addressLine2TipsView = (TextView) findViewById(R.id.tv_address_line2_tips);
        cityEdit = (EditText) findViewById(R.id.et_city);
        TextView cityTipsView = (TextView) findViewById(R.id.tv_city_tips);
        stateEdit = (EditText) findViewById(R.id.et_state);
        TextView stateTipsView = (TextView) findViewById(R.id.tv_state_tips);
        postalCodeEdit = (EditText) findViewById(R.id.et_postal_code);
        TextView postalCodeTipsView = (TextView) findViewById(R.id.tv_postal_code_tips);
        countryEdit = (HelpEditText) findViewById(R.id.et_country);
        countryTipsView = (TextView) findViewById(R.id.tv_country_tips);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        TextView phoneTipsView = (TextView) findViewById(R.id.tv_phone_tips);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Only the END drawable toggles the help text between VISIBLE and GONE; taps on other
        // drawable positions do nothing.
        countryEdit.setDrawableClickListener(new CompoundDrawablesClickHelper.DrawableClickListener()
        {
            @Override
            public void onClick(DrawablePosition target)
            {
                if (target == DrawablePosition.END)
                {
                    int visibility = countryTipsView.getVisibility();
                    countryTipsView.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                }
            }
        });

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            textTips = intent.getStringExtra(EXTRA_TEXT_TIPS);
            confirmText = intent.getStringExtra(EXTRA_CONFIRM);
            cancelText = intent.getStringExtra(EXTRA_CANCEL);
            noText = intent.getStringExtra(EXTRA_NO);
            yesText = intent.getStringExtra(EXTRA_YES);
            dialogTitle = intent.getStringExtra(EXTRA_DIALOG_TITLE);
            processingMessage = intent.getStringExtra(EXTRA_PROCESSING);

            cancelButton.setText(cancelText);
            confirmButton.setText(confirmText);
            String addressTips = intent.getStringExtra(EXTRA_TITLE_TIPS);
            // The title tips and country tips replace the layout's text only when the extra is
            // non-empty.
            if(ImUtils.isNotEmpty(addressTips)){
                addressTipsView.setText(addressTips);
            }
            if (ImUtils.isNotEmpty(textTips)) {
                countryTipsView.setText(textTips);
            }
            formId = intent.getStringExtra(EXTRA_FORM_ID);
            orderSn = intent.getStringExtra(EXTRA_ORDER_SN);
            // The incoming map is read by the keys countryCode, consigneeName, addressLine1,
            // addressLine2, city, province, postalCode, countryName and phoneNumber; province
            // fills the state field, and each value passes through ParseUtil.toString before
            // display.
            addressInfo = (Map) intent.getSerializableExtra(EXTRA_ADDRESS_INFO);
            countryCode = ParseUtil.toString(addressInfo.get("countryCode"));
            nickNameEdit.setText(ParseUtil.toString(addressInfo.get("consigneeName")));
            // Puts the cursor after the prefilled name instead of at its start.
            nickNameEdit.setSelection(nickNameEdit.getText().length());
            addressLine1Edit.setText(ParseUtil.toString(addressInfo.get("addressLine1")));
            addressLine2Edit.setText(ParseUtil.toString(addressInfo.get("addressLine2")));
            cityEdit.setText(ParseUtil.toString(addressInfo.get("city")));
            stateEdit.setText(ParseUtil.toString(addressInfo.get("province")));
            postalCodeEdit.setText(ParseUtil.toString(addressInfo.get("postalCode")));
            countryEdit.setText(ParseUtil.toString(addressInfo.get("countryName")));
            // 国家名称不支持手动输入
            countryEdit.setFocusable(false);
            // Not focusable, so no text can be typed, yet it still receives clicks.
            countryEdit.setClickable(true);
            phoneEdit.setText(ParseUtil.toString(addressInfo.get("phoneNumber")));
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // On failure validateInput has already shown a toast and nothing else happens; the
            // dialog appears only for complete input.
            if (validateInput()) {

                StringBuilder sb = new StringBuilder(getNickName());
                sb.append(" ");
                sb.append(getAddressLine1());
                final String addressLine2 = getAddressLine2();
                if (ImUtils.isNotEmpty(addressLine2)) {
                    sb.append(",");
                    sb.append(addressLine2);
                }
                sb.append(" ").append(getCity()).append(" ").append(getState()).append(" ").append(getPostalCode()).append(" ").append(getCountryName()).append(" ").append(getPhone());
                AlertDialog.Builder builder = new AlertDialog.Builder(EditAddressActivity.this);
                builder.setTitle(dialogTitle)
                        .setMessage(sb)
                        .setNegativeButton(noText, null)
                        .setPositiveButton(yesText, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A fresh map, not the incoming one: state is sent as "province",
                                // inputCount is always 1, and field values are read at the moment
                                // yes is pressed.
                                HashMap<String, Object> addressInfo = new HashMap<>(12);
                                addressInfo.put("formId", formId);
                                addressInfo.put("orderNo", orderSn);
                                addressInfo.put("consigneeName", getNickName());
                                addressInfo.put("phoneNumber", getPhone());
                                addressInfo.put("province", getState());
                                addressInfo.put("city", getCity());
                                addressInfo.put("countryCode", countryCode);
                                addressInfo.put("countryName", getCountryName());
                                addressInfo.put("postalCode", getPostalCode());
                                addressInfo.put("addressLine1", getAddressLine1());
                                addressInfo.put("addressLine2", getAddressLine2());
                                addressInfo.put("inputCount", 1);

                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_ADDRESS_INFO, addressInfo);
                                intent.putExtra(EXTRA_MESSAGE, processingMessage);
                                // The result must be set before finish for the caller to receive
                                // it.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        })
                        .create().show();
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel returns no intent, so the caller gets no address data.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public boolean validateInput()
    {
        boolean ret = true;
        if (isEmpty(nickNameEdit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_nick_name_is_empty);
            ret = false;
        } else if (isEmpty(addressLine1Edit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_address_line1_is_empty);
            ret = false;
        } else if (isEmpty(stateEdit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_state_is_empty);
            ret = false;
        } else if (isEmpty(cityEdit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_city_is_empty);
            ret = false;
        } else if (isEmpty(countryEdit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_county_is_empty);
            ret = false;
        } else if (isEmpty(phoneEdit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_phone_number_is_empty);
            ret = false;
        } else if (isEmpty(postalCodeEdit)) {
            ImUtils.showToast(EditAddressActivity.this, R.string.im_tips_postal_code_is_empty);
            ret = false;
        }
        return ret;
    }

    /**
     * Looks only at length, so a field holding just spaces counts as filled.
     */
    public boolean isEmpty(EditText editText)
    {
        Editable text = editText.getText();
        return text == null || text.length() <= 0;
    }

    public String getNickName()
    {
        // Field getters return the raw, untrimmed text; they feed both the dialog message and the
        // result map.
        return nickNameEdit.getText().toString();
    }

    public String getAddressLine1()
    {
        return addressLine1Edit.getText().toString();
    }

    public String getAddressLine2()
    {
        return addressLine2Edit.getText().toString();
    }

    public String getCity()
    {
        return cityEdit.getText().toString();
    }

    public String getState()
    {
        return stateEdit.getText().toString();
    }

    public String getPostalCode()
    {
        return postalCodeEdit.getText().toString();
    }

    public String getCountryName()
    {
        return countryEdit.getText().toString();
    }

    public String getPhone()
    {
        return phoneEdit.getText().toString();
    }
}
