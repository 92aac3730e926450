/*
 * One page of a user's liked goods, with paging counts kept as strings; goods_list starts as an
 * empty list.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class MyLikeModel extends BaseModel {

	public String user_id; // 用户ID

	public String page; // 页码

	public String record_count; // 喜欢总数

	public String page_count; // 页的总数

	public List<LikeGoodModel> goods_list = new ArrayList<LikeGoodModel>(); // 商品详情
}
