/*
 * Carries a user's account summary as private fields with plain getters and setters: profile data,
 * counters, balances, banners, order navigation and labels. No method derives or checks a value.
 * Counts and money amounts are kept as strings, so any caller that needs numbers must parse them
 * itself. Unset objects and strings read as null, except for the few fields given defaults below.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.cart.bean.OrderNavModel;
import com.valvato.app.gearbest.model.home.bean.BannerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoModel implements Serializable{
    /**
     * pointsBalance has no default, so getPointsBalance returns null until setPointsBalance runs.
     */
    private String pointsBalance;
    /**
     * coupon_count and favoriteCount start as "0", so their getters return "0" rather than null
     * when never set. nickName, userIcon, sex and review_count start null.
     */
    private String nickName,userIcon,sex,coupon_count="0",favoriteCount="0",review_count;
    private BannerModel banner;
    private List<AccountBannerModel> centerBanner;
    private ArrayList<OrderNavModel> orderNav;
    private ArrayList<String> labelIds;
    private String isValidateEmail;
    /**
     * ewalletBalance and walletEffectiveAmount start as "0.00". The other strings in this
     * declaration start null.
     */
    private String birthday, phone, reservationCount,titleIcon, levelId, ewalletBalance = "0.00", walletEffectiveAmount = "0.00";
    /**
     * These are plain ints, so a value that was never set reads as 0 from its getter.
     */
    private int  isNewUser, isEmailSub, titleId ,isNeedSubscribeEmail;

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getWalletEffectiveAmount() {
        return walletEffectiveAmount;
    }

    public String getEwalletBalance() {
        return ewalletBalance;
    }

    public String getReservationCount() {
        return reservationCount;
    }

    public int getIsEmailSub() {
        return isEmailSub;
    }

    public String getReview_count() {
        return review_count;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this model.
     */
    public ArrayList<OrderNavModel> getOrderNav() {
        return orderNav;
    }

    public String getSex() {
        return sex;
    }

    public int getIsNeedSubscribeEmail() {
        return isNeedSubscribeEmail;
    }

    public void setIsNeedSubscribeEmail(int isNeedSubscribeEmail) {
        this.isNeedSubscribeEmail = isNeedSubscribeEmail;
    }

    public void setOrderNav(ArrayList<OrderNavModel> orderNav) {
        this.orderNav = orderNav;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setWalletEffectiveAmount(String walletEffectiveAmount) {
        this.walletEffectiveAmount = walletEffectiveAmount;
    }

    public void setEwalletBalance(String ewalletBalance) {
        this.ewalletBalance = ewalletBalance;
    }

    public void setReservationCount(String reservationCount) {
        this.reservationCount = reservationCount;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setIsEmailSub(int isEmailSub) {
        this.isEmailSub = isEmailSub;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getPointsBalance() {
        return pointsBalance;
    }

    public BannerModel getBanner() {
        return banner;
    }

    public void setBanner(BannerModel banner) {
        this.banner = banner;
    }


    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsValidateEmail() {
        return isValidateEmail;
    }

    public void setIsValidateEmail(String isValidateEmail) {
        this.isValidateEmail = isValidateEmail;
    }

    public void setPointsBalance(String pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    /**
     * Like getOrderNav, this hands back the stored list, and it is null until setCenterBanner
     * runs.
     */
    public List<AccountBannerModel> getCenterBanner() {
        return centerBanner;
    }

    public void setCenterBanner(List<AccountBannerModel> centerBanner) {
        this.centerBanner = centerBanner;
    }

    /**
     * Returns the stored list directly, or null if setLabelIds was never called.
     */
    public ArrayList<String> getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(ArrayList<String> labelIds) {
        this.labelIds = labelIds;
    }

    @Override
    public String toString() {
        // Only pointsBalance, isValidateEmail, nickName, userIcon, sex, coupon_count,
        // favoriteCount and banner appear in the output. Balances, ids, lists and the int fields
        // are left out, and banner is rendered by its own toString.
        return "UserInfoModel{" +
                "pointsBalance='" + pointsBalance + '\'' +
                ", isValidateEmail='" + isValidateEmail + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userIcon='" + userIcon + '\'' + "'" +
                ", sex='" + sex + '\'' +
                ", coupon_count='" + coupon_count + '\'' +
                ", favoriteCount='" + favoriteCount + '\'' +
                ", banner=" + banner +
                '}';
    }
}
