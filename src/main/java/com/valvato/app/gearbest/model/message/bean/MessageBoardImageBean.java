/*
 * Row bean for an image message; url is taken from the server item's content.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardImageBean extends BaseMessageBoardBean {
    public String url;

    public MessageBoardImageBean() {
    }

    public MessageBoardImageBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);
        this.url = detail.content;
    }

    /**
     * This constructor sets only url, because the base constructor it calls copies nothing.
     */
    public MessageBoardImageBean(MessageArbitrationDetailModel.MessageDetail detail) {
        super(detail);
        this.url = detail.content;
    }
}
