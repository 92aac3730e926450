/*
 * Sent text message; the adapter gives it view type 2, which uses the right text layout.
 */
package com.valvato.app.gearbest.model.message.bean;

public class MessageBoardTextSendBean extends MessageBoardTextBean {

    public MessageBoardTextSendBean() {
    }

    public MessageBoardTextSendBean(MessageBoardDetailModel.MessageDetail detail) {
        super(detail);
    }

    public MessageBoardTextSendBean(MessageArbitrationDetailModel.MessageDetail detail) {
        super(detail);
    }
}
