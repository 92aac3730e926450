/*
 * Response envelope for a single dialog. data holds the dialog's shop and goods identifiers, an
 * invoice-style block, type, status, total and a page of MessageDetail items. Each MessageDetail
 * is the input read by BaseMessageBoardBean and its subclasses.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBoardDetailModel implements Serializable {

    public int status;
    public String msg;

    public MessageBoardDetail data;

    public static class InvoiceInfo {

        public int invoiceType;

        public String receive_name;
        public String postalCode;
        public String phone;
        public String address;
        public String city;
        public String order_sn;
        public String country;
        public String province;
        public String tax_id;
        public String consignee;
    }

    public static class MessageDetail {
        /**
         * In seconds; BaseMessageBoardBean multiplies it by 1000 before formatting it.
         */
        public long create_time;

        public String goods_title;
        public String goods_url;
        public String wid;
        public String goods_web_sku;
        public String goods_image;

        public int source_type;
        /**
         * Read as the spu by product beans and as the order id by order beans.
         */
        public String source_type_value;

        public int message_type;

        /**
         * Read as the message text by text beans and as the url by image beans.
         */
        public String content;
        public int content_type;
    }

    public static class MessageBoardDetail {

        public String id;
        public String shop_code;
        public String nick_name;
        public String store_url;

        public String goods_web_sku;
        public String goods_spu;

        public InvoiceInfo dialog_content;
        public int dialog_type;
        public int dialog_status;

        public int total;

        public List<MessageDetail> data;
    }
}
