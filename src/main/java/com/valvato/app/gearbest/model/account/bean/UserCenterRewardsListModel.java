/*
 * Links a member level id to its list of UserCenterAchievedListModel entries.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

public class UserCenterRewardsListModel extends BaseModel {
    public List<UserCenterAchievedListModel> achievedList;
    public int memLevelId;
}
