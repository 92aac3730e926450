/*
 * Groups what the constructor receives: user info, two gift URLs, a gift list, big and small
 * bottom banner lists and a level list. Every argument is stored directly and no list is copied,
 * so later changes to a passed list appear here, and a null argument leaves that field null.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

public class UserCenterBannerModel extends BaseModel {
    /**
     * Takes seven arguments in the order of the field declarations below, storing each one
     * unchanged.
     */
    public UserCenterBannerModel(UserCenterInfoModel userInfo, String upgrade_gift_url, String exclusive_gift_url,
                                 List<UserCenterGiftListModel> giftList, List<UserCenterBigBannerModel> bottomBannerBig, List<UserCenterSmallBannerModel> bottomBannerSmall, List<UserCenterLevelListModel> levelList) {
        this.userInfo = userInfo;
        this.upgrade_gift_url = upgrade_gift_url;
        this.exclusive_gift_url = exclusive_gift_url;
        this.giftList = giftList;
        this.bottomBannerBig = bottomBannerBig;
        this.bottomBannerSmall = bottomBannerSmall;
        this.levelList = levelList;
    }

    public UserCenterInfoModel userInfo;
    public String upgrade_gift_url;
    public String exclusive_gift_url;
    public List<UserCenterGiftListModel> giftList;
    public List<UserCenterBigBannerModel> bottomBannerBig;
    public List<UserCenterSmallBannerModel> bottomBannerSmall;
    public List<UserCenterLevelListModel> levelList;
}
