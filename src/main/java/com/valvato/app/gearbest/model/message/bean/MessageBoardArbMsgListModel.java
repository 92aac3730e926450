/*
 * Envelope for one page of arbitration ticket summaries. status and msg sit at the top, and data
 * holds the row list and a total count. Each DataBean is one ticket row with its order and ticket
 * numbers, statuses, type, unread count and latest buyer-facing content. All fields are private,
 * and the getters and setters store and return values unchanged, with no checks and no defaults
 * beyond Java's own.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBoardArbMsgListModel implements Serializable {
    private DataBeanX data;
    private String msg;
    private int status;

    public DataBeanX getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Page wrapper: total is a count kept apart from data, and data stays null until it is set.
     */
    public static class DataBeanX {
        private List<DataBean> data;
        private int total;

        /**
         * Returns the stored list itself, not a copy, so changes made through it affect this
         * object.
         */
        public List<DataBean> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One ticket row. Counts and times are ints, while ticket_arbitration_status is a String,
         * unlike ticket_status and ticket_type.
         */
        public static class DataBean {
            private int buyer_unread_count;
            /**
             * Stored as an int, so any time value must fit in 32 bits.
             */
            private int buyer_update_time;
            private int id;
            private String order_number;
            private String service_ticket_number;
            private String sku;
            private String ticket_arbitration_status;
            private int ticket_status;
            private int ticket_type;
            private String to_buyer_content;
            private int to_buyer_content_type;

            public int getBuyer_unread_count() {
                return buyer_unread_count;
            }

            public int getBuyer_update_time() {
                return buyer_update_time;
            }

            public int getId() {
                return id;
            }

            public String getOrder_number() {
                return order_number;
            }

            public String getService_ticket_number() {
                return service_ticket_number;
            }

            public String getSku() {
                return sku;
            }

            public String getTicket_arbitration_status() {
                return ticket_arbitration_status;
            }

            public int getTicket_status() {
                return ticket_status;
            }

            public int getTicket_type() {
                return ticket_type;
            }

            public String getTo_buyer_content() {
                return to_buyer_content;
            }

            public int getTo_buyer_content_type() {
                return to_buyer_content_type;
            }

            public void setBuyer_unread_count(int buyer_unread_count) {
                this.buyer_unread_count = buyer_unread_count;
            }

            public void setBuyer_update_time(int buyer_update_time) {
                this.buyer_update_time = buyer_update_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public void setService_ticket_number(String service_ticket_number) {
                this.service_ticket_number = service_ticket_number;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public void setTicket_arbitration_status(String ticket_arbitration_status) {
                this.ticket_arbitration_status = ticket_arbitration_status;
            }

            public void setTicket_status(int ticket_status) {
                this.ticket_status = ticket_status;
            }

            public void setTicket_type(int ticket_type) {
                this.ticket_type = ticket_type;
            }

            public void setTo_buyer_content(String to_buyer_content) {
                this.to_buyer_content = to_buyer_content;
            }

            public void setTo_buyer_content_type(int to_buyer_content_type) {
                this.to_buyer_content_type = to_buyer_content_type;
            }
        }
    }
}
