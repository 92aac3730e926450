/*
 * One page of point records, with page number and page count as strings; points_record starts
 * empty.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class MyPointModel extends BaseModel {

	public String page; // 页码

	public String page_count; // 页的总数

	public List<MyPointItem> points_record = new ArrayList<MyPointItem>(); // 积分记录

}
