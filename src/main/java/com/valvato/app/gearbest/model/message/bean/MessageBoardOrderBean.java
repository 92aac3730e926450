/*
 * Row bean for an order card, built from a dialog message; the order id comes from
 * source_type_value.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardOrderBean extends BaseMessageBoardBean {
    public String orderId;
    public String productImg;
    public String desc;

    public MessageBoardOrderBean() {
    }

    public MessageBoardOrderBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);

        productImg = detail.goods_image;
        orderId = detail.source_type_value;
        desc = detail.goods_title;
    }
}
