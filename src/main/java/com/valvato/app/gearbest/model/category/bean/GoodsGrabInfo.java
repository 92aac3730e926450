/*
 * Holds the data for a promotion page: a time value, channel tabs with time ranges, product
 * plates, banners, keyword icons, bottom banners and top banners. The nested tab and top-banner
 * classes are inner, not static, so each of their instances needs an enclosing GoodsGrabInfo.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description： 大促信息
 */

public class GoodsGrabInfo implements Serializable {

    public class GoodsGrabTabInfo implements Serializable {
        public int id;
        /**
         * Entries are boxed Long values, so unboxing a null entry to long throws
         * NullPointerException.
         */
        public List<Long> time_range = new ArrayList<>();
        public int time_state;
        public int daysDesc;
    }

    public long time;
    public ArrayList<GoodsGrabTabInfo> channel = new ArrayList<>();
    public ArrayList<GoodsGrabPlatesInfo> plates = new ArrayList<>();
    public ArrayList<GoodsGrabBannerInfoModel> banner = new ArrayList<>();//轮播
    public ArrayList<GoodsGrabKeyWordModel> keyword = new ArrayList<>();//大促为icon关键字 跳转搜索页面
    public ArrayList<GoodsGrabBanner> bottomBanner = new ArrayList<>();
    public GoodsGrabTopBanner seoInfo;

    public class GoodsGrabTopBanner  implements Serializable{
        public ArrayList<GoodsGrabBanner> banner = new ArrayList<>();
    }

    public static final int ON_SALE = 1;//引擎中未开售
    public static final int SELLING = 2;//be still on Sale
    public static final int COMING_SOON = 3;//Coming Soon
}
