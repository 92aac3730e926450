/*
 * Holds extra payment details as plain strings: provider name and logo, barcode, image URL, id,
 * number, company, expiration date and type.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class PaymentInfoExtraModel implements Serializable{
    public String providerName;
    public String barcode;
    public String imageUrl;
    public String id;
    public String number;
    public String companyName;
    public String expirationDate;
    public String type;
    public String providerLogo;
}
