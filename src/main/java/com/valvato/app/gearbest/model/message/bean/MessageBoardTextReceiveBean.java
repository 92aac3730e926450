/*
 * Received text message; the adapter gives it view type 1, which uses the left text layout.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardTextReceiveBean extends MessageBoardTextBean {

    public MessageBoardTextReceiveBean() {
    }

    public MessageBoardTextReceiveBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);
    }

    public MessageBoardTextReceiveBean(MessageArbitrationDetailModel.MessageDetail detail) {
        super(detail);
    }
}
