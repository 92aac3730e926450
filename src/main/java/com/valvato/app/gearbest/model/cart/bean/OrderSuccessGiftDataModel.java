/*
 * Holds a response envelope with a status code, a message and a nested record of activity, banner,
 * rule text, count, remaining count and type fields.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

/**
 * 下单成功页领红包实体
 */

public class OrderSuccessGiftDataModel implements Serializable {

    public GiftDataModel data;

    public String msg;
    public  int status;
    public static class GiftDataModel
    {
        public String activityId;
        public String bannerImage;
        public String bannerLink;
        public String ruleDesc;
        public int count;
        public String bannerUrl;
        public long remainCount;
        public String type;
    }

}
