/*
 * Row bean for a text message; text is taken from the server item's content.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardTextBean extends BaseMessageBoardBean {
    public String text;

    public MessageBoardTextBean() {
    }

    public MessageBoardTextBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);
        this.text = detail.content;
    }

    /**
     * This constructor sets only text, because the base constructor it calls copies nothing.
     */
    public MessageBoardTextBean(MessageArbitrationDetailModel.MessageDetail detail) {
        super(detail);
        this.text = detail.content;
    }
}
