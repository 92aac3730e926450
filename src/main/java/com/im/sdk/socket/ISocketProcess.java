/*
 * Defines the socket connection contract: initSocket wires up a callback, connected and getSocket
 * report state, sendMessage emits a payload and answers through an ISocketCallback, and disConnect
 * tears the connection down. The constants name the Socket.IO events that implementations listen
 * for or emit.
 */
package com.im.sdk.socket;

import io.socket.client.Socket;

import com.im.sdk.intf.Callback;

/**
 * desc    : socket 处理
 */
public interface ISocketProcess {
    /**
     * These strings go straight into socket.on and emit, so each must match the event name the
     * server uses.
     */
    public static final String EVENT_CONNECT = "connect";

    public static final String EVENT_DISCONNECT = "disconnect";

    public static final String EVENT_CONNECT_ERROR = "connect_error";

    public static final String EVENT_CONNECT_TIMEOUT = "connect_timeout";

    public static final String EVENT_CONNECTING = "connecting";

    public static final String EVENT_PING = "ping";

    public static final String EVENT_RECEIVE_MSG = "receiveMsg";
    public static final String EVENT_RECEIVE_TYPING = "receiveTyping";//显示正在输入

    public static final String EVENT_CONFIRM_JOIN = "confirmJoin";
    public static final String EVENT_RECEIVE_END_TALK = "receiveEndTalk";

    public static final String EVENT_RECEIVE_COMMON = "receiveCommon";//通知通用回调

    /**
     * Emitted rather than listened for: the Socket.IO implementation sends it as a heartbeat each
     * time the underlying manager pings.
     */
    public static final String EVENT_WEB_HEART_BEAT = "webHeartbeat";



    /**
     * 初始化连接socket网络
     */
    void initSocket(final Callback callback);

    /**
     * 判断socket是否已连接
     *
     * @return 是否已连接
     */
    boolean connected();

    Socket getSocket();

    /**
     * @param eventName socket eventName
     * @param code      EventCode
     * @param call      发送的数据
     * @param callback  callback event
     */
    void sendMessage(final String eventName, final int code, Object call, ISocketCallback callback);

    /**
     * 断开socket链接
     */
    void disConnect();
}
