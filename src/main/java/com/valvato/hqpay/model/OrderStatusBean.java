/*
 * The answer to an order status query.
 */
package com.valvato.hqpay.model;

public class OrderStatusBean {
}
