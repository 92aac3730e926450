/*
 * Holds one warehouse's cart summary: code, name, logo link, selection flag, item count and four
 * money totals kept as strings. The fastjson annotation on warehouseSelectedSave binds that field
 * to a JSON key different from its Java name. toString covers every field except goodsNumber.
 */
package com.valvato.app.gearbest.model.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WarehouseBean implements Serializable {
    private String code;//仓库ID
    private String name;//仓库名称
    private String logo;//仓库logo链接
    private int isSelected;//该仓库是否勾选
    /**
     * Amounts are plain strings; nothing here parses them or keeps warehouseSelectedAmount
     * consistent with isSelected or warehouseGoodsAmount.
     */
    private String warehouseGoodsAmount;//仓库商品金额总计
    private String warehouseTotalSave;//仓库优惠总额
    private String warehouseSelectedAmount;//仓库选中商品总额
    /**
     * fastjson reads and writes this field under the key activityDeductAmount, so renaming the
     * Java field or its accessors does not change the JSON name.
     */
    @JSONField(name = "activityDeductAmount")
    private String warehouseSelectedSave;//仓库选中明细优惠的总优惠额
    /**
     * Int count with default 0, not included in toString.
     */
    private int goodsNumber;

    public String getCode() {
        return code;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getWarehouseGoodsAmount() {
        return warehouseGoodsAmount;
    }

    public String getWarehouseSelectedAmount() {
        return warehouseSelectedAmount;
    }

    public String getWarehouseSelectedSave() {
        return warehouseSelectedSave;
    }

    public String getWarehouseTotalSave() {
        return warehouseTotalSave;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWarehouseGoodsAmount(String warehouseGoodsAmount) {
        this.warehouseGoodsAmount = warehouseGoodsAmount;
    }

    public void setWarehouseSelectedAmount(String warehouseSelectedAmount) {
        this.warehouseSelectedAmount = warehouseSelectedAmount;
    }

    public void setWarehouseSelectedSave(String warehouseSelectedSave) {
        this.warehouseSelectedSave = warehouseSelectedSave;
    }

    public void setWarehouseTotalSave(String warehouseTotalSave) {
        this.warehouseTotalSave = warehouseTotalSave;
    }

    @Override
    public String toString() {
        return "WarehouseBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", isSelected=" + isSelected +
                ", warehouseGoodsAmount='" + warehouseGoodsAmount + '\'' +
                ", warehouseTotalSave='" + warehouseTotalSave + '\'' +
                ", warehouseSelectedAmount='" + warehouseSelectedAmount + '\'' +
                ", warehouseSelectedSave='" + warehouseSelectedSave + '\'' +
                '}';
    }
}
