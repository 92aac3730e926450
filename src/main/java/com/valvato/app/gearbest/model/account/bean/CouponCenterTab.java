/*
 * Coupon-center tab holding an id, an app title and a background color, all as strings.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class CouponCenterTab extends BaseModel{
    public String id;
    public String app_title;
    public String bg_color;
}
