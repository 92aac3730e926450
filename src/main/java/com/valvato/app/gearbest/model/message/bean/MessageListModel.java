package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /user/message/list: one page of message-centre messages of one source, or of all
 * sources when msg_source is empty.
 */
public class MessageListModel implements Serializable {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One message; create_at is a timestamp string in seconds, is_read 0 means unread.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String title;
            private String description;
            private String msg_source;
            private String msg_event;
            private String msg_url;
            private String picture_url;
            private String link_url;
            private String create_at;
            private int is_read;
            private int is_expire;
            private int show_type;
            private MsgPayloadBean msg_payload;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getMsg_source() {
                return msg_source;
            }

            public void setMsg_source(String msg_source) {
                this.msg_source = msg_source;
            }

            public String getMsg_event() {
                return msg_event;
            }

            public void setMsg_event(String msg_event) {
                this.msg_event = msg_event;
            }

            public String getMsg_url() {
                return msg_url;
            }

            public void setMsg_url(String msg_url) {
                this.msg_url = msg_url;
            }

            public String getPicture_url() {
                return picture_url;
            }

            public void setPicture_url(String picture_url) {
                this.picture_url = picture_url;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public int getIs_read() {
                return is_read;
            }

            public void setIs_read(int is_read) {
                this.is_read = is_read;
            }

            public int getIs_expire() {
                return is_expire;
            }

            public void setIs_expire(int is_expire) {
                this.is_expire = is_expire;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }

            public MsgPayloadBean getMsg_payload() {
                return msg_payload;
            }

            public void setMsg_payload(MsgPayloadBean msg_payload) {
                this.msg_payload = msg_payload;
            }

            /**
             * Source-specific extras: the order of an order message, the feed and review of a
             * community message.
             */
            public static class MsgPayloadBean implements Serializable {
                private String parentOrderSn;
                private String goodsThumb;
                private String avatar;
                private String nickname;
                private String cover;
                private String reviewContent;
                private String replyReviewContent;
                private String replyReviewNickname;
                private String feedShortUrl;
                private String feedId;
                private String feedUrl;
                private String reviewId;
                private String parentReviewId;
                private String userId;
                private int feedType;

                public String getParentOrderSn() {
                    return parentOrderSn;
                }

                public void setParentOrderSn(String parentOrderSn) {
                    this.parentOrderSn = parentOrderSn;
                }

                public String getGoodsThumb() {
                    return goodsThumb;
                }

                public void setGoodsThumb(String goodsThumb) {
                    this.goodsThumb = goodsThumb;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getReviewContent() {
                    return reviewContent;
                }

                public void setReviewContent(String reviewContent) {
                    this.reviewContent = reviewContent;
                }

                public String getReplyReviewContent() {
                    return replyReviewContent;
                }

                public void setReplyReviewContent(String replyReviewContent) {
                    this.replyReviewContent = replyReviewContent;
                }

                public String getReplyReviewNickname() {
                    return replyReviewNickname;
                }

                public void setReplyReviewNickname(String replyReviewNickname) {
                    this.replyReviewNickname = replyReviewNickname;
                }

                public String getFeedShortUrl() {
                    return feedShortUrl;
                }

                public void setFeedShortUrl(String feedShortUrl) {
                    this.feedShortUrl = feedShortUrl;
                }

                public String getFeedId() {
                    return feedId;
                }

                public void setFeedId(String feedId) {
                    this.feedId = feedId;
                }

                public String getFeedUrl() {
                    return feedUrl;
                }

                public void setFeedUrl(String feedUrl) {
                    this.feedUrl = feedUrl;
                }

                public String getReviewId() {
                    return reviewId;
                }

                public void setReviewId(String reviewId) {
                    this.reviewId = reviewId;
                }

                public String getParentReviewId() {
                    return parentReviewId;
                }

                public void setParentReviewId(String parentReviewId) {
                    this.parentReviewId = parentReviewId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public int getFeedType() {
                    return feedType;
                }

                public void setFeedType(int feedType) {
                    this.feedType = feedType;
                }
            }
        }
    }
}
