/*
 * Serializable page of subscription items, holding the current page number, a total count and the
 * item list.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeDataModel implements Serializable {

    public int currentPage;
    public int total;
    public List<SubscribeItemModel> list;


}
