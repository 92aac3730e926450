/*
 * One installment plan: the number of payments, its rate and the id sent with the payment.
 * noSelection marks the "pay at once" entry.
 */
package com.valvato.hqpay.model;

import java.math.BigDecimal;

public class InstallmentsBean {
    public String installmentId;
    public int installments;
    public BigDecimal rate;
    public boolean noSelection;
}
