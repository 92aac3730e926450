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

/**
 * Fills, summarises and validates the address and card fields of the activity it is given; every
 * method reads and writes that activity's input widgets directly.
 */
public class GcFormController {
    HQPayGCActivity activity;

    public GcFormController(HQPayGCActivity activity) {
        this.activity = activity;
    }

    /**
     * Joins the non-empty parts with ", " in line 1, line 2, city, state, country order; e.g.
     * "Main St", "", "Lyon", "", "FR" gives "Main St, Lyon, FR". If country is empty the text
     * keeps a trailing ", ".
     */
    public void updateAddressSummary() {
        String addressLine1 = activity.addressLine1Input.getInputText();
        String addressLine2 = activity.addressLine2Input.getInputText();
        String city = activity.cityInput.getInputText();
        String state = activity.stateInput.getInputText();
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

        activity.addressSummaryText.setText(addressSummaryBuilder);

    }

    /**
     * Does nothing unless both the order info and its address are present. Copies the order
     * address into the inputs, blanks country, state and city when the pay code and country do not
     * match, guesses a street number, then refreshes the summary and validity.
     */
    public void fillOrderAddress() {
        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        if (null != orderInfoBean) {
            OrderInfoBean.OrderAddressInfoBean orderAddress = orderInfoBean.orderAddressInfo;
            if (null != orderAddress) {
                HQPayConfig hqPayConfig = HQPay.getHQConfig();
                // The country name is looked up only when the order carries none and the config
                // has a name list.
                if (TextUtils.isEmpty(orderAddress.countryName) && hqPayConfig != null && hqPayConfig.countryNameList != null) {
                    String countryCode = orderAddress.countryCode;
                    String[] countryCodes = hqPayConfig.countryCodeList;
                    // When no code matches, selectIndex stays 0, so the first name in the list is
                    // used. The lookup assumes countryCodeList is non-null, has no null entries,
                    // and lines up index by index with countryNameList.
                    int selectIndex = 0;
                    int index = 0;
                    for (String code : countryCodes) {
                        if (code.equalsIgnoreCase(countryCode)) {
                            selectIndex = index;
                            break;
                        } else {
                            index++;
                        }
                    }
                    orderAddress.countryName = hqPayConfig.countryNameList[selectIndex];
                }

                activity.emailInput.setInputText(orderAddress.email);
                activity.addressLine1Input.setInputText(orderAddress.addressLine1);
                activity.addressLine2Input.setInputText(orderAddress.addressLine2);
                activity.countryInput.setInputText(orderAddress.countryName);
                activity.stateInput.setInputText(orderAddress.state);
                activity.cityInput.setInputText(orderAddress.city);
                activity.postalCodeInput.setInputText(orderAddress.postalCode);
                activity.phoneInput.setInputText(orderAddress.telephone);
                // The postal code input is told the country, apparently so that its checks can
                // depend on it.
                activity.postalCodeInput.setCountryCode(orderAddress.countryCode);

                // For these two pay codes, a prefilled address from any other country than BR or
                // MX is cleared, so the user has to enter one that fits the method.
                if ("ebanxinstalment".equalsIgnoreCase(activity.payCode)) {
                    if (!"BR".equalsIgnoreCase(orderAddress.countryCode)) {
                        activity.countryInput.setInputText("");
                        activity.stateInput.setInputText("");
                        activity.cityInput.setInputText("");
                    }
                } else if ("EBX_MXCC".equalsIgnoreCase(activity.payCode)) {
                    if (!"MX".equalsIgnoreCase(orderAddress.countryCode)) {
                        activity.countryInput.setInputText("");
                        activity.stateInput.setInputText("");
                        activity.cityInput.setInputText("");
                    }
                }

                // With no street number given, the text after the last space of address line 1 is
                // used, or else the text after the last comma. The substring keeps that separator,
                // so "Rua Augusta 1500" gives " 1500". A null address line 1 throws here; the
                // exception is caught, and streetNum stays null.
                if (StringUtils.isEmpty(orderAddress.streetNumber)) {
                    String streetNum = orderAddress.addressLine1;
                    try {
                        int streetNumIndex = streetNum.lastIndexOf(" ");
                        if (streetNumIndex > -1) {
                            streetNum = streetNum.substring(streetNumIndex, streetNum.length());
                        } else {
                            int streetNumIndex2 = streetNum.lastIndexOf(",");
                            if (streetNumIndex2 > -1) {
                                streetNum = streetNum.substring(streetNumIndex2, streetNum.length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.streetNumberInput.setInputText(streetNum);
                } else {
                    activity.streetNumberInput.setInputText(orderAddress.streetNumber);
                }

                updateAddressSummary();
                // isAddressInfoValid returns true when all fields are valid, so despite the
                // variable's name, onAddressInfoInvalid runs only when some field fails.
                boolean hasError = isAddressInfoValid();
                if (!hasError) {
                    activity.onAddressInfoInvalid();
                }
            }
        }
    }


    /**
     * Checks all nine address inputs. It stops at the first failure and moves no focus and records
     * nothing.
     */
    public boolean isAddressInfoValid() {
        return activity.emailInput.isValid() && activity.addressLine1Input.isValid() && activity.addressLine2Input.isValid() && activity.streetNumberInput.isValid() && activity.countryInput.isValid() && activity.stateInput.isValid() && activity.cityInput.isValid() && activity.postalCodeInput.isValid() && activity.phoneInput.isValid();
    }

    /**
     * Checks every address field with no early exit, adding each failure to validationErrors. The
     * checks run from the bottom of the form upward, so the last requestFocus lands on the topmost
     * invalid field.
     */
    public boolean isAllAdressInfoValid() {
        boolean isValid = true;
        try {
            if (!activity.phoneInput.isValid()) {
                activity.phoneInput.requestFocus();
                activity.validationErrors.put(activity.phoneInput.getValidateObj());
                isValid = false;
            }

            if (!activity.postalCodeInput.isValid()) {
                activity.postalCodeInput.requestFocus();
                activity.validationErrors.put(activity.postalCodeInput.getValidateObj());
                isValid = false;
            }

            if (!activity.cityInput.isValid()) {
                activity.cityInput.requestFocus();
                activity.validationErrors.put(activity.cityInput.getValidateObj());
                isValid = false;
            }

            if (!activity.stateInput.isValid()) {
                activity.stateInput.requestFocus();
                activity.validationErrors.put(activity.stateInput.getValidateObj());
                isValid = false;
            }

            if (!activity.countryInput.isValid()) {
                activity.countryInput.requestFocus();
                activity.validationErrors.put(activity.countryInput.getValidateObj());
                isValid = false;
            }

            if (!activity.streetNumberInput.isValid()) {
                activity.streetNumberInput.requestFocus();
                activity.validationErrors.put(activity.streetNumberInput.getValidateObj());
                isValid = false;
            }

            if (!activity.addressLine2Input.isValid()) {
                activity.addressLine2Input.requestFocus();
                activity.validationErrors.put(activity.addressLine2Input.getValidateObj());
                isValid = false;
            }

            if (!activity.addressLine1Input.isValid()) {
                activity.addressLine1Input.requestFocus();
                activity.validationErrors.put(activity.addressLine1Input.getValidateObj());
                isValid = false;
            }

            if (!activity.emailInput.isValid()) {
                activity.emailInput.requestFocus();
                activity.validationErrors.put(activity.emailInput.getValidateObj());
                isValid = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Checks every card field and records each failure. isExpirteValid(false) adds its own error
     * entries when validationErrors is non-null, so an empty month or year can be recorded twice,
     * once by its field and once by the date check.
     */
    public boolean isAllCardInfoValid() {
        boolean isValid = true;
        try {
            if (!activity.cardHolderInput.isValid()) {
                activity.cardHolderInput.requestFocus();
                activity.validationErrors.put(activity.cardHolderInput.getValidateObj());
                isValid = false;
            }


            if (!activity.cvvInput.isValid()) {
                activity.cvvInput.requestFocus();
                activity.validationErrors.put(activity.cvvInput.getValidateObj());
                isValid = false;
            }

            if (!activity.expireMonthInput.isValid()) {
                activity.expireMonthInput.requestFocus();
                activity.validationErrors.put(activity.expireMonthInput.getValidateObj());
                isValid = false;
            }

            if (!activity.expireYearInput.isValid()) {
                activity.expireYearInput.requestFocus();
                activity.validationErrors.put(activity.expireYearInput.getValidateObj());
                isValid = false;
            }

            if (!isExpirteValid(false)) {
                isValid = false;
            }

            if (!activity.cardNumberInput.isValid()) {
                activity.cardNumberInput.requestFocus();
                activity.validationErrors.put(activity.cardNumberInput.getValidateObj());
                isValid = false;
            }

            if (!activity.billingPhoneInput.isValid()) {
                activity.billingPhoneInput.requestFocus();
                activity.validationErrors.put(activity.billingPhoneInput.getValidateObj());
                isValid = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Returns false when channelInfo is null. Otherwise it stops at the first invalid card field
     * and focuses it, recording nothing itself, although isExpirteValid may still add to
     * validationErrors.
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

            if (!activity.expireMonthInput.isValid()) {
                activity.expireMonthInput.requestFocus();
                return false;
            }

            if (!activity.expireYearInput.isValid()) {
                activity.expireYearInput.requestFocus();
                return false;
            }

            if (!activity.cvvInput.isValid()) {
                activity.cvvInput.requestFocus();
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
     * needCompete only decides whether a past date is also sent as an analytics event. An empty
     * month or year, or a date before the current month, shows the error text and returns false.
     * The current month itself counts as valid: in 2024-05, "05"/"2024" passes and "04"/"2024"
     * fails.
     */
    public boolean isExpirteValid(boolean needCompete) {
        String expMonth = activity.expireMonthInput.getInputText();
        if (StringUtils.isEmpty(expMonth)) {
            activity.expireErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatenull"));
            activity.expireErrorText.setVisibility(View.VISIBLE);
            if (activity.validationErrors != null) {
                activity.validationErrors.put(activity.expireMonthInput.getValidateObj());
            }
            return false;
        }
        String expYear = activity.expireYearInput.getInputText();
        if (StringUtils.isEmpty(expYear)) {
            activity.expireErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatenull"));
            activity.expireErrorText.setVisibility(View.VISIBLE);
            if (activity.validationErrors != null) {
                activity.validationErrors.put(activity.expireYearInput.getValidateObj());
            }
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to compare it with a month typed from 1
            // to 12.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int mnth = Integer.parseInt(expMonth);
            int yr = Integer.parseInt(expYear);
            if (yr < currentYear) {
                activity.expireErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatepast"));
                activity.expireErrorText.setVisibility(View.VISIBLE);
                if (activity.validationErrors != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", "yearMonth");
                        object.put("value", expMonth + "/" + expYear);
                        object.put("type", "yearMonth");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.validationErrors.put(object);
                    if (needCompete) {
                        AppsAnalyticsUtils.validateEvent(activity, activity.payCode, expMonth + "/" + expYear, "", object);
                    }
                }
                return false;
            } else if (yr == currentYear) {
                if (currentMonth > mnth) {
                    activity.expireErrorText.setText(LanguageUtil.getString(activity, "soa_expirdatepast"));
                    activity.expireErrorText.setVisibility(View.VISIBLE);
                    if (activity.validationErrors != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("name", "yearMonth");
                            object.put("value", expMonth + "/" + expYear);
                            object.put("type", "yearMonth");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.validationErrors.put(object);
                        if (needCompete) {
                            AppsAnalyticsUtils.validateEvent(activity, activity.payCode, expMonth + "/" + expYear, "", object);
                        }
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.expireErrorText.setVisibility(View.GONE);
        return true;
    }


}
