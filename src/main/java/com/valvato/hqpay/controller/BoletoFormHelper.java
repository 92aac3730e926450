/*
 * Fills, summarizes and validates the address and CPF inputs of HQPayBoletoActivity, working
 * directly on its views. fillFromOrderInfo copies the stored order address, names included, into
 * the inputs and resolves a missing country name from the config lists. It empties country, region
 * and city for any country other than BR and derives a street number. It then rebuilds the summary
 * and calls showAddressEditor when a field fails. The isAll... checks test every field, focus
 * failures and append their validation objects to the activity's validationErrors.
 */
package com.valvato.hqpay.controller;

import android.text.TextUtils;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.ui.HQPayBoletoActivity;
import com.valvato.hqpay.utils.StringUtils;

public class BoletoFormHelper {
    /**
     * The screen this helper edits, whose inputs and validationErrors every method uses; set once
     * by the constructor.
     */
    HQPayBoletoActivity activity;

    public BoletoFormHelper(HQPayBoletoActivity a) {
        activity = a;
    }

    /**
     * Same joining as the card form: non-empty parts in order, separated by ", ", with countyInput
     * supplying the country. It reads the inputs, so it must run after they are filled.
     */
    public void buildAddressSummary() {
        String adressLine1Text = activity.addressLine1Input.getInputText();
        String adressLine2Text = activity.addressLine2Input.getInputText();
        String cityText = activity.cityInput.getInputText();
        String regionText = activity.regionInput.getInputText();
        String countryText = activity.countyInput.getInputText();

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
     * Returns without change when there is no order or no address. The country name lookup writes
     * its result back into orderAddrInfo.
     */
    public void fillFromOrderInfo() {
        OrderInfoBean order = HQPay.getOrderInfo();

        if (order != null) {
            OrderInfoBean.OrderAddressInfoBean orderAddrInfo = order.orderAddressInfo;

            if (orderAddrInfo != null) {
                HQPayConfig hqPayConfig = HQPay.getHQConfig();

                // Lookup runs only when the order has no country name and the config has a name
                // list; the index of the code matching ignoring case selects the name.
                if (TextUtils.isEmpty(orderAddrInfo.countryName) && hqPayConfig != null && hqPayConfig.countryNameList != null) {
                    String countryCode = orderAddrInfo.countryCode;
                    String[] countryCodeList = hqPayConfig.countryCodeList;

                    int i = 0;
                    // If no code matches, index stays -1 and no country name is set; the code list
                    // must exist whenever the name list does.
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

                // First and last name are filled only on this form; the card form's helper has no
                // name inputs.
                activity.firstNameInput.setInputText(orderAddrInfo.firstName);
                activity.lastNameInput.setInputText(orderAddrInfo.lastName);
                activity.emailInput.setInputText(orderAddrInfo.email);
                activity.addressLine1Input.setInputText(orderAddrInfo.addressLine1);
                activity.addressLine2Input.setInputText(orderAddrInfo.addressLine2);
                activity.countyInput.setInputText(orderAddrInfo.countryName);
                activity.regionInput.setInputText(orderAddrInfo.state);
                activity.cityInput.setInputText(orderAddrInfo.city);
                activity.postCodeInput.setInputText(orderAddrInfo.postalCode);
                activity.phoneInput.setInputText(orderAddrInfo.telephone);

                // This clearing does not depend on pay code: any country code other than BR, or a
                // null one, empties country, region and city and forces manual entry.
                if (!"BR".equalsIgnoreCase(orderAddrInfo.countryCode)) {
                    activity.countyInput.setInputText("");
                    activity.regionInput.setInputText("");
                    activity.cityInput.setInputText("");
                }

                // The street number is guessed from the text after the last space, or failing that
                // the last comma, of address line 1. The separator is dropped, so "Rua Azul 123"
                // yields "123". A null line 1 leaves the input null.
                if (StringUtils.isEmpty(orderAddrInfo.streetNumber)) {
                    String addressStreetNumber;

                    addressStreetNumber=orderAddrInfo.addressLine1;

                    try {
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

                // The post code input gets the order's country code even when the country field
                // was just cleared.
                activity.postCodeInput.setCountryCode(orderAddrInfo.countryCode);

                // The summary and the validity check run last because both read the inputs as now
                // filled.
                buildAddressSummary();

                if (!isAddressInfoValid()) {
                    activity.showAddressEditor();
                }
            }
        }
    }

    /**
     * Short-circuit test that stops at the first invalid input, moves no focus and records
     * nothing.
     */
    public boolean isAddressInfoValid() {
        if (activity.firstNameInput.isValid()
                && activity.lastNameInput.isValid()
                && activity.emailInput.isValid()
                && activity.addressLine1Input.isValid()
                && activity.addressLine2Input.isValid()
                && activity.countyInput.isValid()
                && activity.regionInput.isValid()
                && activity.cityInput.isValid()
                && activity.postCodeInput.isValid()
                && activity.phoneInput.isValid()
                && activity.streetNumberInput.isValid()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests every field even after a failure, appending each failing field's object to
     * validationErrors. Each failure requests focus, so the last failing one in this order keeps
     * it; first name, checked last, wins over all others. An exception ends the checks with the
     * result reached so far.
     */
    public boolean isAllAdressInfoValid() {
        boolean isValid = true;
        try {
            if (!this.activity.phoneInput.isValid()) {
                isValid = false;
               activity.phoneInput.requestFocus();
                activity.validationErrors.put(activity.phoneInput.getValidateObj());
            }

            if (!this.activity.postCodeInput.isValid()) {
                isValid = false;
               activity.postCodeInput.requestFocus();
                activity.validationErrors.put(activity.postCodeInput.getValidateObj());
            }

            if (!this.activity.cityInput.isValid()) {
                isValid = false;
               activity.cityInput.requestFocus();
                activity.validationErrors.put(activity.cityInput.getValidateObj());
            }

            if (!this.activity.regionInput.isValid()) {
                isValid = false;
               activity.regionInput.requestFocus();
                activity.validationErrors.put(activity.regionInput.getValidateObj());
            }

            if (!this.activity.countyInput.isValid()) {
                isValid = false;
               activity.countyInput.requestFocus();
                activity.validationErrors.put(activity.countyInput.getValidateObj());
            }

            if (!this.activity.streetNumberInput.isValid()) {
                isValid = false;
               activity.streetNumberInput.requestFocus();
                activity.validationErrors.put(activity.streetNumberInput.getValidateObj());
            }

            if (!this.activity.addressLine2Input.isValid()) {
                isValid = false;
               activity.addressLine2Input.requestFocus();
                activity.validationErrors.put(activity.addressLine2Input.getValidateObj());
            }

            if (!this.activity.addressLine1Input.isValid()) {
                isValid = false;
               activity.addressLine1Input.requestFocus();
                activity.validationErrors.put(activity.addressLine1Input.getValidateObj());
            }

            if (!this.activity.emailInput.isValid()) {
                isValid = false;
               activity.emailInput.requestFocus();
                activity.validationErrors.put(activity.emailInput.getValidateObj());
            }

            if (!this.activity.lastNameInput.isValid()) {
                isValid = false;
               activity.lastNameInput.requestFocus();
                activity.validationErrors.put(activity.lastNameInput.getValidateObj());
            }

            if (!this.activity.firstNameInput.isValid()) {
                isValid = false;
               activity.firstNameInput.requestFocus();
                activity.validationErrors.put(activity.firstNameInput.getValidateObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }

    /**
     * Returns false in every case; no input is read.
     */
    public boolean isCardInfoValid() {
        return false;
    }

    /**
     * Only the CPF input is checked, with the same focus-and-record handling as the address
     * checks.
     */
    public boolean isAllCardInfoValid() {
        boolean isValid = true;
        try {
            if (!this.activity.cpfInput.isValid()) {
                isValid = false;
               activity.cpfInput.requestFocus();
                activity.validationErrors.put(activity.cpfInput.getValidateObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isValid;
    }
}
