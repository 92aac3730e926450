/*
 * Groups promotion products under one plate name, with a product list that starts empty.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.util.ArrayList;

public class GoodsGrabPlatesInfo  extends GoodsGrabBaseModel {
    public String plate_name;
    public ArrayList<GoodsGrabModel> goodsList = new ArrayList<>();
}
