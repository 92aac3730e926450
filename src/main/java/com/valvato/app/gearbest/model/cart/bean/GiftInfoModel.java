/*
 * Response envelope wrapping a status code, a message and one GiftInfoDataModel.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class GiftInfoModel implements Serializable {

    public int status;
    public String msg;
    public GiftInfoDataModel data;


}
