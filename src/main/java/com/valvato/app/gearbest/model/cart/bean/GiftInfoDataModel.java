/*
 * Serializable data part of a prize response, with type, name, value, rank and activity id, plus
 * nested description and share models.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class GiftInfoDataModel implements Serializable {

    public int type;
    public String prizeName;
    public String value;
    public String integralLimitTime;
    public int prizeRank;
    public String activityId;
    public GiftPriceDescModel prizeDescInfo;
    public GiftShareInfoModel shareConfig;

}
