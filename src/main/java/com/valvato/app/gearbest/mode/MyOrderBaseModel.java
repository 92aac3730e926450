/*
 * One page of orders with paging counts and an image path string; orders starts as an empty
 * MyOrderModel list.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class MyOrderBaseModel extends BaseModel {

	public String page; // 当前页

	public String page_count; // 总页数

	public String record_count; // 订单总数

	public String img_path; // 用于显示图片的路径

	/** 子订单结果集 */
	public List<MyOrderModel> orders = new ArrayList<MyOrderModel>();
}
