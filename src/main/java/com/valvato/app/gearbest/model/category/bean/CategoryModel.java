/*
 * Holds the payload of one category listing page: products (in cate_goods_list and goodsList),
 * subcategories, warehouses, sort options, deals, banners, advertisement and recommended keywords,
 * tags, paging values and tracking data. Every list starts empty except tags, which has no
 * initializer and stays null until set, so readers must check it. Sort options, deals and
 * subcategories share CategoryTypeModel, whose alternate names accept both sort keys and category
 * keys.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.home.bean.WareModel;
import com.valvato.app.gearbest.model.home.bean.WarehousesModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryModel implements Serializable {
    public String page;
    public DataPostModel bigDataPost;
    public String keyword;
    public TemplateModel template_attr_info;
    public List<CategoryGoodsModel> cate_goods_list = new ArrayList<>();
    public List<WareModel> cate_list = new ArrayList<>();
    public List<WarehousesModel> warehouses = new ArrayList<>();
    public int curPage;
    public String page_count;
    public String displayType = "0";
    public List<CategoryTypeModel> order = new ArrayList<>();
    public String no_result = "0";//搜索结果，0-有结果，1-无结果
    public int totalPage;//总页码
    public String no_product_category;
    public String guess_you_like;
    public int searchTotal;
    public List<CategoryGoodsModel> goodsList = new ArrayList<>();
    public String searchMsg;
    public List<CategoryBannerModel> advertisement = new ArrayList<>();
    public List<CategoryBannerModel> recommendKeywords = new ArrayList<>();

    public List<CategoryTypeModel> deals = new ArrayList<>();
    public List<CategoryTypeModel> category = new ArrayList<>();
    public List<CategoryBannerModel> banner = new ArrayList<>();
    public List<GoodsTags> tags;//标签信息
    public String showCigaretteNotice;//1-展示烟草提示语,0-不展示
    public TemplateModel aggsData;

}
