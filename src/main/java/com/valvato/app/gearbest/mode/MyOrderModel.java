package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单实体类
 */
public class MyOrderModel extends BaseModel {
	public String order_id; // 订单序号

	public String order_sn; // 订单号

	/**
	 * Only statuses 0, 1, 2, 3 and 6 are described. The value is compared as a string.
	 */
	public String order_status; // 订单状态(0:未确认,1：已确认(等待付款),2：已取消(订单取消步骤（未付款，付款，签收后等）),3：已作废
								// (在已确认的未付款的情况下作废),6:已确认（已付款，货到付款等支付方式第一步）)

	public String order_status_str; // 订单状态描述

	/**
	 * Defaults to "0.00", so it is never null unless assigned null.
	 */
	public String total_fee = "0.00"; // 总额

	public String order_time; // 下单时间

	public String order_time_int; // 下单时间(int)

	public String pay_time; // 支付时间

	public String pay_time_int; // 支付时间(int)

	public String point_money; // 赠送积分

	public String is_offline_pay; // 是否是货到付款

	public String used_wallet; // 钱包金额或积分

	public String had_dispatch_faster; // 是否有“加速派送快递”

	public String server_time; // 服务器当前时间

	public String pay_id; // 订单支付方式ID

	/** 订单商品结果集 */
	public List<OrderGoodModel> order_goods_list = new ArrayList<OrderGoodModel>();

}
