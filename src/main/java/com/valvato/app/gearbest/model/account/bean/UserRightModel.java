/*
 * Pairs an icon id with either a title or an int code. Each constructor sets only one of the two,
 * leaving the other null or 0.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserRightModel extends BaseModel {
    public int rightIconId;
    public int iconCode;
    public String rightTitle;

    public UserRightModel(int rightIconId,String rightTitle){
        this.rightIconId = rightIconId;
        this.rightTitle = rightTitle;
    }

    public UserRightModel(int code, int rightIconId){
        this.iconCode = code;
        this.rightIconId = rightIconId;
    }
}
