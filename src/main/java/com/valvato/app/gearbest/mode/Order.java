/*
 * Serializable value object for one order in which every field, including amounts and timestamps,
 * is kept as a String. It is built in one step by the twelve-argument constructor, read and
 * changed through plain getters and setters, and printed by toString for logging. Nothing is
 * parsed or validated here. A caller that compares status codes or does arithmetic on total_fee or
 * the second-based timestamps must parse them itself.
 */
package com.valvato.app.gearbest.mode;

import java.io.Serializable;

public class Order implements Serializable{
    /**
     * The fixed version id keeps serialized Orders readable after fields are added or removed;
     * change it only when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String order_id;   // 订单ID
    private String order_sn;   // 订单号
    private String order_status;  // 订单状态码  11未支付，12在线支付未确认，21，线下支付等待收款， 22，已付款，24.审核之后，26，分仓确定之后
    // 31,采购，32，分拣，33，分拣审核之后，41、打包，42，打包审核之后（即仓库已经发货），50，快递揽收货，51，运输中（有物流信息. 已签收（系统轨迹到达终点或者24天） 已签收 （用户点击已签收）
    // 987   已取消（退款处理中）989，已取消（退款已处理）
    private String order_status_str;  // 订单状态
    /**
     * Money is kept as text such as "0.00", so no rounding happens here. This initial value never
     * survives construction, because the only constructor assigns total_fee from its argument,
     * even when that argument is null.
     */
    private String total_fee ="0.00";  //  支付金额
    private String order_time;   // 下单的YYYY-mm-dd HH:mm:ss格式时间
    private String order_time_int;   // 下单的时间戳单位是s
    private String server_time;   // 服务器的YYYY-mm-dd HH:mm:ss格式时间
    private String is_offline_pay ;  // 是否是线下支付， 0不是，1是
    private String had_dispatch_faster;  // 是否已派送加急 0未派送，1派送
    private String pay_time_int;  // 支付的时间戳 s

    private String order_goods_list_jsonarray_str; // 商品信息

    /**
     * Prints every field in a fixed order that differs from the declaration order, quoting each
     * value, so a null field shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "Order{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", order_time='" + order_time + '\'' +
                ", order_time_int='" + order_time_int + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_status_str='" + order_status_str + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", server_time='" + server_time + '\'' +
                ", is_offline_pay='" + is_offline_pay + '\'' +
                ", had_dispatch_faster='" + had_dispatch_faster + '\'' +
                ", pay_time_int='" + pay_time_int + '\'' +
                ", order_goods_list_jsonarray_str='" + order_goods_list_jsonarray_str + '\'' +
                '}';
    }

    /**
     * All twelve parameters are Strings, so the compiler cannot catch two arguments passed in
     * swapped positions; order_time comes third and order_status fifth, unlike the field order.
     * Nothing is checked or defaulted, so null arguments are stored as given.
     */
    public Order(String order_id, String order_sn, String order_time, String order_time_int, String order_status, String order_status_str,
                 String total_fee, String server_time, String is_offline_pay, String had_dispatch_faster, String pay_time_int,
                 String order_goods_list_jsonarray_str) {
        this.order_id = order_id;
        this.order_sn = order_sn;
        this.order_time = order_time;
        this.order_time_int = order_time_int;
        this.order_status = order_status;
        this.order_status_str = order_status_str;
        this.total_fee = total_fee;
        this.server_time = server_time;
        this.is_offline_pay = is_offline_pay;
        this.had_dispatch_faster = had_dispatch_faster;
        this.pay_time_int = pay_time_int;
        this.order_goods_list_jsonarray_str = order_goods_list_jsonarray_str;
    }


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    /**
     * Returns the raw seconds string; parse it with Long.parseLong and multiply by 1000 before
     * building a millisecond time, e.g. "1500000000" becomes 1500000000000.
     */
    public String getOrder_time_int() {
        return order_time_int;
    }

    public void setOrder_time_int(String order_time_int) {
        this.order_time_int = order_time_int;
    }

    /**
     * The code is a String, so compare it with equals, e.g. "11".equals(getOrder_status()), which
     * also treats a null status as no match instead of throwing.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_str() {
        return order_status_str;
    }

    public void setOrder_status_str(String order_status_str) {
        this.order_status_str = order_status_str;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getIs_offline_pay() {
        return is_offline_pay;
    }

    public void setIs_offline_pay(String is_offline_pay) {
        this.is_offline_pay = is_offline_pay;
    }

    public String getHad_dispatch_faster() {
        return had_dispatch_faster;
    }

    public void setHad_dispatch_faster(String had_dispatch_faster) {
        this.had_dispatch_faster = had_dispatch_faster;
    }

    /**
     * Uses the same unit as order_time_int, so subtracting the two parsed values gives the seconds
     * from ordering to payment, e.g. 1000060 minus 1000000 is 60.
     */
    public String getPay_time_int() {
        return pay_time_int;
    }

    public void setPay_time_int(String pay_time_int) {
        this.pay_time_int = pay_time_int;
    }

    /**
     * Returned unparsed; any structure inside must be decoded by the caller.
     */
    public String getOrder_goods_list_jsonarray_str() {
        return order_goods_list_jsonarray_str;
    }

    public void setOrder_goods_list_jsonarray_str(String order_goods_list_jsonarray_str) {
        this.order_goods_list_jsonarray_str = order_goods_list_jsonarray_str;
    }
}
