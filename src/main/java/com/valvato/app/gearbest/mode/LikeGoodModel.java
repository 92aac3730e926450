package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A product in the user's liked list. The prices default to "0.00".
 */
public class LikeGoodModel extends BaseModel {

	public String wid; // 商品WID

	public String goods_id; // 商品ID

	public String goods_title; // 商品 TITLE

	public String shop_price = "0.00"; // 商品价格（显示副名称）

	public String market_price = "0.00"; // 商品市场价格

	public String goods_img; // 商品图片

	public String favorites_num; // 喜欢数量

	public String is_presale; // 是否预售

	public String name_en; // 商品名称

	/**
	 * Starts empty, so it can be iterated without a null check.
	 */
	public List<GoodsAttrModel> goods_attr_detail = new ArrayList<GoodsAttrModel>(); // 属性详情

}
