/*
 * The access token for the card-recognition service.
 */
package com.valvato.hqpay.model;

public class BaiduAccessToken {
    public String access_token;
}
