/*
 * Order settings a host app may hand over with HQPayConfig.Builder.setOrderInfo.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;

public class OrderConfig implements Serializable {
}
