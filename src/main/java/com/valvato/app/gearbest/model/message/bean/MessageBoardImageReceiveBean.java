/*
 * Received image message; the adapter gives it view type 3, which uses the left image layout.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardImageReceiveBean extends MessageBoardImageBean {

    public MessageBoardImageReceiveBean() {
    }

    public MessageBoardImageReceiveBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);
    }

    public MessageBoardImageReceiveBean(MessageArbitrationDetailModel.MessageDetail detail) {
        super(detail);
    }
}
