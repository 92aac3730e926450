/*
 * Holds one user's profile and account data with public fields: growth and level numbers, balances
 * and points as ints, credit value as text, contact and personal details, and flags and
 * timestamps. Every date and time field, and every flag, is an int or long rather than a date or
 * boolean type, so callers convert them themselves.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserCenterInfoModel extends BaseModel {
    public String userId;
    public String titleIcon;
    public String levelIcon;
    public int titleId;
    public int levelId;
    public int totalGrowupNum;
    public String levelName;
    public String titleName;
    public int giftCardBalance;
    public int growupNum;
    public int growthMax;
    public int growthMin;
    public int ewalletBalance;
    public int pointsBalance;
    public int usedPoints;

    public String creditValue;
    public String salt;
    public String password;
    public String email;
    public String phone; //手机号码
    public String remark;
    public String userIcon;
    public String nickName;
    public String firstName;
    public String lastName;
    public int sex;
    public String birthday;
    public int isEmailSub;
    public int vipExpired;
    public String labelIds;
    public String oldUserId;
    public int isValidateEmail;
    public int wjLinkid;
    public int isDelete;
    /**
     * Unlike the other time fields this one is a long.
     */
    public long lastLoginIp;
    public int lastLoginDate;
    public int lastOrderTime;
    public int lastUpdateDate;
    public int createDate;
    public int riskStatus;
    public String isTestUser;
    public int isNeedSubscribeEmail;
    public int isNewUser;
    /**
     * Favourite count kept as an int, so it defaults to 0 rather than null when unset.
     */
    public int favoriteCount; //收藏数量
}
