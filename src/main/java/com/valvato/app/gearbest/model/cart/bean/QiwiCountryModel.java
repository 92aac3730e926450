/*
 * Holds a country's code, name and flag as strings on top of BaseModel.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class QiwiCountryModel extends BaseModel {
    public String code; //国家代码
    public String name; //国家名称
    public String flag; //国旗
}
