package com.valvato.app.gearbest.mode;

/**
 * Shipping region entry; shipping_plus is display text.
 */
public class ShippingModel extends BaseModel{
    public String region_code;
    public String wid;
    public String region_name;
    public String sid;
    public String shipping_plus;  // "shipping_plus": "No shipping charge on orders over $39"
    public String region_id;


}
