package com.im.sdk.utils;

import android.content.Context;

import com.im.sdk.IMSdk;
import com.im.sdk.SdkManager;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.intf.Callback;

import java.util.HashMap;

/**
 * Builds the visitor's messages and sends them over the socket.
 */
public final class SocketRequestUtil {

    public static MessagesBean buildMessage(String text) {
        return buildMessage(null, text);
    }

    /**
     * A message of the visitor showing text; aiRequest, when given, is an answer to an AI form
     * (see AiRequestUtil) sent along with it.
     */
    public static MessagesBean buildMessage(String aiRequest, String text) {
        MessagesBean message = new MessagesBean(System.currentTimeMillis(), MessagesBean.MY_MESSAGE, text);
        message.setEmail(IMSdk.email);
        message.setRequest(buildRequest(message.getMsgid(), text, aiRequest));
        return message;
    }

    /**
     * Payload of the socket event "sendMsg"; the server answers with the stored message, which
     * carries the same msgid.
     */
    public static HashMap<String, Object> buildRequest(String msgid, String text, String aiRequest) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("accessToken", IMSdk.visitorId);
        map.put("curSessionId", IMSdk.visitorName);
        map.put("msgid", msgid);
        map.put("message", text);
        if (aiRequest != null) {
            map.put("aiRequest", aiRequest);
        }
        return map;
    }

    /**
     * The result (event 116) is the server's copy of the message, or an exception.
     */
    public static void sendMessage(Context context, MessagesBean message, Callback callback) {
        if (!NetworkUtil.isConnected(context)) {
            callback.call(116, new Exception("No network"));
            return;
        }
        // A message read back from the history has no payload yet.
        if (message.getRequest() == null) {
            message.setRequest(buildRequest(message.getMsgid(), message.getMessage(), null));
        }
        SdkManager.instance().sendMessage(message, callback);
    }
}
