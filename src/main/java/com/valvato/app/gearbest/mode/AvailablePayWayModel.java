/*
 * One payment method entry with its code, name, description, logo, sort order and enabled flag,
 * all kept as strings.
 */
package com.valvato.app.gearbest.mode;

public class AvailablePayWayModel extends BaseModel {

    public String pay_desc;
    public String pay_shuoming;
    public String pay_code;
    public String sort_order;
    public String used_currencies;
    public String pay_name;
    public String enabled;
    public String pay_id;
    public String logo;

}
