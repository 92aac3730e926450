/*
 * Pairs user info with rewards and level lists; the constructor stores all three references as
 * given, without copying or null checks.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

public class UserCenterHeaderModel extends BaseModel {
    public UserCenterHeaderModel(UserCenterInfoModel userInfo, List<UserCenterRewardsListModel> rewardsList, List<UserCenterLevelListModel> levelList) {
        this.userInfo = userInfo;
        this.rewardsList = rewardsList;
        this.levelList = levelList;
    }

    public UserCenterInfoModel userInfo;
    public List<UserCenterRewardsListModel> rewardsList;
    public List<UserCenterLevelListModel> levelList;
}
