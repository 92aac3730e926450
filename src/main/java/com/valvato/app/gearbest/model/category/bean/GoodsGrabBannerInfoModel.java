/*
 * Adds a list of banners, starting empty, to the view type and position inherited from
 * GoodsGrabBaseModel.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 日历下边的轮播图
 */
public class GoodsGrabBannerInfoModel extends GoodsGrabBaseModel{

    public List<GoodsGrabBanner> list = new ArrayList<>();

}
