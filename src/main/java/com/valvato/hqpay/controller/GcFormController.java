/*
 * Drives the billing address and card form of HQPayGCActivity, reading and writing the activity's
 * input widgets, error text and analyticsParams directly through its fields. fillOrderAddress
 * copies the order's address from HQPay into the inputs, adjusts it for the selected pay code,
 * refreshes the one-line summary and opens the billing editor when a field fails. The isAll
 * methods check every field, move focus and record a validation object for each failure.
 * isCardInfoValid stops at the first failure without recording anything. isExpirteValid checks the
 * month and year against the current date.
 */
package com.valvato.hqpay.controller;

import android.text.TextUtils;
import android.view.View;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.StringUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class GcFormController {
    /**
     * The owning screen; every method assumes its input fields are already set up.
     */
    HQPayGCActivity activity;

    public GcFormController(HQPayGCActivity activity) {
        this.activity = activity;
    }

    public void updateAddressSummary() {
        String addressLine1 = activity.addressLine1Input.getInputText();
        String addressLine2 = activity.addressLine2Input.getInputText();
        String city = activity.cityInput.getInputText();
        String state = activity.regionInput.getInputText();
        String country = activity.countryInput.getInputText();

        StringBuilder addressSummaryBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(addressLine1)) {
            addressSummaryBuilder.append(addressLine1);
            addressSummaryBuilder.append(", ");
        }
        if (!StringUtils.isEmpty(addressLine2)) {
            addressSummaryBuilder.append(addressLine2);
            addressSummaryBuilder.append(", ");
        }
        if (!StringUtils.isEmpty(city)) {
            addressSummaryBuilder.append(city);
            addressSummaryBuilder.append(", ");
        }
        if (!StringUtils.isEmpty(state)) {
            addressSummaryBuilder.append(state);
            addressSummaryBuilder.append(", ");
        }
        if (!StringUtils.isEmpty(country)) {
            addressSummaryBuilder.append(country);
        }

        // The StringBuilder is passed as a CharSequence, so the text view shows its contents at
        // this moment.
        activity.addressInfoText.setText(addressSummaryBuilder);

    }

    public void fillOrderAddress() {
        // Does nothing when there is no order or no order address.
        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        if (null != orderInfoBean) {
            OrderInfoBean.OrderAddressInfoBean orderAddress = orderInfoBean.orderAddressInfo;
            if (null != orderAddress) {
                HQPayConfig hqPayConfig = HQPay.getHQConfig();
                // The country name is filled only when it is missing and the config has a name
                // list. The matched name is written back into the shared order address, so later
                // reads through HQPay.getOrderInfo see it.
                if (TextUtils.isEmpty(orderAddress.countryName) && hqPayConfig != null && hqPayConfig.countryNameList != null) {
                    String countryCode = orderAddress.countryCode;
                    String[] countryCodes = hqPayConfig.countryCodeList;
                    // When no code matches, selectIndex stays -1 and no name is set. The lookup
                    // assumes countryCodeList is non-null, has no null entries,
                    // and lines up index by index with countryNameList.
                    int selectIndex = -1;
                    int index = 0;
                    for (String code : countryCodes) {
                        // Codes compare case-insensitively and the first match wins, so "br"
                        // matches "BR".
                        if (code.equalsIgnoreCase(countryCode)) {
                            selectIndex = index;
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (selectIndex > -1) {
                        orderAddress.countryName = hqPayConfig.countryNameList[selectIndex];
                    }
                }

                activity.emailInput.setInputText(orderAddress.email);
                activity.addressLine1Input.setInputText(orderAddress.addressLine1);
                activity.addressLine2Input.setInputText(orderAddress.addressLine2);
                // The country input shows the name, which may have just been filled from the
                // config list; the code itself goes to postCodeInput below.
                activity.countryInput.setInputText(orderAddress.countryName);
                activity.regionInput.setInputText(orderAddress.state);
                activity.cityInput.setInputText(orderAddress.city);
                activity.postCodeInput.setInputText(orderAddress.postalCode);
                activity.phoneInput.setInputText(orderAddress.telephone);
                activity.postCodeInput.setCountryCode(orderAddress.countryCode);

                // For the two pay codes checked here, country, region and city are blanked unless
                // the address country is BR or MX respectively, so the user has to enter them
                // again; street, phone and post code are kept.
                if ("ebanxinstalment".equalsIgnoreCase(activity.payCode)) {
                    if (!"BR".equalsIgnoreCase(orderAddress.countryCode)) {
                        activity.countryInput.setInputText("");
                        activity.regionInput.setInputText("");
                        activity.cityInput.setInputText("");
                    }
                } else if ("EBX_MXCC".equalsIgnoreCase(activity.payCode)) {
                    if (!"MX".equalsIgnoreCase(orderAddress.countryCode)) {
                        activity.countryInput.setInputText("");
                        activity.regionInput.setInputText("");
                        activity.cityInput.setInputText("");
                    }
                }

                // With no street number given, the text after the last space of address line 1 is
                // used, or else the text after the last comma. The substring drops that separator,
                // so "Rua Augusta 1500" gives "1500". A null address line 1 throws here; the
                // exception is caught, and streetNum stays null.
                if (StringUtils.isEmpty(orderAddress.streetNumber)) {
                    String streetNum = orderAddress.addressLine1;
                    try {
                        int streetNumIndex = streetNum.lastIndexOf(" ");
                        if (streetNumIndex > -1) {
                            streetNum = streetNum.substring(streetNumIndex + 1, streetNum.length());
                        } else {
                            int streetNumIndex2 = streetNum.lastIndexOf(",");
                            if (streetNumIndex2 > -1) {
                                streetNum = streetNum.substring(streetNumIndex2 + 1, streetNum.length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.streetNumberInput.setInputText(streetNum);
                } else {
                    activity.streetNumberInput.setInputText(orderAddress.streetNumber);
                }

                // The summary is rebuilt from the inputs as filled above, after the pay-code
                // clearing, so blanked fields are left out of it.
                updateAddressSummary();
                // hasError holds true when every field passes, so the billing editor opens only
                // when at least one prefilled field fails validation.
                boolean hasError = isAddressInfoValid();
                if (!hasError) {
                    activity.showBillingAddressEdit();
                }
            }
        }
    }


    /**
     * Returns true only when all nine inputs pass; && stops at the first failure, and nothing here
     * moves focus or records analytics.
     */
    public boolean isAddressInfoValid() {
        return activity.emailInput.isValid() && activity.addressLine1Input.isValid() && activity.addressLine2Input.isValid() && activity.streetNumberInput.isValid() && activity.countryInput.isValid() && activity.regionInput.isValid() && activity.cityInput.isValid() && activity.postCodeInput.isValid() && activity.phoneInput.isValid();
    }

    /**
     * Checks all nine fields, from phone to email, without stopping. Each failing field calls
     * requestFocus and adds its validation object to analyticsParams, so when several fail, the
     * last focus call is for the failing field nearest email in this order.
     */
    public boolean isAllAdressInfoValid() {
        boolean isValid = true;
        try {
            if (!activity.phoneInput.isValid()) {
                activity.phoneInput.requestFocus();
                activity.analyticsParams.put(activity.phoneInput.getValidateObj());
                isValid = false;
            }

            if (!activity.postCodeInput.isValid()) {
                activity.postCodeInput.requestFocus();
                activity.analyticsParams.put(activity.postCodeInput.getValidateObj());
                isValid = false;
            }

            if (!activity.cityInput.isValid()) {
                activity.cityInput.requestFocus();
                activity.analyticsParams.put(activity.cityInput.getValidateObj());
                isValid = false;
            }

            if (!activity.regionInput.isValid()) {
                activity.regionInput.requestFocus();
                activity.analyticsParams.put(activity.regionInput.getValidateObj());
                isValid = false;
            }

            if (!activity.countryInput.isValid()) {
                activity.countryInput.requestFocus();
                activity.analyticsParams.put(activity.countryInput.getValidateObj());
                isValid = false;
            }

            if (!activity.streetNumberInput.isValid()) {
                activity.streetNumberInput.requestFocus();
                activity.analyticsParams.put(activity.streetNumberInput.getValidateObj());
                isValid = false;
            }

            if (!activity.addressLine2Input.isValid()) {
                activity.addressLine2Input.requestFocus();
                activity.analyticsParams.put(activity.addressLine2Input.getValidateObj());
                isValid = false;
            }

            if (!activity.addressLine1Input.isValid()) {
                activity.addressLine1Input.requestFocus();
                activity.analyticsParams.put(activity.addressLine1Input.getValidateObj());
                isValid = false;
            }

            if (!activity.emailInput.isValid()) {
                activity.emailInput.requestFocus();
                activity.analyticsParams.put(activity.emailInput.getValidateObj());
                isValid = false;
            }

        } catch (Exception e) {
            // Any exception, including one from a null analyticsParams, makes the result false.
            isValid = false;
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Follows the same pattern as the address check for the card fields plus CPF. Card number and
     * CPF come last, so they get the final focus calls when they fail.
     */
    public boolean isAllCardInfoValid() {
        boolean isValid = true;
        try {
            if (!activity.cardHolderInput.isValid()) {
                activity.cardHolderInput.requestFocus();
                activity.analyticsParams.put(activity.cardHolderInput.getValidateObj());
                isValid = false;
            }


            if (!activity.securityCodeInput.isValid()) {
                activity.securityCodeInput.requestFocus();
                activity.analyticsParams.put(activity.securityCodeInput.getValidateObj());
                isValid = false;
            }

            if (!activity.cardMonthInput.isValid()) {
                activity.cardMonthInput.requestFocus();
                activity.analyticsParams.put(activity.cardMonthInput.getValidateObj());
                isValid = false;
            }

            if (!activity.cardYearInput.isValid()) {
                activity.cardYearInput.requestFocus();
                activity.analyticsParams.put(activity.cardYearInput.getValidateObj());
                isValid = false;
            }

            // Shows the expiry error text and may add its own analyticsParams entry; passing false
            // means no analytics event is sent.
            if (!isExpirteValid(false)) {
                isValid = false;
            }

            if (!activity.cardNumberInput.isValid()) {
                activity.cardNumberInput.requestFocus();
                activity.analyticsParams.put(activity.cardNumberInput.getValidateObj());
                isValid = false;
            }

            if (!activity.cpfInput.isValid()) {
                activity.cpfInput.requestFocus();
                activity.analyticsParams.put(activity.cpfInput.getValidateObj());
                isValid = false;
            }

        } catch (Exception e) {
            isValid = false;
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Ordered, fail-fast check: focuses the first invalid card field and returns false, and
     * returns false at once when the activity has no channelInfo. isExpirteValid still writes the
     * expiry error text and, if analyticsParams is set, an entry there.
     */
    public boolean isCardInfoValid() {
        PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo = activity.channelInfo;
        if (channelInfo != null) {
            if (!activity.cardNumberInput.isValid()) {
                activity.cardNumberInput.requestFocus();
                return false;
            }

            if (!isExpirteValid(false)) {
                return false;
            }

            if (!activity.cardMonthInput.isValid()) {
                activity.cardMonthInput.requestFocus();
                return false;
            }

            if (!activity.cardYearInput.isValid()) {
                activity.cardYearInput.requestFocus();
                return false;
            }

            if (!activity.securityCodeInput.isValid()) {
                activity.securityCodeInput.requestFocus();
                return false;
            }

            if (!activity.cardHolderInput.isValid()) {
                activity.cardHolderInput.requestFocus();
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * An empty month or year shows the missing-date message. A past year, or the current year with
     * a month below today's, shows the past-date message. Only the past-date cases send an
     * analytics event, and only when needCompete is true. On success the error text is hidden.
     */
    public boolean isExpirteValid(boolean needCompete) {
        String expMonth = activity.cardMonthInput.getInputText();
        if (StringUtils.isEmpty(expMonth)) {
            activity.expiryErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatenull"));
            activity.expiryErrorText.setVisibility(View.VISIBLE);
            if (activity.analyticsParams != null) {
                activity.analyticsParams.put(activity.cardMonthInput.getValidateObj());
            }
            return false;
        }
        String expYear = activity.cardYearInput.getInputText();
        if (StringUtils.isEmpty(expYear)) {
            activity.expiryErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatenull"));
            activity.expiryErrorText.setVisibility(View.VISIBLE);
            if (activity.analyticsParams != null) {
                activity.analyticsParams.put(activity.cardYearInput.getValidateObj());
            }
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, so 1 is added to compare it with the entered month.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int mnth = Integer.parseInt(expMonth);
            // The year is compared as a whole number: "27" parses to 27, below any four-digit
            // current year, so it is reported as past.
            int yr = Integer.parseInt(expYear);
            if (yr < currentYear) {
                activity.expiryErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatepast"));
                activity.expiryErrorText.setVisibility(View.VISIBLE);
                if (activity.analyticsParams != null) {
                    // The analytics record uses the name and type "yearMonth", and a value made of
                    // the month and year as typed, joined by "/".
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", "yearMonth");
                        object.put("value", expMonth + "/" + expYear);
                        object.put("type", "yearMonth");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.analyticsParams.put(object);
                    if (needCompete) {
                        AppsAnalyticsUtils.validateEvent(activity, activity.payCode, expMonth + "/" + expYear, "", object);
                    }
                }
                return false;
            } else if (yr == currentYear) {
                // Example: in the current year with today's month 5, "04" fails (5 > 4), while
                // "05" and "12" pass.
                if (currentMonth > mnth) {
                    activity.expiryErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatepast"));
                    activity.expiryErrorText.setVisibility(View.VISIBLE);
                    if (activity.analyticsParams != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("name", "yearMonth");
                            object.put("value", expMonth + "/" + expYear);
                            object.put("type", "yearMonth");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.analyticsParams.put(object);
                        if (needCompete) {
                            AppsAnalyticsUtils.validateEvent(activity, activity.payCode, expMonth + "/" + expYear, "", object);
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            // A non-numeric month or year makes parseInt throw; the exception is printed, and the
            // method falls through to hide the error and return true.
            e.printStackTrace();
        }
        activity.expiryErrorText.setVisibility(View.GONE);
        return true;
    }


}
