/*
 * Holds a list of wallet entries with totalCount. totalCount is set on its own and is not tied to
 * the list's size.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;
import java.util.List;

public class WalletListModel implements Serializable {
    public int totalCount;
    public List<WalletItemModel> list;
}
