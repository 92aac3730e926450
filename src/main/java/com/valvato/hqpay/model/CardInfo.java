/*
 * Serializable card holder with constructors for three partial fills and one full fill; any field
 * a constructor does not take stays null.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;

public class CardInfo implements Serializable {
    public String cardNo;
    public String cardType;
    public String month;
    public String year;
    public String cardHolder;
    public String cvv;

    public CardInfo() {
    }

    /**
     * Sets the number, expiry and cvv only; cardType and cardHolder stay null.
     */
    public CardInfo(String cardNo, String month, String year, String cvv) {
        this.cardNo = cardNo;
        this.month = month;
        this.year = year;
        this.cvv = cvv;
    }

    /**
     * Sets only the type and holder, leaving the number, expiry and cvv null.
     */
    public CardInfo(String cardType, String cardHolder) {
        this.cardType = cardType;
        this.cardHolder = cardHolder;
    }

    public CardInfo(String cardNo, String month, String year, String cvv, String cardType, String cardHolder) {
        this.cardNo = cardNo;
        this.month = month;
        this.year = year;
        this.cvv = cvv;
        this.cardType = cardType;
        this.cardHolder = cardHolder;
    }
}
