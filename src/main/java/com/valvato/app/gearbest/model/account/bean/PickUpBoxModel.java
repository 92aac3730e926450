/*
 * Holds one pickup cabinet choice; fastjson reads the JSON keys cabinetCode and cabinetInfo into
 * the differently named fields, and isSelected starts false.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class PickUpBoxModel extends BaseModel {
    @JSONField(name = "cabinetCode")
    public String pickUpBoxCode;
    @JSONField(name = "cabinetInfo")
    public String pickUpBoxName;
    public boolean isSelected = false;
}
