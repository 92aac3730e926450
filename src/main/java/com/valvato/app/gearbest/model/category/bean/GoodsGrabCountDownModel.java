/*
 * Adds a remaining-time value and one CategoryTypeModel option to the inherited view type and
 * position.
 */
package com.valvato.app.gearbest.model.category.bean;

public class GoodsGrabCountDownModel extends GoodsGrabBaseModel {

    public long leftTime;

    public CategoryTypeModel categoryTypeModel;
}
