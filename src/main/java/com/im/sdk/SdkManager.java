package com.im.sdk;

import io.socket.client.Socket;

import com.im.sdk.bean.AccessTokenBean;
import com.im.sdk.bean.FileExistBean;
import com.im.sdk.bean.InitWebSiteBean;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.ReceiveCommonBean;
import com.im.sdk.bean.VisitorTypeBean;
import com.im.sdk.bean.website.QuestionnaireBean;
import com.im.sdk.bean.website.WebSiteBean;
import com.im.sdk.intf.Callback;
import com.im.sdk.ui.ChattingActivity;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.ProcessMsgDataUtil;
import com.im.sdk.utils.SocketRequestUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Runs the chat: its HTTP requests and its socket. It keeps the session state in IMSdk (token,
 * site settings, visitor state, agent name) and hands every socket event, after
 * PassiveCallbackEvent has parsed it, to the subscribers on the main thread. Results of the
 * visitor's own socket calls go to the caller through ActiveCallbackEvent.
 */
public final class SdkManager implements ISdkManager, Callback {
    public static final SdkManager INSTANCE = new SdkManager();

    public final IHttpApi httpApi = new HttpApiImpl();
    public final ISocketApi socketApi = new ISocketApiImpl();
    public final List<Callback> subscribers = new CopyOnWriteArrayList<>();
    public final PassiveCallbackEvent socketCallback = new PassiveCallbackEvent(this);

    public static SdkManager instance() {
        return INSTANCE;
    }

    public void subscribe(Callback callback) {
        if (callback != null && !subscribers.contains(callback)) {
            subscribers.add(callback);
        }
    }

    public void unSubscribe(Callback callback) {
        subscribers.remove(callback);
    }

    /**
     * Run by ImSdkService: the service receives the events, its notifications open the chat
     * screen, and the socket connects.
     */
    public void start(ImSdkService service) {
        subscribe(service);
        IMNotificationManager.getInstance().registerCallbackClass(IMSdk.getNotifyChannel(), ChattingActivity.class.getName());
        initSocket(socketCallback);
    }

    /**
     * Run when ImSdkService ends.
     */
    public void destroy() {
        disConnect();
        subscribers.clear();
    }

    @Override
    public void close() {
        destroy();
    }

    /**
     * Socket events: 90 connected, 91 disconnected, 111 session notice, 113 message, 114 joined an
     * agent, 115 talk ended, 118 registered, 119 left, 126 visitor state.
     */
    @Override
    public void call(final int code, final Exception exception, Object... args) {
        Object arg = ImUtils.checkArgs(args);
        switch (code) {
            case 90:
                IMSdk.isReady = true;
                break;
            case 91:
                IMSdk.isReady = false;
                break;
            case 111:
                // Its cue words are shown as a system message; type 2 names the agent.
                if (arg instanceof ReceiveCommonBean && ((ReceiveCommonBean) arg).data != null) {
                    ReceiveCommonBean.DataBean data = ((ReceiveCommonBean) arg).data;
                    if (data.type == 2) {
                        IMSdk.agentName = data.agentName;
                    }
                    args = new Object[]{systemMessage(data.cuewords), data};
                }
                break;
            case 114:
                // The question the visitor started with is shown as the talk's first message.
                if (arg instanceof JSONObject && ((JSONObject) arg).optJSONObject("data") != null) {
                    IMSdk.agentName = ((JSONObject) arg).optJSONObject("data").optString("agentName");
                }
                MessagesBean question = IMSdk.isInitialize() ? IMSdk.instance().messages : null;
                if (question != null) {
                    ProcessMsgDataUtil.insertChatMessage(IMSdk.appContext, question);
                    args = new Object[]{question};
                }
                break;
            case 126:
                // Only a visitor talking or queued counts; any other state registers again.
                if (arg instanceof VisitorTypeBean && IMSdk.isInitialize()) {
                    int status = ((VisitorTypeBean) arg).status;
                    if (status == 1 || status == 2) {
                        IMSdk.instance().visitorType = (VisitorTypeBean) arg;
                    }
                }
                break;
            default:
                break;
        }
        final Object[] result = args;
        IMSdk.postMain(new Runnable() {
            @Override
            public void run() {
                for (Callback subscriber : subscribers) {
                    subscriber.call(code, exception, result);
                }
            }
        });
    }

