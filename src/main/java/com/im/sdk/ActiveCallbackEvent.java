/*
 * Translates raw socket event payloads into typed results and hands them to the callback held by
 * CallbackWrapper. call picks a path by event code. Two codes are parsed with the inherited Gson
 * into beans, and message results go through handleMessageResult. Every other code passes through
 * unchanged. Event 119 without an exception also tears down the connection and clears shared
 * session fields on IMSdk before the callback sees it.
 */
package com.im.sdk;

import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.ReceiveCommonBean;
import com.im.sdk.bean.ReceiveEndTalkBean;
import com.im.sdk.intf.Callback;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.ProcessMsgDataUtil;

import org.json.JSONObject;

public class ActiveCallbackEvent extends CallbackWrapper {
    public ActiveCallbackEvent(Callback callback) {
        super(callback);
    }

    @Override
    public void call(int event, Exception exception, Object... args) {
        // The argument picked by ImUtils.checkArgs is the payload for every branch below.
        Object jsonObject = ImUtils.checkArgs(args);

        switch (event) {
            case 111:
                // The payload is re-serialised to a string so Gson can map it onto
                // ReceiveCommonBean; event 115 does the same with ReceiveEndTalkBean.
                ReceiveCommonBean receiveCommonBean = gson.fromJson(jsonObject.toString(), ReceiveCommonBean.class);

                if (!notifyCallback(event, receiveCommonBean, exception)) {
                    notifyError(event, new Exception("failure"));
                }
                break;
            case 115:
                ReceiveEndTalkBean receiveEndTalkBean = gson.fromJson(jsonObject.toString(), ReceiveEndTalkBean.class);

                if (!notifyCallback(event, receiveEndTalkBean, exception)) {
                    notifyError(event, new Exception("failure"));
                }
                break;
            case 116:
                handleMessageResult(event, jsonObject);
                break;
            case 118:
                notifyCallback(event, jsonObject, exception);
                break;
            default:
                // Only a 119 with no exception disconnects SdkManager and clears accessToken and
                // visitorType, so a failed 119 leaves the session as it was. Every default event,
                // 119 included, is then forwarded unchanged.
                if (event == 119) {
                    if (exception == null) {
                        SdkManager.instance().disConnect();
                        IMSdk.instance.accessToken = null;
                        IMSdk.instance.visitorType = null;
                    }
                }
                notifyCallback(event, jsonObject, exception);
                break;
        }
    }

    /**
     * Turns a send-message response into a MessagesBean. Only a JSONObject whose success flag is
     * true counts. A successful response without a data object yields a null result, and anything
     * else ends in notifyError with a generic failure.
     */
    public final void handleMessageResult(int event, Object arg) {
        if (isJsonObject(arg)) {
            JSONObject responseJson = (JSONObject) arg;
            if (Boolean.valueOf(responseJson.optBoolean("success"))) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    long createTime = data.optLong("createTime");
                    String message = data.optString("message");
                    int source = data.optInt("source");

                    // hasAttachment becomes true when ImUtils finds a non-empty attachment id in
                    // the message text.
                    String attachmentId = ImUtils.findAttacheId(message);
                    MessagesBean messagesBean = new MessagesBean(createTime, source, message);

                    messagesBean.setHasAttchment(ImUtils.isNotEmpty(attachmentId));
                    // isForward defaults to true when absent. Only such messages are written to
                    // the local chat store before the callback fires, and the same flag is kept as
                    // the bean's send type.
                    boolean sendType = data.optBoolean("isForward", true);
                    messagesBean.setEmail(IMSdk.email);
                    messagesBean.setId(data.optString("_id"));
                    messagesBean.setSendType(sendType);
                    messagesBean.setMsgid(data.optString("msgid"));

                    if (sendType) {
                        ProcessMsgDataUtil.insertChatMessage(IMSdk.appContext, messagesBean);
                    }

                    notifyCallback(event, messagesBean, null);
                } else {
                    notifyCallback(event, null, null);
                }
                // Returning here keeps a successful response from falling through to the error
                // below.
                return;
            }
        }

        notifyError(event, new Exception("failure"));
    }
}
