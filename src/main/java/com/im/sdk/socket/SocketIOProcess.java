/*
 * Implements the Socket.IO connection for the SDK and keeps the one live socket in a field that
 * every method shares. initSocket builds the socket once over an OkHttp client, registers
 * listeners that turn server events into numeric codes on the caller's Callback, answers each
 * manager ping with a heartbeat, and then connects. sendMessage serialises a payload with Gson and
 * emits it only while connected. disConnect removes listeners and drops the socket, so the next
 * initSocket starts fresh.
 */
package com.im.sdk.socket;

import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.google.gson.Gson;
import com.im.sdk.IMSdk;
import com.im.sdk.NetWorkLogHelper;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.intf.Callback;
import com.im.sdk.log.LogUtil;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.SSLSocket;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class SocketIOProcess implements ISocketProcess {
    public static final String TAG = "SocketIOProcess";
    /**
     * Null before initSocket succeeds and after disConnect; each method treats null as having no
     * connection.
     */
    public Socket socket;
    public final Gson gson = GsonFactory.createGson();
    /**
     * 判断socket是否已连接
     *
     * @return 是否已连接
     */
    @Override
    public boolean connected() {
        return socket != null && socket.connected();
    }

    /**
     * 关闭socket连接
     */
    @Override
    public void disConnect() {
        // A socket that exists is closed even while reconnecting, so a later initSocket
        // builds a new one.
        if (socket != null) {
            // Clears the handlers that initSocket registered, so none of them fire after the
            // socket is dropped.
            socket.off();
            // The ping handler sits on the manager rather than the socket, so socket.off() does
            // not remove it and it needs its own off call.
            socket.io().off(EVENT_PING);
            socket.close();
            socket = null;
        } else {
            Log.w(TAG, "socket is null ,please to current init");
        }
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    /**
     * 连接socket网络
     */
    @Override
    public void initSocket(final Callback callback) {
        LogUtil.d(TAG, "Service initSocket");
        // An existing socket is reused and the callback argument is ignored, so events keep going
        // to the callback given when the socket was first built.
        if (socket != null) {
            if (!socket.connected()) {
                socket.connect();
            }
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // If SSLSocket returns no factory, OkHttp keeps its default TLS setup.
        SSLSocketFactory sslSocketFactory = SSLSocket.getSocketFactory();
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, SSLSocket.getTrustManager());
        }
        OkHttpClient client = builder.build();

        IO.Options options = new IO.Options();
        // Connection timeout is 10000 ms; reconnection retries start at 200 ms and back off to at
        // most 500 ms.
        options.timeout = 10000;
        options.reconnection = true;
        options.reconnectionDelay = 200;
        options.reconnectionDelayMax = 500;
        // Set custom OkHttp instance
        options.callFactory = client;
        // One client serves both HTTP polling and WebSocket, so any TLS setting applies to both
        // transports.
        options.webSocketFactory = client;

        // Set transports to Polling and WebSocket
        options.transports = new String[]{"polling", "websocket"};

        LogUtil.d(TAG, "Service initSocket");
        try {
            // The visitor id travels as the accessToken query parameter; both values are read from
            // IMSdk at call time, so they must be set before initSocket.
            socket = IO.socket(IMSdk.socketUrl + "?accessToken=" + IMSdk.visitorId, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A malformed URL is reported as code 92, the same code as a connect error, and socket
            // stays null, so the setup block below is skipped.
            new SocketCallback(callback).callback(92, e);
        }

        if (socket != null) {
            // IO.socket can return a socket on a shared manager, so stale listeners, above all the
            // manager's ping handler, are cleared before new ones are added; this keeps one
            // heartbeat per ping.
            socket.off();
            socket.io().off(EVENT_PING);

            // Each server event maps to a fixed code passed to the callback: 90 connect, 91
            // disconnect, 92 connect error, 93 timeout, 114 confirmJoin, 113 receiveMsg, 115
            // receiveEndTalk, 111 receiveCommon, 112 receiveTyping.
            socket.on(EVENT_CONNECT, new CallbackEmitter(EVENT_CONNECT, 90, new SocketCallback(callback)));
            socket.on(EVENT_DISCONNECT, new CallbackEmitter(EVENT_DISCONNECT, 91, new SocketCallback(callback)));
            socket.on(EVENT_CONNECT_ERROR, new CallbackEmitter(EVENT_CONNECT_ERROR, 92, new SocketCallback(callback)));
            socket.on(EVENT_CONNECT_TIMEOUT, new CallbackEmitter(EVENT_CONNECT_TIMEOUT, 93, new SocketCallback(callback)));
            socket.on(EVENT_CONFIRM_JOIN, new CallbackEmitter(EVENT_CONFIRM_JOIN, 114, new SocketCallback(callback)));
            socket.on(EVENT_RECEIVE_MSG, new CallbackEmitter(EVENT_RECEIVE_MSG, 113, new SocketCallback(callback)));
            socket.on(EVENT_RECEIVE_END_TALK, new CallbackEmitter(EVENT_RECEIVE_END_TALK, 115, new SocketCallback(callback)));
            socket.on(EVENT_RECEIVE_COMMON, new CallbackEmitter(EVENT_RECEIVE_COMMON, 111, new SocketCallback(callback)));
            socket.on(EVENT_RECEIVE_TYPING, new CallbackEmitter(EVENT_RECEIVE_TYPING, 112, new SocketCallback(callback)));
            // The heartbeat rides on the manager's ping, so it follows the engine's ping schedule
            // rather than a timer of its own; it sends the accessToken as a JSON string and only
            // logs the ack.
            socket.io().on(EVENT_PING, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        if (socket != null) {
                            JSONObject dataJSONObject = new JSONObject();
                            dataJSONObject.put("accessToken", IMSdk.visitorId);
                            socket.emit(EVENT_WEB_HEART_BEAT, dataJSONObject.toString(), new Ack() {
                                @Override
                                public void call(Object... args) {
                                    Log.d(TAG, "心跳了一小下");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LogUtil.d(TAG, "Service initSocket");
            // Connect is called last so every listener is in place before the first event can
            // arrive.
            socket.connect();

        }
        LogUtil.d(TAG, "Service initSocket");
    }

    /**
     * @param eventName socket eventName
     * @param code      EventCode
     * @param call      发送的数据
     * @param callback  callback event
     */
    @Override
    public void sendMessage(final String eventName, final int code, Object call, final ISocketCallback callback) {
        // Any failure, whether no socket (NullPointerException), a disconnected socket or a
        // serialisation error, reaches the callback as the code plus the exception with no
        // results; on success the server's ack args arrive with a null exception.
        try {
            ensureConnected();

            final String params = gson.toJson(call);
            LogUtil.d("UploadFile>>>params:" + params);
            socket.emit(eventName, params, new Ack() {
                @Override
                public void call(Object... args) {
                    LogUtil.d("UploadFile>>>args:" + Arrays.toString(args));
                    if (callback != null) {
                        callback.callback(code, null, args);
                    }
                    // Reads the field once into a local, since disConnect may null it while the
                    // ack is pending; in that case an empty id is logged.
                    final Socket current = socket;
                    NetWorkLogHelper.instance().logExchange(current != null ? current.id() : "", params, Arrays.toString(args));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(code, e);
            }
        }

    }

    /**
     * 保证连接
     */
    public void ensureConnected() {
        // Throws rather than returning a flag, so sendMessage handles both the null and the
        // disconnected case in its single catch path.
        Objects.requireNonNull(socket, "mSocket must not be null");
        if (!socket.connected()) {
            throw new IllegalStateException("mSocket disconnect");
        }
    }


    /**
     * Non-static so it can reach the outer socket and gson; one instance per event binds that
     * event's name, code and callback.
     */
    public class CallbackEmitter implements Emitter.Listener {
        public final ISocketCallback callback;
        public final int eventCode;
        public final String eventName;

        public CallbackEmitter(String eventName, int eventCode, ISocketCallback callback) {
            this.eventCode = eventCode;
            this.callback = callback;
            this.eventName = eventName;
        }

        @Override
        public void call(Object... args) {
            // 正在输入(112)与收到消息(113)需要回执
            if (eventCode == 112 || eventCode == 113) {
                Object newArgs = ImUtils.checkArgs(args);
                // success stays true unless the checked payload is a JSONObject; then optBoolean
                // gives false when the key is absent, so {"success":true} acks true and {} acks
                // false.
                boolean success = true;
                if (newArgs instanceof JSONObject) {
                    success = ((JSONObject) newArgs).optBoolean("success");
                }
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("success", success);
                final Socket current = socket;
                if (current != null) {
                    // The ack goes back under the same event name the server used, carrying
                    // {"success": ...} as a Gson string.
                    current.emit(eventName, gson.toJson(map), new Ack() {
                        @Override
                        public void call(Object... args) {
                            LogUtil.d(TAG, "Ack>>eventName>>>" + eventName + ",args:" + Arrays.toString(args));
                        }
                    });
                }
            }


            // The callback receives the original args, not the checked ones, and runs after the
            // ack has been emitted.
            if (this.callback != null) {
                this.callback.callback(this.eventCode, null, args);
            }
        }
    }


}
