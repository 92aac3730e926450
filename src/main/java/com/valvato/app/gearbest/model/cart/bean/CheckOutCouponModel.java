/*
 * Wraps a coupon-list response: a status code, a message and a list of CouponItemModel entries,
 * all as public fields.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.account.bean.CouponItemModel;

import java.io.Serializable;
import java.util.List;

public class CheckOutCouponModel implements Serializable{
    public int status;
    public String msg;
    public List<CouponItemModel> data;

}
