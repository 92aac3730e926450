/*
 * The envelope of every payment-service answer: its code (0 means success) and message.
 */
package com.valvato.hqpay.model;

public class BaseRequest {
    public int code;
    public String message;

    public BaseRequest(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
