/*
 * Holds one gift entry of level, title and gift ids, counts and lottery details.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserCenterGiftListModel extends BaseModel {
    public int memLevelId;
    public long giftId;
    public int type;
    /**
     * fastjson fills this from the JSON key status, under a different Java name.
     */
    @JSONField(name = "status")
    public int statusType;
    public String titleName;
    public int memTitleId;
    public int completeNum;
    public int lotteryCount;
    public String lotteryId;
    public String lotteryUrl;
    public int complianceNum;
}
