/*
 * Holds the same nine payment fields as PayMethodModel except key, but as public fields with no
 * constructor or accessors, read and written directly.
 */
package com.valvato.app.gearbest.mode;

public class PayPalModel extends BaseModel{
    public String enabled;
    public String logo;
    public String pay_code;
    public String used_currencies;
    public String pay_desc;
    public String pay_shuoming;
    public String sort_order;
    public String pay_id;
    public String pay_name;
}
