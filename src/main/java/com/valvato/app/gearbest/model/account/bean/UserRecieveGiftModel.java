/*
 * Holds reward point and growth amounts plus a list of coupon code entries, as public fields of a
 * BaseModel subclass.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

public class UserRecieveGiftModel extends BaseModel {
   public int rewardPoint,rewardGrowth;
   public List<GiftCouponCodeList> couponCodeList;
}
