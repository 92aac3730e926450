/*
 * Exposes the socket chat operations as thin forwards to the SocketProcessHelper singleton, so
 * every instance of this class shares one socket and one connection state. Each request method
 * builds a HashMap payload from the static visitor fields of IMSdk. It pairs that payload with an
 * event name and a numeric type code, and sends it through sendMessage with the caller's Callback
 * wrapped in a SocketCallback. The register overloads chain down to the three-argument form, which
 * fills in the site id from IMSdk.webSiteId.
 */
package com.im.sdk;

import io.socket.client.Socket;

import com.im.sdk.bean.MessagesBean;
import com.im.sdk.intf.Callback;
import com.im.sdk.log.LogUtil;
import com.im.sdk.socket.ISocketCallback;
import com.im.sdk.socket.ISocketProcess;
import com.im.sdk.socket.SocketCallback;
import com.im.sdk.socket.SocketProcessHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 发送消息
 */
public final class ISocketApiImpl implements ISocketApi, ISocketProcess {

    public static final String TAG = "ISocketApiImpl";

    @Override
    public final Socket getSocket() {

        return SocketProcessHelper.getInstance().getSocket();
    }

    @Override
    public final boolean connected() {
        return SocketProcessHelper.getInstance().connected();
    }

    @Override
    public void initSocket(Callback callback) {

        SocketProcessHelper.getInstance().initSocket(callback);
    }

    @Override
    public final void disConnect() {
        SocketProcessHelper.getInstance().disConnect();
    }

    @Override
    public void sendMessage(final String emitKey, final int type, final Object para, final ISocketCallback callback) {
        // Every typed request below funnels through here, and the helper receives the event name,
        // the type code and the payload unchanged.
        SocketProcessHelper.getInstance().sendMessage(emitKey,type,para,callback);
    }

    @Override
    public void close() throws IOException {
        // Closing only disconnects the shared socket, so it affects every other user of
        // SocketProcessHelper as well.
        disConnect();
    }

    @Override
    public void register(Callback callback) {
        // Passing null as agentId makes the payload leave out the agentId key entirely.
        register(null, callback);
    }

    @Override
    public void register(String agentId, Callback callback) {

        register(IMSdk.webSiteId, agentId, callback);
    }

    @Override
    public void register(String webSiteId, String agentId, Callback callback) {

        HashMap<String, Object> map = new HashMap<>();
        // accessToken carries IMSdk.visitorId, as in every map built in this class.
        map.put("accessToken", IMSdk.visitorId);
        map.put("webSiteId", webSiteId);
        // The key is left out rather than sent as null when no agent is chosen.
        if (agentId != null) {
            map.put("agentId", agentId);
        }
        LogUtil.d("ISocketApiImpl>>>register:" + map);
        sendMessage("register", 118, map, new SocketCallback(callback));
    }

    @Override
    public void sendMessage(MessagesBean request, Callback callback) {

        // Only the result of getRequest() is sent, so the bean itself never reaches the socket;
        // the Object overload does the work.
        sendMessage(request.getRequest(), callback);
    }

    @Override
    public void sendMessage(Object request, Callback callback) {
        LogUtil.d("UploadFile>>>request:" + request);
        sendMessage("sendMsg", 116, request, new SocketCallback(callback));
    }

    @Override
    public void abandon(Callback callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("accessToken", IMSdk.visitorId);
        // The session key is filled from IMSdk.visitorName, the same source used by the typing,
        // receipt and read payloads below.
        map.put("curSessionId", IMSdk.visitorName);
        LogUtil.d("ISocketApiImpl>>>abandon:" + map);
        sendMessage("abandon", 119, map, new SocketCallback(callback));
    }

    @Override
    public void sendTyping(String message, String message1, Callback callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("accessToken", IMSdk.visitorId);
        map.put("curSessionId", IMSdk.visitorName);
        map.put("typingStatus", message);
        map.put("message", message1);
        LogUtil.d("UploadFile>>>typingStatus:" + message + ",message:" + message1);
        sendMessage("sendTyping", 120, map, new SocketCallback(callback));
    }

    @Override
    public void sendReceiveMsg(List<String> msgIds, Callback callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("accessToken", IMSdk.visitorId);
        map.put("curSessionId", IMSdk.visitorName);
        // The whole id list goes under a single _id key, whereas sendReadMsg puts one id string
        // under the same key.
        map.put("_id", msgIds);
        sendMessage("sendReceiveMsg", 122, map, new SocketCallback(callback));
    }

    @Override
    public void sendReadMsg(String msgId, Callback callback) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("accessToken", IMSdk.visitorId);
        map.put("curSessionId", IMSdk.visitorName);
        map.put("_id", msgId);
        LogUtil.d("UploadFile>>>messageId:" + msgId);
        sendMessage("sendReadMsg", 123, map, new SocketCallback(callback));
    }

}
