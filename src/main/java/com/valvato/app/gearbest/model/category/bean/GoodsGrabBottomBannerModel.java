/*
 * Adds a banner list, starting empty, to the inherited view type and position.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.util.ArrayList;

public class GoodsGrabBottomBannerModel extends GoodsGrabBaseModel {
    public ArrayList<GoodsGrabBanner> list = new ArrayList<>();
}
