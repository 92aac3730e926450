/*
 * Holds two URL strings for one review picture, a small version and the original.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class ReviewImgModel extends BaseModel {

    public String smallPic;
    public String originPic;

}
