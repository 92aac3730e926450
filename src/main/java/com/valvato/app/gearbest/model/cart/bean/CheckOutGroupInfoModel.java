/*
 * Summarizes one checkout group; the totals are Strings, not numbers, so they need parsing before
 * arithmetic, and the two type codes start at 0.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class CheckOutGroupInfoModel implements Serializable {
    public String totalGoodsAmount;
    public String totalWeight;
    public String totalSettleAmount;
    public String warehouseCode;
    public String warehouseName;
    public int totalGoodsNumber; // 当前分组下商品数量
    public int deliveryType = 0; // 发货类型
    public int cooperationType = 0; // 仓库合作类型
}
