/*
 * The answer to deleting a saved card; its data carries nothing the screen reads.
 */
package com.valvato.hqpay.model;

public class DeleteUserCardBean {
}
