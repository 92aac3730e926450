/*
 * The outcome the payment screens leave on the config for the host app: code 0 with the result
 * url, -1 with the contact-us or survey flag, -2 otherwise.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;

public class PayResultInfo implements Serializable {
    public String payResultUrl;
    public int payResultCode;
    public boolean goToContactUs;
    public boolean goToSurvey;
}
