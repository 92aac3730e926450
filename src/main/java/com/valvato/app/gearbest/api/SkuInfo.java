/*
 * Holds one SKU's id, warehouse code and display price as strings, filled by SkuUtils only for
 * entries in an availability reply whose price parses above zero.
 */
package com.valvato.app.gearbest.api;

public class SkuInfo {
    private String skuId;
    private String warehouseCode;
    private String displayPrice;

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }
}
