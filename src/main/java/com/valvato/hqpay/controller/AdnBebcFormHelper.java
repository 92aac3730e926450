/*
 * Fills, summarizes and validates the address and card inputs of HQPayAdnBebcActivity, reading and
 * writing its views directly. fillFromOrderInfo copies the stored order address into the inputs.
 * It resolves a missing country name from the config lists, empties location fields when the
 * country does not fit the pay code, and derives a street number. It then rebuilds the one-line
 * summary and calls showAddressEditor if any field fails. The isAll... checks test every field,
 * move focus and append each failure to the activity's eventArray, while isAddressInfoValid and
 * isCardInfoValid only test. Both card checks use isExpirteValid, which also drives the expiry
 * error text.
 */
package com.valvato.hqpay.controller;

import android.text.TextUtils;
import android.view.View;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.ui.HQPayAdnBebcActivity;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.StringUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class AdnBebcFormHelper {
    /**
     * The screen whose inputs, error text, pay code and eventArray every method here reads or
     * changes; set once by the constructor.
     */
    HQPayAdnBebcActivity activity;

    public AdnBebcFormHelper(HQPayAdnBebcActivity a) {
        activity = a;
    }

    public void buildAddressSummary() {
        String adressLine1Text = activity.addressLine1Input.getInputText();
        String adressLine2Text = activity.addressLine2Input.getInputText();
        String cityText = activity.cityInput.getInputText();
        String regionText = activity.regionInput.getInputText();
        String countryText = activity.countryInput.getInputText();

        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(adressLine1Text)) {
            builder.append(adressLine1Text).append(", ");
        }

        if (!StringUtils.isEmpty(adressLine2Text)) {
            builder.append(adressLine2Text).append(", ");
        }

        if (!StringUtils.isEmpty(cityText)) {
            builder.append(cityText).append(", ");
        }

        if (!StringUtils.isEmpty(regionText)) {
            builder.append(regionText).append(", ");
        }

        if (!StringUtils.isEmpty(countryText)) {
            builder.append(countryText);
        }

        activity.currentAddressText.setText(builder);
    }

    /**
     * Does nothing when there is no stored order or the order has no address. The inputs are
     * filled before the summary and the validity check because both read the inputs rather than
     * the order.
     */
    public void fillFromOrderInfo() {
        OrderInfoBean order = HQPay.getOrderInfo();

        if (order != null) {
            OrderInfoBean.OrderAddressInfoBean orderAddrInfo = order.orderAddressInfo;

            if (orderAddrInfo != null) {
                HQPayConfig hqPayConfig = HQPay.getHQConfig();

                // A name is looked up only when the order lacks one and the config has a name
                // list. The entry at the same index as the matching code, compared ignoring case,
                // is written back into orderAddrInfo before the country input is filled.
                if (TextUtils.isEmpty(orderAddrInfo.countryName) && hqPayConfig != null && hqPayConfig.countryNameList != null) {
                    String countryCode = orderAddrInfo.countryCode;
                    String[] countryCodeList = hqPayConfig.countryCodeList;

                    // index stays -1 when no code matches, so an unknown country code leaves the
                    // name empty rather than taking the first name in the list.
                    int i = 0;
                    int index = -1;

                    for (String code : countryCodeList) {
                        if (code.equalsIgnoreCase(countryCode)) {
                            index = i;
                            break;
                        }

                        i++;
                    }

                    if (index > -1) {
                        orderAddrInfo.countryName = hqPayConfig.countryNameList[index];
                    }
                }
                activity.emailInput.setInputText(orderAddrInfo.email);
                activity.addressLine1Input.setInputText(orderAddrInfo.addressLine1);
                activity.addressLine2Input.setInputText(orderAddrInfo.addressLine2);
                activity.countryInput.setInputText(orderAddrInfo.countryName);
                activity.regionInput.setInputText(orderAddrInfo.state);
                activity.cityInput.setInputText(orderAddrInfo.city);
                activity.postCodeInput.setInputText(orderAddrInfo.postalCode);
                activity.phoneInput.setInputText(orderAddrInfo.telephone);

                // The post code input receives the order's country code whatever the pay-code
                // rules below do to the country field.
                activity.postCodeInput.setCountryCode(orderAddrInfo.countryCode);

                // For the instalment pay code only a BR address, and for EBX_MXCC only an MX
                // address, keeps its country, region and city; otherwise those three are emptied
                // so the user must enter them. Other pay codes keep all three, and a null country
                // code counts as a mismatch.
                if ("ebanxinstalment".equalsIgnoreCase(activity.payCode)) {
                    if (!"BR".equalsIgnoreCase(orderAddrInfo.countryCode)) {
                        activity.countryInput.setInputText("");
                        activity.regionInput.setInputText("");
                        activity.cityInput.setInputText("");
                    }
                } else if ("EBX_MXCC".equalsIgnoreCase(activity.payCode)) {
                    if (!"MX".equalsIgnoreCase(orderAddrInfo.countryCode)) {
                        activity.countryInput.setInputText("");
                        activity.regionInput.setInputText("");
                        activity.cityInput.setInputText("");
                    }
                }

                if (StringUtils.isEmpty(orderAddrInfo.streetNumber)) {
                    String addressStreetNumber;

                    addressStreetNumber=orderAddrInfo.addressLine1;

                    try {
                        // The substring starts after the separator, so "Rua Azul 123" gives "123"
                        // and "Rua Azul,123" gives "123".
                        int postionIndex = addressStreetNumber.lastIndexOf(" ");

                        if (postionIndex > -1) {
                            addressStreetNumber = addressStreetNumber.substring(postionIndex + 1, addressStreetNumber.length());
                        } else {
                            postionIndex = addressStreetNumber.lastIndexOf(",");

                            if (postionIndex > -1) {
                                addressStreetNumber = addressStreetNumber.substring(postionIndex + 1, addressStreetNumber.length());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    activity.streetNumberInput.setInputText(addressStreetNumber);
                } else {
                    activity.streetNumberInput.setInputText(orderAddrInfo.streetNumber);
                }

                // Rebuilt after the pay-code clearing so the summary shows what the inputs now
                // hold.
                buildAddressSummary();

                // Any invalid field, including ones just emptied above, leads to the address
                // editor.
                if (!isAddressInfoValid()) {
                    activity.showAddressEditor();
                }
            }
        }
    }

    /**
     * Short-circuit test with no side effects: it stops at the first failing input, moves no focus
     * and records nothing.
     */
    public boolean isAddressInfoValid() {
        if (activity.emailInput.isValid()
                && activity.addressLine1Input.isValid()
                && activity.addressLine2Input.isValid()
                && activity.streetNumberInput.isValid()
                && activity.countryInput.isValid()
                && activity.regionInput.isValid()
                && activity.cityInput.isValid()
                && activity.postCodeInput.isValid()
                && activity.phoneInput.isValid()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isAddressInfoValid, every field is tested even after a failure, so each invalid one
     * is appended to eventArray. Each failure requests focus, so the last failing field in this
     * order keeps it: if phone and email both fail, email ends up focused. An exception stops the
     * remaining checks and returns the result reached so far.
     */
    public boolean isAllAdressInfoValid() {
        boolean isValid = true;
        try {
            if (!this.activity.phoneInput.isValid()) {
                isValid = false;
               activity.phoneInput.requestFocus();
                activity.eventArray.put(activity.phoneInput.getValidateObj());
            }

            if (!this.activity.postCodeInput.isValid()) {
                isValid = false;
               activity.postCodeInput.requestFocus();
                activity.eventArray.put(activity.postCodeInput.getValidateObj());
            }

            if (!this.activity.cityInput.isValid()) {
                isValid = false;
               activity.cityInput.requestFocus();
                activity.eventArray.put(activity.cityInput.getValidateObj());
            }

            if (!this.activity.regionInput.isValid()) {
                isValid = false;
               activity.regionInput.requestFocus();
                activity.eventArray.put(activity.regionInput.getValidateObj());
            }

            if (!this.activity.countryInput.isValid()) {
                isValid = false;
               activity.countryInput.requestFocus();
                activity.eventArray.put(activity.countryInput.getValidateObj());
            }

            if (!this.activity.streetNumberInput.isValid()) {
                isValid = false;
               activity.streetNumberInput.requestFocus();
                activity.eventArray.put(activity.streetNumberInput.getValidateObj());
            }

            if (!this.activity.addressLine2Input.isValid()) {
                isValid = false;
               activity.addressLine2Input.requestFocus();
                activity.eventArray.put(activity.addressLine2Input.getValidateObj());
            }

            if (!this.activity.addressLine1Input.isValid()) {
                isValid = false;
               activity.addressLine1Input.requestFocus();
                activity.eventArray.put(activity.addressLine1Input.getValidateObj());
            }

            if (!this.activity.emailInput.isValid()) {
                isValid = false;
               activity.emailInput.requestFocus();
                activity.eventArray.put(activity.emailInput.getValidateObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Tests every card field the same way, cpfInput included. The expiry check appends its own
     * entry and shows the expiry error but focuses nothing, and with needSendEvent false it sends
     * no analytics event. Because failures request focus in turn, a failing cpf field keeps focus
     * over all others, then card number.
     */
    public boolean isAllCardInfoValid() {
        boolean isValid = true;
        try {
            if (!this.activity.cardHolderInput.isValid()) {
                isValid = false;
               activity.cardHolderInput.requestFocus();
                activity.eventArray.put(activity.cardHolderInput.getValidateObj());
            }

            if (!this.activity.securityCodeInput.isValid()) {
                isValid = false;
               activity.securityCodeInput.requestFocus();
                activity.eventArray.put(activity.securityCodeInput.getValidateObj());
            }

            if (!this.activity.expiryMonthInput.isValid()) {
                isValid = false;
               activity.expiryMonthInput.requestFocus();
                activity.eventArray.put(activity.expiryMonthInput.getValidateObj());
            }

            if (!this.activity.expiryYearInput.isValid()) {
                isValid = false;
               activity.expiryYearInput.requestFocus();
                activity.eventArray.put(activity.expiryYearInput.getValidateObj());
            }

            if (!isExpirteValid(false)) {
                isValid = false;
            }

            if (!this.activity.cardNumberInput.isValid()) {
                isValid = false;
               activity.cardNumberInput.requestFocus();
                activity.eventArray.put(activity.cardNumberInput.getValidateObj());
            }

            if (!this.activity.cpfInput.isValid()) {
                isValid = false;
               activity.cpfInput.requestFocus();
                activity.eventArray.put(activity.cpfInput.getValidateObj());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Returns false at once without channel info. Otherwise it checks card number, combined
     * expiry, month, year, security code and holder in that order, focusing only the first
     * failure; cpfInput is not checked. A failed expiry check focuses nothing, as isExpirteValid
     * shows the error text instead.
     */
    public boolean isCardInfoValid() {
        PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean =activity.channelInfo;
            if (channelInfoBean != null) {
            if (activity.cardNumberInput.isValid()) {

                if (isExpirteValid(false)) {
                    if (activity.expiryMonthInput.isValid()) {
                        if (activity.expiryYearInput.isValid()) {
                            if (activity.securityCodeInput.isValid()) {
                                if (activity.cardHolderInput.isValid()) {
                                    return true;
                                } else {
                                    activity.cardHolderInput.requestFocus();
                                }
                            } else {
                                activity.securityCodeInput.requestFocus();
                            }
                        } else {
                            activity.expiryYearInput.requestFocus();
                        }
                    } else {
                        activity.expiryMonthInput.requestFocus();
                    }
                }
            } else {
                activity.cardNumberInput.requestFocus();
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Compares the chosen month and year with the device calendar and shows or hides
     * expireErrorText. An empty month or year is reported as missing. A year before the current
     * one, or the current year with an earlier month, is reported as past. Failures are appended
     * to eventArray when it exists.
     */
    public boolean isExpirteValid(boolean needSendEvent){
        //未选择月份
        String expirteMonth = activity.expiryMonthInput.getInputText();
        if (StringUtils.isEmpty(expirteMonth)) {
           activity.expireErrorText.setText( LanguageUtil.getString(activity,"soa_expirdatenull"));
           activity.expireErrorText.setVisibility(View.VISIBLE);
            if (activity.eventArray != null) {
                activity.eventArray.put(activity.expiryMonthInput.getValidateObj());
            }
            return false;
        }

        //未选择年份
        String expirteYear = activity.expiryYearInput.getInputText();
        if (StringUtils.isEmpty(expirteYear)) {
           activity.expireErrorText.setText( LanguageUtil.getString(activity,"soa_expirdatenull"));
           activity.expireErrorText.setVisibility(View.VISIBLE);
            if (activity.eventArray != null) {
                activity.eventArray.put(activity.expiryYearInput.getValidateObj());
            }
            return false;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are 0-based, so 1 is added to match the 1-based selection: in month
            // 3 of the current year, a selected month 02 is past while 03 is still valid.
            int month = calendar.get(Calendar.MONTH) + 1;

            int selectMonth = Integer.parseInt(expirteMonth);
            int selectYear = Integer.parseInt(expirteYear);

            if (selectYear < year) {
               activity.expireErrorText.setText( LanguageUtil.getString(activity,"soa_expirdatepast"));
               activity.expireErrorText.setVisibility(View.VISIBLE);
                if (activity.eventArray != null) {
                    // A past date is recorded as one yearMonth object holding the month and year
                    // joined by "/", not as either input's own validation object.
                    JSONObject yearMonthObj = new JSONObject();

                    try {
                        yearMonthObj.put("name", "yearMonth");
                        yearMonthObj.put("value", expirteMonth + "/" + expirteYear);
                        yearMonthObj.put("type", "yearMonth");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    activity.eventArray.put(yearMonthObj);

                    // Sent only inside the eventArray check, so a null array also suppresses the
                    // analytics event.
                    if (needSendEvent) {
                        AppsAnalyticsUtils.validateEvent(activity, activity.payCode, expirteMonth + "/" + expirteYear, "", yearMonthObj);
                    }
                }

                return false;
            } else if(selectYear==year){
                if(month>selectMonth){
                    activity.expireErrorText.setText( LanguageUtil.getString(activity,"soa_expirdatepast"));
                   activity.expireErrorText.setVisibility(View.VISIBLE);
                    if (activity.eventArray != null) {
                        JSONObject yearMonthObj = new JSONObject();

                        try {
                            yearMonthObj.put("name", "yearMonth");
                            yearMonthObj.put("value", expirteMonth + "/" + expirteYear);
                            yearMonthObj.put("type", "yearMonth");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        activity.eventArray.put(yearMonthObj);

                        if (needSendEvent) {
                            AppsAnalyticsUtils.validateEvent(activity, activity.payCode, expirteMonth + "/" + expirteYear, "", yearMonthObj);
                        }
                    }

                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the date is the current month or later; hides any earlier expiry error.
        activity.expireErrorText.setVisibility(View.GONE);
        return true;
    }
}
