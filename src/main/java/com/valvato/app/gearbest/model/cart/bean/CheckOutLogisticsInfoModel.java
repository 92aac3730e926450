/*
 * Holds a group's logistics choice, insurance amount and flags, and the available logistics
 * groups; the two insurance flags are ints that start at 0.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CheckOutLogisticsInfoModel implements Serializable {
    public String realWareHouseCode; // 真实仓库编码
    public String logisticsCode;
    public double inssuranceAmount; // 保险费
    public int inssuranceSelected = 0; // 保险是否被选中，默认否
    public int isInssuranceForceSelected = 0;
    public String logisticsGroupId;
    public String goodsGroupId;
    public List<CheckOutLogisticsGroupListModel> logisticsGroupList;
    public LogisticsGroupInfo logisticsGroupInfo;

}
