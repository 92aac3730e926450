/*
 * The user's wallet for this order: whether it exists, the amount it can pay, the amount already
 * paid from it, and whether a payment password must still be set.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class WalletInfo implements Serializable {
    public int code;
    public boolean isWalletExist;
    public BigDecimal effectiveAmount;
    public BigDecimal walletPaidAmount;
    public boolean pwdSetting;
}
