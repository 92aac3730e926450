/*
 * Public-field bean of region code and name, country code, wid, sid and shipping_plus strings.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class ShippingModel extends BaseModel {
    public String region_code;
    public String region_name;
    public String countryCode;
    public String wid;
    public String sid;
    public String shipping_plus;
}
