/*
 * Holds warehouse id, name, open flag and goods count, the count stored as text (12 becomes "12").
 */
package com.valvato.app.gearbest.mode;

/**
 * Describe：获取商品信息接口返回数据中的所有仓库信息 根据商品数量
 */

public class WarehousesModel extends BaseModel implements Comparable<WarehousesModel> {

	public String wid;//仓库ID
	public String goods_num;
	public String name_en;//仓库名称
	public String is_open;


	public WarehousesModel(String wid, String name_en, int goods_num) {
		this.wid = wid;
		this.name_en = name_en;
		this.goods_num = String.valueOf(goods_num);
	}

	/**
	 * Orders by wid text, so "10" precedes "9"; a null other counts as "".
	 */
	@Override
	public int compareTo(WarehousesModel another) {
		String wid_this = this.wid;
		String wid_another = (another == null ? "" : another.wid);
		return wid_this.compareTo(wid_another);

	}
}
