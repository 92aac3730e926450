/*
 * Holds a single public key string as a plain mutable field.
 */
package com.valvato.hqpay.model;

public class GoogleMerchantId {

    public String publicKey;

}
