/*
 * Wraps a single addTime string, set only through the constructor.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class TimeModel extends BaseModel {

    public String addTime;

    public TimeModel(String addTime) {
        this.addTime = addTime;
    }
}
