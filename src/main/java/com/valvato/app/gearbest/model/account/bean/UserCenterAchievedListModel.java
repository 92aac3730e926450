/*
 * Holds one achieved item as an int code and a name.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserCenterAchievedListModel extends BaseModel {
    public int code;
    public String name;
}
