/*
 * The answer to a 3-D Secure device identification: the next authentication step or the result
 * url.
 */
package com.valvato.hqpay.model;

public class IdentifyResp {
    public int code;
    public String message;
    public String redirectUrl;
    public AuthInfo authResp;
}
