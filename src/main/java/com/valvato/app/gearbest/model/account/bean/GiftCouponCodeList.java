/*
 * Serializable pair of a coupon string and its use link.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class GiftCouponCodeList implements Serializable {
    public String useLink;
    public String coupon;
}
