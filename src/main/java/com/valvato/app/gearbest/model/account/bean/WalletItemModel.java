/*
 * Describes one wallet transaction entry. Amounts and times are unparsed strings, while
 * transactionType and sourceType are ints that this class does not interpret.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class WalletItemModel implements Serializable{
    public String orderSn;
    public int transactionType;
    public String effectiveAmount;
    public String status;
    public String expireTime;
    public String transactionTime;
    public String invalidAmount;
    public String amount;
    public String sourceId;
    public int sourceType;
}