    public static MessagesBean systemMessage(String text) {
        if (ImUtils.isEmpty(text)) {
            return null;
        }
        MessagesBean message = new MessagesBean(System.currentTimeMillis(), MessagesBean.SYSTEM_MESSAGE, text);
        message.setMsgid("" + message.getCreateTime());
        return message;
    }

    /**
     * The first question of the site's pre-chat survey ("Route"), whose answers start a talk.
     */
    public static MessagesBean routeMessage(WebSiteBean webSite) {
        try {
            for (QuestionnaireBean bean : webSite.survey.prechat_survey.questionnaire_items) {
                if ("Route".equalsIgnoreCase(bean.ctl_type)) {
                    MessagesBean message = new MessagesBean(System.currentTimeMillis(), MessagesBean.QUESTION_MESSAGE, bean);
                    message.setMsgid("" + message.getCreateTime());
                    message.setId("" + message.getCreateTime());
                    return message;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result: an exception, or the caller's own callback on the main thread.
     */
    public static Callback active(final Callback callback) {
        return new ActiveCallbackEvent(new Callback() {
            @Override
            public void call(final int code, final Exception e, final Object... args) {
                IMSdk.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.call(code, e, args);
                        }
                    }
                });
            }
        });
    }

    // ---- HTTP ----

    /**
     * Starts a talk: on success the token is kept, the service starts and the socket connects;
     * the callback gets the token (131) or the failure.
     */
    @Override
    public void requestAccessToken(String skillId, String question, final Callback callback) {
        httpApi.requestAccessToken(skillId, question, new Callback() {
            @Override
            public void call(int code, Exception e, Object... args) {
                Object arg = ImUtils.checkArgs(args);
                if (e == null && arg instanceof AccessTokenBean && IMSdk.isInitialize()) {
                    AccessTokenBean token = (AccessTokenBean) arg;
                    IMSdk.instance().accessToken = token;
                    IMSdk.visitorId = token.accessToken;
                    IMSdk.visitorName = token.curSessionId;
                    ImSdkService.startSafely(IMSdk.appContext);
                    initSocket(socketCallback);
                }
                callback.call(code, e, args);
            }
        });
    }

    /**
     * Loads the site settings; the callback gets the route question to show (124).
     */
    @Override
    public void requestWebsiteInfo(final Callback callback) {
        httpApi.requestWebsiteInfo(new Callback() {
            @Override
            public void call(int code, Exception e, Object... args) {
                Object arg = ImUtils.checkArgs(args);
                if (e == null && arg instanceof WebSiteBean && IMSdk.isInitialize()) {
                    WebSiteBean webSite = (WebSiteBean) arg;
                    IMSdk.instance().webSite = webSite;
                    IMSdk.instance().sdkBean = webSite.imsdk;
                    args = new Object[]{routeMessage(webSite)};
                }
                callback.call(code, e, args);
            }
        });
    }

    /**
     * The callback gets true while the site takes no chats (131).
     */
    @Override
    public void requestInitWebSite(final Callback callback) {
        httpApi.requestInitWebSite(new Callback() {
            @Override
            public void call(int code, Exception e, Object... args) {
                Object arg = ImUtils.checkArgs(args);
                callback.call(code, e, arg instanceof InitWebSiteBean ? ((InitWebSiteBean) arg).closed : arg);
            }
        });
    }

    @Override
    public void requestVisitorType(Callback callback) {
        httpApi.requestVisitorType(callback);
    }

    @Override
    public void requestAiOrders(int page, int number, Callback callback) {
        httpApi.requestAiOrders(callback, page, number);
    }

