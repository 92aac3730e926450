/*
 * Coupon-center entry with public fields for amounts, time windows and a list of goods. It has no
 * logic of its own.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CouponCenterModel extends BaseModel {
    public String templateCode;
    public String couponName;
    public double meetAmount;
    public double discountForm;
    public int receiveStatus;
    public long receiveStartTime;
    public long receiveEndTime;
    public List<Goods> goods;
    public String coupon_app_image;
    public int remainPercent;
    public long startTime;
    public int fullCondition;
    public long endTime;
    public String save;
    public String strategys;
    public long leftTime;
    public long whenGetLeftTime;
    public String useLink;
    public int type;
    public String is_show_process;



    /**
     * Goods is an inner class, not a static one, so each instance needs an enclosing
     * CouponCenterModel before it can be constructed.
     */
    public class Goods implements Serializable{
        public String goodsWebSku;
        public String wareCode;
        public String goodsImage;
        public double displayPrice;
        public double appDisplayPrice;
    }
}
