package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * description： 放到集合的 上部轮播图，底部轮播图，大促倒数计时，
 *                  列表数据，关键字搜索  封装为统一的
 *           方便解析成对应的数据对象
 *           方便调用的轮播等数据 根据对应的索引直接取到集合中的对应对象
 */

public class GoodsGrabBaseModel  extends BaseModel{
    /**
     * itemViewType picks the list row layout; position indexes the item within the shared list.
     */
    public int itemViewType;

    public int position;
}
