/*
 * Ties one checkout group's shops and goods to its logistics options and its summary.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CheckOutGroupListModel implements Serializable {
    public List<CheckOutShopListModel> shopList;
    public CheckOutLogisticsInfoModel logisticsInfo;
    public CheckOutGroupInfoModel groupInfo;
}
