/*
 * The card form's last input, kept on the config so a reopened form is filled again.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;

public class UserCardInfo implements Serializable {
    public String paymethod;
    public String cardHolder;
    public String cardNo;
    public String cardMonth;
    public String cardYear;
    public String cvv;
    public String cpf;
    public String cardType;
    public int cardTypePos;
}
