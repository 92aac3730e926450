/*
 * The wallet password check: 0 wrong tries means the password was right.
 */
package com.valvato.hqpay.model;

public class CheckWalletPwBean {
    public int errorCount;
}
