/*
 * Holds one large banner: id, name, image URL, link, user type values, country code, user type,
 * boost and order, the same fields as UserCenterSmallBannerModel.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserCenterBigBannerModel extends BaseModel {
    public int id;
    public String name;
    public String banner_url;
    public String banner_link;
    public String user_type_values;
    public String country_code;
    public int user_type;
    public int boost;
    public int order;
}
