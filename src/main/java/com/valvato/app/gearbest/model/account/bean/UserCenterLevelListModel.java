/*
 * Holds one level definition: id, name, site code, title id, logo, remark, growth range, deduction
 * growth and cycle, and creator and updater with int times.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserCenterLevelListModel extends BaseModel {
    public int levelId;
    public String levelName;
    public String siteCode;
    public int memTitleId;
    public String logoUrl;
    public String remark;
    public int growthMin;
    public int growthMax;
    public int deductionGrowth;
    public int deductionCycle;
    public String createUser;
    public int createTime;
    public String updateUser;
    public int updateTime;
}
