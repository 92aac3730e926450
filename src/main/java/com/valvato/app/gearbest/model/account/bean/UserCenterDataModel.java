/*
 * Holds every field the UserCenterHeaderModel and UserCenterBannerModel constructors take, with
 * the gift list named allGiftList, plus a ruleUrl string.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

public class UserCenterDataModel extends BaseModel {
    public UserCenterInfoModel userInfo;
    public List<UserCenterRewardsListModel> rewardsList;
    public List<UserCenterGiftListModel> allGiftList;
    public String upgrade_gift_url;
    public String exclusive_gift_url;
    public String ruleUrl;
    public List<UserCenterBigBannerModel> bottomBannerBig;
    public List<UserCenterSmallBannerModel> bottomBannerSmall;
    public List<UserCenterLevelListModel> levelList;
}
