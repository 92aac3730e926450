/*
 * Carries one address-field validation rule as public string fields with no logic. The regex,
 * is_require flag and messages are all plain text, so a caller must compile the regex and
 * interpret is_require itself.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class AddressRule extends BaseModel {
    public String status;
    public String country;
    public String address_name;
    public String text_inside_msg;
    public String text_below_msg;
    public String empty_msg;
    public String error_msg;
    public String is_require;
    public String update_id;
    public String update_name;
    public String update_time;
    public String create_time;
    public String regex;
    public String remark;
}
