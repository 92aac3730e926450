/*
 * Response envelope for an arbitration ticket's details: ticket identifiers and statuses plus a
 * page of messages. From each MessageDetail, the text and image beans read only content; none of
 * them copies create_time.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageArbitrationDetailModel implements Serializable {

    public int status;
    public String msg;

    public MessageArbitrationDetail data;

    public static class MessageDetail {
        public int type;
        public String content;
        public int content_type;

        public long create_time;
    }

    public static class MessageArbitrationDetail {
        public String order_number;
        public String ticket_type;
        public String ticket_status;
        public String service_number;
        public String sku;
        public String ticket_arbitration_status;

        public int total;

        public List<MessageDetail> data;
    }
}
