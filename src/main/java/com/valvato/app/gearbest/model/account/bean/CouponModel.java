/*
 * Serializable page of coupons plus a status and message, reached only through getters and
 * setters.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponModel implements Serializable {
    /**
     * Starts as an empty list, so getCouponList is non-null until setCouponList stores null. The
     * setter keeps the caller's list itself rather than a copy.
     */
    private List<CouponItemModel> couponList = new ArrayList<>();
    private int pageNo;
    private int totalPage;

    private String msg;
    private int status;

    /*****************
     * getset method **
     ****************/
    public List<CouponItemModel> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponItemModel> couponList) {
        this.couponList = couponList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
