package com.im.sdk;

import com.im.sdk.intf.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * HTTP requests of the chat SDK; each result reaches the callback under the request's event code.
 */
public interface IHttpApi {
    void requestEvaluate(String feedback, boolean reachSatisfaction, int csat, Callback callback);

    void requestEvaluate(List<String> surveys, int csat, Callback callback);

    void requestCheckVisitorSurvey(Callback callback);

    void requestMessages(long endMsgTime, Callback callback);

    void requestVisitorType(Callback callback);

    void requestHistoryToEmail(String email, Callback callback);

    void requestInitWebSite(Callback callback);

    void requestAccessToken(String groupId, String question, Callback callback);

    void requestWebsiteInfo(Callback callback);

    void checkFileExist(File file, String path, Callback callback);

    void uploadFile(HashMap<String, Object> jsonData, String path, File file, Callback callback);

    void requestAiOrders(Callback callback, int pageNum, int type);
}
