/*
 * Wraps a WalletListModel in data, together with a message and an int status.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class WalletBaseModel implements Serializable {
    public WalletListModel data;
    public String msg;
    public int status;
}
