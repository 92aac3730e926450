/*
 * The answer to a finished 3-D Secure challenge: the result url on success.
 */
package com.valvato.hqpay.model;

public class ChallengeResult {
    public int code;
    public String message;
    public String redirectUrl;
}
