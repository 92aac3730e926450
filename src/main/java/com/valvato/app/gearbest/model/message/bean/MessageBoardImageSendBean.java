/*
 * Sent image message; the adapter gives it view type 4, which uses the right image layout.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardImageSendBean extends MessageBoardImageBean {

    public MessageBoardImageSendBean() {
    }

    public MessageBoardImageSendBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);
    }

    public MessageBoardImageSendBean(MessageArbitrationDetailModel.MessageDetail detail) {
        super(detail);
    }
}
