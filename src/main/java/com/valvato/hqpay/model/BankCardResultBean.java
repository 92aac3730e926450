/*
 * The card-recognition service's answer for a card photo: an error code (100, 110 and 111 mean
 * the access token must be fetched again) and the recognized number and expiry.
 */
package com.valvato.hqpay.model;

public class BankCardResultBean {
    public int error_code;
    public BankCardInfo result;

    public static class BankCardInfo {
        public String bank_card_number;
        public String valid_date;
    }
}
