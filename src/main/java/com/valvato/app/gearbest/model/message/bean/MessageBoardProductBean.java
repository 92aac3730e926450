/*
 * Row bean for a product card, built from a dialog message; the spu comes from source_type_value.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardProductBean extends BaseMessageBoardBean {

    public String productImg;
    public String desc;
    public String spu;
    public String sku;
    public String webSku;
    public  String wid;

    public MessageBoardProductBean() {
    }

    public MessageBoardProductBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);

        productImg = detail.goods_image;
        desc = detail.goods_title;
        // The sku field is not filled here, so it keeps its default unless it is assigned
        // elsewhere.
        spu = detail.source_type_value;
        webSku = detail.goods_web_sku;
        wid = detail.wid;
    }
}
