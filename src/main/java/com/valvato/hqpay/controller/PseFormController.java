/*
 * Prefills and validates the personal-info form of HQPayPseActivity, using the activity's name,
 * email, phone, bank and document inputs and its validationErrors. fillPersonalInfo copies first
 * and last name, email and phone from the order's address, then runs isAddressInfoValid, which
 * clears the first invalid prefilled value. The isAll methods check every field, request focus and
 * record one validation object for each failure.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.ui.HQPayPseActivity;

public class PseFormController {
    HQPayPseActivity activity;

    public PseFormController(HQPayPseActivity activity) {
        this.activity = activity;
    }

    public void fillPersonalInfo() {
        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        if (null != orderInfoBean) {
            OrderInfoBean.OrderAddressInfoBean orderAddress = orderInfoBean.orderAddressInfo;
            if (null != orderAddress) {
                activity.firstNameInput.setInputText(orderAddress.firstName);
                activity.lastNameInput.setInputText(orderAddress.lastName);
                activity.emailInput.setInputText(orderAddress.email);
                activity.phoneInput.setInputText(orderAddress.telephone);


                isAddressInfoValid();
            }
        }
    }


    /**
     * Fail-fast with a side effect: the first invalid field, checked in the order first name, last
     * name, email, phone, has its text cleared and the method returns false. Later fields are not
     * checked, so one call clears at most one field.
     */
    public boolean isAddressInfoValid() {
        if (!activity.firstNameInput.isValid()) {
            activity.firstNameInput.setInputText("");
            return false;
        } else if (!activity.lastNameInput.isValid()) {
            activity.lastNameInput.setInputText("");
            return false;
        } else if (!activity.emailInput.isValid()) {
            activity.emailInput.setInputText("");
            return false;
        } else if (!activity.phoneInput.isValid()) {
            activity.phoneInput.setInputText("");
            return false;
        }


        return true;
    }

    /**
     * All four fields are checked, phone first and first name last, so when several fail, the last
     * requestFocus call is for the failing field nearest first name.
     */
    public boolean isAllAdressInfoValid() {
        boolean isValid = true;
        try {
            //-------电话号码-----
            if (!activity.phoneInput.isValid()) {
                activity.phoneInput.requestFocus();
                activity.validationErrors.put(activity.phoneInput.getValidateObj());
                isValid = false;
            }

            if (!activity.emailInput.isValid()) {
                activity.emailInput.requestFocus();
                activity.validationErrors.put(activity.emailInput.getValidateObj());
                isValid = false;
            }

            if (!activity.lastNameInput.isValid()) {
                activity.lastNameInput.requestFocus();
                activity.validationErrors.put(activity.lastNameInput.getValidateObj());
                isValid = false;
            }

            if (!activity.firstNameInput.isValid()) {
                activity.firstNameInput.requestFocus();
                activity.validationErrors.put(activity.firstNameInput.getValidateObj());
                isValid = false;
            }

        } catch (Exception e) {
            // An exception stops the remaining checks and returns the result reached so far, which
            // is true if nothing had failed yet.
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Checks issuing bank, document number and document type the same way, adding a validation
     * object to validationErrors for each failure.
     */
    public boolean isAllCardInfoValid() {
        boolean isValid = true;
        try {
            if (!activity.issuingBankInput.isValid()) {
                activity.issuingBankInput.requestFocus();
                activity.validationErrors.put(activity.issuingBankInput.getValidateObj());
                isValid = false;
            }

            if (!activity.documentNumberInput.isValid()) {
                activity.documentNumberInput.requestFocus();
                activity.validationErrors.put(activity.documentNumberInput.getValidateObj());
                isValid = false;
            }
            if (!activity.documentTypeInput.isValid()) {
                activity.documentTypeInput.requestFocus();
                activity.validationErrors.put(activity.documentTypeInput.getValidateObj());
                isValid = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }


}
