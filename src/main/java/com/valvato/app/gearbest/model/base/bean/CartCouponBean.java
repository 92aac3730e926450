/*
 * Pairs one shop code with a list of Coupon objects; toString prints that list under the label
 * couponList.
 */
package com.valvato.app.gearbest.model.base.bean;

import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.io.Serializable;
import java.util.List;

public class CartCouponBean implements Serializable {
    private String shopCode;
    /**
     * No copy is made: setList stores the caller's list object and getList returns that same
     * object.
     */
    private List<Coupon> list;
    public List<Coupon> getList() {
        return list;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setList(List<Coupon> list) {
        this.list = list;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    @Override
    public String toString() {
        return "CartCouponBean{" +
                "shopCode='" + shopCode + '\'' +
                ", couponList=" + list +
                '}';
    }
}
