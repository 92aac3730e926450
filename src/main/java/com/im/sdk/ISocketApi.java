/*
 * Socket-level contract for sending chat events. The string constants are the socket event names
 * that registration, messages, typing, read and receive receipts and abandon are sent under.
 * Results come back through Callback, and the interface also inherits ISocketProcess and
 * Closeable.
 */
package com.im.sdk;

import com.im.sdk.bean.MessagesBean;
import com.im.sdk.intf.Callback;
import com.im.sdk.socket.ISocketProcess;

import java.io.Closeable;
import java.util.List;

public interface ISocketApi extends ISocketProcess ,Closeable {
    String EVENT_REGISTER = "register";
    String EVENT_SEND_MSG = "sendMsg";
    String EVENT_SEND_TYPING = "sendTyping";
    String EVENT_SEND_READ_MSG = "sendReadMsg";
    String EVENT_SEND_RECEIVE_MSG = "sendReceiveMsg";
    String EVENT_ABANDON = "abandon";

    void register(Callback callback);
    void register(String s, String o, Callback callback);
    void sendMessage(Object object, Callback callback);
    void sendMessage(MessagesBean messages, Callback callback);
    void sendTyping(String s, String typing, Callback callback);
    void sendReadMsg(String s, Callback callback);
    void sendReceiveMsg(List<String> ids, Callback callback);

    void register(String s, Callback callback);

    void abandon(Callback callback);
}
