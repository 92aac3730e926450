/*
 * Defines the chat client that the SDK drives. It covers access-token and registration requests,
 * the socket lifecycle and event sends such as messages, typing and read receipts, website and
 * visitor queries, evaluations, history export and file upload. Every operation reports its result
 * asynchronously through a Callback instead of a return value. connected() and getSocket() are the
 * only synchronous queries. The interface extends Closeable, so an implementation releases its
 * connection and other resources in close().
 */
package com.im.sdk;

import io.socket.client.Socket;

import com.im.sdk.bean.MessagesBean;
import com.im.sdk.intf.Callback;

import java.io.Closeable;
import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface ISdkManager extends Closeable {
    void register(Callback callback);

    void requestAccessToken(String s, String o, Callback callback);

    void initSocket(Callback callback);

    boolean connected();

    Socket getSocket();

    void uploadFile(HashMap<String, Object> fileInfo, String fileName, File file, Callback callback);

    void disConnect();

    void register(String channel, String orderId, Callback callback);

    void register(String channel, Callback callback);

    void sendMessage(Object object, Callback callback);

    void sendMessage(MessagesBean message, Callback callback);

    void sendTyping(String channel, String orderId, Callback callback);

    void sendReadMsg(String channel, Callback callback);

    void sendReceiveMsg(List<String> ids, Callback callback);

    void requestInitWebSite(final Callback callback);

    void requestWebsiteInfo(final Callback callback);

    void requestVisitorType(Callback callback);

    void requestAiOrders(int page, int number, Callback callback);

    void requestCheckVisitorSurvey(Callback callback);

    void requestEvaluate(String search, boolean isEvaluateV2, int order_id, Callback callback);

    void requestEvaluate(List<String> content, int tag, Callback callback);

    void checkFileExist(File file, String url, Callback callback);

    void requestHistoryToEmail(String emailString, Callback callback);

    void requestMessages(long beforeId, Callback callback);

    void abandon(Callback callback);
}
