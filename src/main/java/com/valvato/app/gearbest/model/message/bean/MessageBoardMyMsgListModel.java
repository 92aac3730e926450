/*
 * Envelope for one page of the user's conversation summaries. status and msg sit at the top, and
 * data holds the row list and a total count. Each DataBean is one conversation row with its shop,
 * dialog type, status and type value, latest content and its type, unread count and update time.
 * All fields are private, and the accessors store and return values unchanged, with no validation
 * and no defaults beyond Java's own.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBoardMyMsgListModel implements Serializable {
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
         * One conversation row; every numeric field defaults to 0 and every String to null until
         * it is set.
         */
        public static class DataBean {

            private int id;
            private String shop_code;
            private String shop_name;
            private int current_source;
            private int dialog_type;
            private int dialog_status;
            private String dialog_type_value;
            private String content;
            private int content_type;
            private int buyer_unread_count;
            /**
             * Stored as an int, so any time value must fit in 32 bits.
             */
            private int update_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getShop_code() {
                return shop_code;
            }

            public void setShop_code(String shop_code) {
                this.shop_code = shop_code;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public int getCurrent_source() {
                return current_source;
            }

            public void setCurrent_source(int current_source) {
                this.current_source = current_source;
            }

            public int getDialog_type() {
                return dialog_type;
            }

            public void setDialog_type(int dialog_type) {
                this.dialog_type = dialog_type;
            }

            public int getDialog_status() {
                return dialog_status;
            }

            public void setDialog_status(int dialog_status) {
                this.dialog_status = dialog_status;
            }

            public String getDialog_type_value() {
                return dialog_type_value;
            }

            public void setDialog_type_value(String dialog_type_value) {
                this.dialog_type_value = dialog_type_value;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getContent_type() {
                return content_type;
            }

            public void setContent_type(int content_type) {
                this.content_type = content_type;
            }

            public int getBuyer_unread_count() {
                return buyer_unread_count;
            }

            public void setBuyer_unread_count(int buyer_unread_count) {
                this.buyer_unread_count = buyer_unread_count;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }
        }
    }
}
