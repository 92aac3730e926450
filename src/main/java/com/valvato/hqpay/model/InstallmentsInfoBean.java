/*
 * The installment plans a card type offers for this order.
 */
package com.valvato.hqpay.model;

import java.util.List;

public class InstallmentsInfoBean {
    public List<InstallmentsBean> installmentsList;
}
