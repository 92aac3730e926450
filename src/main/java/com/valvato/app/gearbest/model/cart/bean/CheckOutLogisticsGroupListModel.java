/*
 * Holds one logistics group and its mode list; isChecked and isShow start false and the string
 * fields start empty rather than null, so absent keys leave those defaults.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CheckOutLogisticsGroupListModel implements Serializable{

    public String firstLogisticsCode;
    public int appointWay;
    public int recommendPriority;
    public List<CheckOutLogisticsModeListModel> logisticsModeList;
    public int isDefault;
    public boolean isChecked = false;
    public boolean isShow = false;
    public String groupName = "";
    public String groupId = "";
    public double groupLogisticsFee = 0;
    public String groupDeliveryTime = "";
}