    @Override
    public void requestCheckVisitorSurvey(Callback callback) {
        httpApi.requestCheckVisitorSurvey(callback);
    }

    @Override
    public void requestEvaluate(String feedback, boolean isSolved, int csat, Callback callback) {
        httpApi.requestEvaluate(feedback, isSolved, csat, callback);
    }

    @Override
    public void requestEvaluate(List<String> content, int tag, Callback callback) {
        httpApi.requestEvaluate(content, tag, callback);
    }

    @Override
    public void requestHistoryToEmail(String email, Callback callback) {
        httpApi.requestHistoryToEmail(email, callback);
    }

    @Override
    public void requestMessages(long beforeId, Callback callback) {
        httpApi.requestMessages(beforeId, callback);
    }

    @Override
    public void uploadFile(HashMap<String, Object> fileInfo, String fileName, File file, Callback callback) {
        httpApi.uploadFile(fileInfo, fileName, file, callback);
    }

    /**
     * Sends a file as the message msgId: a file the server holds already is not uploaded again.
     * The callback gets the server's copy of the message (116) or the failure.
     */
    @Override
    public void checkFileExist(final File file, final String msgId, final Callback callback) {
        httpApi.checkFileExist(file, file.getPath(), new Callback() {
            @Override
            public void call(int code, Exception e, Object... args) {
                Object arg = ImUtils.checkArgs(args);
                if (e != null || !(arg instanceof FileExistBean)) {
                    callback.call(code, e);
                } else if (((FileExistBean) arg).status == 1) {
                    sendAttachment(((FileExistBean) arg)._id, msgId, callback);
                } else {
                    HashMap<String, Object> fileInfo = new HashMap<>();
                    fileInfo.put("filename", file.getName());
                    fileInfo.put("filesize", file.length());
                    uploadFile(fileInfo, file.getPath(), file, new Callback() {
                        @Override
                        public void call(int code, Exception e, Object... args) {
                            Object arg = ImUtils.checkArgs(args);
                            if (e == null && arg instanceof FileExistBean) {
                                sendAttachment(((FileExistBean) arg)._id, msgId, callback);
                            } else {
                                callback.call(code, e);
                            }
                        }
                    });
                }
            }
        });
    }

    public void sendAttachment(String attachmentId, String msgId, Callback callback) {
        sendMessage(SocketRequestUtil.buildRequest(msgId, "[attachment:" + attachmentId + "]", null), callback);
    }

    // ---- socket ----

    @Override
    public void initSocket(Callback callback) {
        socketApi.initSocket(callback);
    }

    @Override
    public boolean connected() {
        return socketApi.connected();
    }

    @Override
    public Socket getSocket() {
        return socketApi.getSocket();
    }

    @Override
    public void disConnect() {
        IMSdk.isReady = false;
        socketApi.disConnect();
    }

    @Override
    public void register(Callback callback) {
        socketApi.register(active(callback));
    }

    @Override
    public void register(String channel, String orderId, Callback callback) {
        socketApi.register(channel, orderId, active(callback));
    }

    @Override
    public void register(String channel, Callback callback) {
        socketApi.register(channel, active(callback));
    }

    @Override
    public void sendMessage(Object object, Callback callback) {
        socketApi.sendMessage(object, active(callback));
    }

    @Override
    public void sendMessage(MessagesBean message, Callback callback) {
        socketApi.sendMessage(message, active(callback));
    }

    @Override
    public void sendTyping(String typing, String message, Callback callback) {
        socketApi.sendTyping(typing, message, active(callback));
    }

    @Override
    public void sendReadMsg(String msgId, Callback callback) {
        socketApi.sendReadMsg(msgId, active(callback));
    }

    @Override
    public void sendReceiveMsg(List<String> ids, Callback callback) {
        socketApi.sendReceiveMsg(ids, active(callback));
    }

    @Override
    public void abandon(Callback callback) {
        socketApi.abandon(active(callback));
    }
}
