package com.valvato.app.gearbest.mode;

/**
 * One points ledger entry. The balance defaults to "0".
 */
public class MyPointItem extends BaseModel {
	public String rid; // 积分记录编号

	public String user_id; // 用户ID

	public String income; // 退款增加的积分

	public String outgo; // 消耗的积分

	public String adddate; // 添加日期

	public String balance = "0"; // 余额（积分）

	public String order_id; // 订单id

	public String order_sn; // 订单编号

	public String goods_id; // 商品id

	public String note; // 记录描述

	public String note_id; // 描述繁体字时的显示

	public String note_parameter_values; // 签到时签名

}
