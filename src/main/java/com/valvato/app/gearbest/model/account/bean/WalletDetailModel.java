/*
 * Wraps a WalletDetailModelData in data, together with a message and an int status.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class WalletDetailModel implements Serializable{
    public String msg;
    public int status;
    public WalletDetailModelData data;
}
