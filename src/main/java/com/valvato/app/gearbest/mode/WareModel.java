/*
 * Holds warehouse id, name, count and order; the constructor sets only id and name, count staying
 * "0".
 */
package com.valvato.app.gearbest.mode;

/**
 * 仓库模型
 */

public class WareModel extends BaseModel {

	public String cat_id;//仓库ID
	public String cat_num = "0";//商品数量
	public String cat_name;//仓库名称
	public String sort_order;

	public WareModel(String cat_id, String cat_name) {
		this.cat_id = cat_id;
		this.cat_name = cat_name;
	}
}
