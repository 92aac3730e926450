/*
 * One bank of the PSE bank list.
 */
package com.valvato.hqpay.model;

public class PseBankItemBean {
    public String code;
    public String name;
}
