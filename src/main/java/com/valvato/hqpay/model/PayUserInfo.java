/*
 * The paying user as the payment service knows it.
 */
package com.valvato.hqpay.model;

public class PayUserInfo {
}
