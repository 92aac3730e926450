/*
 * Coupon page response that does not extend BaseModel. Instead it declares its own private
 * _resultcode and _msg with accessors. The coupon list starts empty, but setCoupon stores whatever
 * list it is given, including null.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：优惠券Model
 */

public class CouponModel {

    private String page;
    private List<CouponItemModel> coupon = new ArrayList<>();
    /**
     * The result code is a primitive int, so it reads as 0 until set_resultcode is called.
     */
    private int _resultcode;
    private String _msg;

    public List<CouponItemModel> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponItemModel> coupon) {
        this.coupon = coupon;
    }

    public int get_resultcode() {
        return _resultcode;
    }

    public void set_resultcode(int _resultcode) {
        this._resultcode = _resultcode;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String get_msg() {
        return _msg;
    }

    public void set_msg(String _msg) {
        this._msg = _msg;
    }

}
