/*
 * Holds a tax title and tax content as public strings on a BaseModel.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class GoodsTaxTipsModel extends BaseModel {
    public String taxTitle;
    public String taxContent;
}
