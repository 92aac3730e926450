/*
 * Category page response combining goods, sub-category entries and warehouse details in lists that
 * start empty. The paging values are strings.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class CategoryModel extends BaseModel {
    public List<CategoryGoodsModel> cate_goods_list = new ArrayList<>();

    public List<WareModel> cate_list = new ArrayList<>();

    /**
     * 所有预售商品的warehouses相关信息
     */
    public List<WarehousesModel> warehouses = new ArrayList<>();

    /**
     * template_attr_info is the only reference here without a default, so it is null until
     * assigned.
     */
    public TemplateModel template_attr_info;

    public String page;

    public String page_count;

    /**
     * 分类模版类型，1为普通模版，2为特殊模版
     */
    public String category_template = "0";
}
