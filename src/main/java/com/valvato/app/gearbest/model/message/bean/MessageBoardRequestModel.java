/*
 * Groups the request payloads for message board calls as subclasses of one empty parent type, so
 * each payload can be handled as a MessageBoardRequestModel. Every field is a String, even page,
 * pageSize, sourceType and contentType.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardRequestModel {

    /**
     * Payload for replying inside an existing dialog, carrying the goods and source context along
     * with the content.
     */
    public static class MessageReplyRequestModel extends MessageBoardRequestModel {
        public String id;

        public String goodsUrl;
        public String goodsImage;
        public String goodsTitle;
        public String goodsSku;
        public String sourceType;
        public String sourceTypeValue;
        public String shopCode;

        public String goodsWebSku;
        public  String wid;

        public String content;
        public String contentType;

    }

    /**
     * Payload for starting a new message to a shop.
     */
    public static class MessageAddRequestModel extends MessageBoardRequestModel {

        public String sourceType;
        public String sourceTypeValue;
        public String shopCode;
        public String shopName;
        public String goodsSku;

        public String content;
        public String contentType;

        public  String wid;
    }

    /**
     * Payload for fetching one page of an arbitration ticket's messages.
     */
    public static class MessageArbitrationDetailRequestModel extends MessageBoardRequestModel {
        public String page;
        public String pageSize;
        public String id;
    }

    /**
     * Payload for fetching one page of a dialog's messages.
     */
    public static class MessageDetailRequestModel extends MessageBoardRequestModel {
        public String id;
        public String shopCode;

        public String page;
        public String pageSize;

        public String sku;
        public  String wid;
    }

    /**
     * Payload for replying within an arbitration ticket.
     */
    public static class MessageArbitrationReplyRequestModel extends MessageBoardRequestModel {

        public String id;

        public String content;

        public String contentType;
    }
}
