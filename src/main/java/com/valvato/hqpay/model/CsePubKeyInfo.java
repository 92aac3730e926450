/*
 * The public key that card data is encrypted with before it is sent.
 */
package com.valvato.hqpay.model;

public class CsePubKeyInfo {
    public String adyenCseKey;
}
