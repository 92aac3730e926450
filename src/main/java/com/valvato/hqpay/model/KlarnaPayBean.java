/*
 * The answer to a Klarna installment payment.
 */
package com.valvato.hqpay.model;

public class KlarnaPayBean {
}
