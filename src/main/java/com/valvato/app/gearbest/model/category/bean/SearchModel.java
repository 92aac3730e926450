/*
 * Holds the payload of one search result page: products (in goods_list and goodsList), sort
 * options, paging values, messages, spelling-correction data, advertisement and keyword banners,
 * tags, shop info and tracking data. The lists start empty, while objects such as bigDataPost,
 * shopInfo and aggsData stay null until set.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des：search 数据
 */

public class SearchModel implements Serializable {
    public String page;
    public DataPostModel bigDataPost;
    public List<CategoryGoodsModel> goods_list = new ArrayList<>();
    public List<CategoryTypeModel> order = new ArrayList<>();
    public int totalPage;
    public int curPage;
    public int searchTotal;
    public String displayType;
    public List<CategoryGoodsModel> goodsList = new ArrayList<>();
    public String keyword;
    public String searchMsg;
    public String no_search_result;
    public String recommendations_for_you;
    public String showCigaretteNotice;
    public String do_you_mean;
    public int correction;
    public List<String> correctionList = new ArrayList<>();

    public String unknown_page;//无法知道页码
    public String showing_results_instead;
    public Treasure treasure;
    public List<CategoryBannerModel> advertisement = new ArrayList<>();

    public List<GoodsTags> tags = new ArrayList<>();//标签信息
    public List<CategoryBannerModel> recommendKeywords = new ArrayList<>();

    public SearchShopModel shopInfo;
    public TemplateModel aggsData;

}
