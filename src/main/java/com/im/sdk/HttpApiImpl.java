/*
 * Implements the SDK's HTTP requests. Each request method builds a parameter map, sends it through
 * HttpProcessHelper and reports the outcome to the caller's Callback under a fixed request code.
 * JSON requests go through postJson, which resolves the path against IMSdk.apiUrl. The AI order
 * request uses IMSdk.dialogueUrl, and file requests build their URL from IMSdk.lchatUrl. Session
 * values such as visitorName, visitorId, email and webSiteId are read from static IMSdk fields at
 * call time, so they must be set before the matching request.
 */
package com.im.sdk;

import android.os.Build;

import com.im.sdk.bean.AccessTokenBean;
import com.im.sdk.bean.CheckVisitorSurveyBean;
import com.im.sdk.bean.FileExistBean;
import com.im.sdk.bean.HttpResponse;
import com.im.sdk.bean.InitWebSiteBean;
import com.im.sdk.bean.MessagesResponse;
import com.im.sdk.bean.VisitorTypeBean;
import com.im.sdk.bean.ai.OrderListResponse;
import com.im.sdk.bean.website.WebSiteBean;
import com.im.sdk.http.HttpCallback;
import com.im.sdk.http.HttpProcessHelper;
import com.im.sdk.intf.Callback;
import com.im.sdk.log.LogUtil;
import com.im.sdk.utils.AiRequestUtil;
import com.im.sdk.utils.ImUtils;
import com.valvato.app.gearbest.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpApiImpl implements IHttpApi {

    /**
     * A null response, or one whose success flag is false, counts as failure.
     */
    public boolean isSuccess(HttpResponse response) {
        return response != null && response.success;
    }

    /**
     * Shared path from a parsed reply to the caller. With no callback it only reports success. On
     * success the callback gets the request code, a null exception and response.data. Otherwise it
     * gets an exception carrying the server error, or "Request failed" when the response is null
     * or its error is empty. The boolean mirrors the outcome.
     */
    public boolean dispatchResponse(Callback callback, int requestCode, HttpResponse response) {
        if (callback == null) {
            return isSuccess(response);
        }
        if (isSuccess(response)) {
            callback.call(requestCode, null, response.data);
            return true;
        }
        String error = response != null ? response.getError() : null;
        if (ImUtils.isEmpty(error)) {
            error = "Request failed";
        }
        callback.call(requestCode, new Exception(error));
        return false;
    }

    public String resolveUrl(String baseUrl, String path) {
        if (!path.contains("http")) {
            return baseUrl + path;
        }
        return path;
    }

    public <T> void postJson(String path, Map<String, Object> params, HttpCallback<T> callback) {
        String url = resolveUrl(IMSdk.apiUrl, path);
        Map<String, String> headerParam = new HashMap<>();
        headerParam.put("Content-Type", "application/json");
        headerParam.put("Cache-Control", "no-cache");
        // The User-Agent is built from the device model and Android release, giving a value shaped
        // like "Model/Android/13".
        headerParam.put("User-Agent", "" + android.os.Build.MODEL + "/Android" + "/" + android.os.Build.VERSION.RELEASE);
        HttpProcessHelper.getInstance().post(url, "application/json", params, headerParam, callback);
    }

    /**
     * Same headers and JSON posting as postJson, but relative paths resolve against
     * IMSdk.dialogueUrl.
     */
    public <T> void postJsonWithAltBase(String path, Map<String, Object> params, HttpCallback<T> callback) {
        String url = resolveUrl(IMSdk.dialogueUrl, path);
        Map<String, String> headerParam = new HashMap<>();
        headerParam.put("Content-Type", "application/json");
        headerParam.put("Cache-Control", "no-cache");
        headerParam.put("User-Agent", "" + android.os.Build.MODEL + "/Android" + "/" + android.os.Build.VERSION.RELEASE);
        HttpProcessHelper.getInstance().post(url, "application/json", params, headerParam, callback);
    }

    /**
     * Builds the post-chat survey entries from the rating, resolution answer and optional
     * feedback, then delegates to the list overload.
     */
    @Override
    public void requestEvaluate(String feedback, boolean reachSatisfaction, int csat, Callback callback) {
        // Ratings 1 to 5 get their own label; any other value keeps the default "5(Excellent)"
        // label while the raw number is still sent as csat, so csat 0 is labelled Excellent but
        // sent as "0".
        String csat_name = "5(Excellent)";
        switch (csat) {
            case 1:
                csat_name = "1(Bad)";
                break;
            case 2:
                csat_name = "2(Need Improvements)";
                break;
            case 3:
                csat_name = "3(Average)";
                break;
            case 4:
                csat_name = "4(Good)";
                break;
            case 5:
                csat_name = "5(Excellent)";
                break;
        }
        // Each survey entry has the form "question|answer". The feedback entry is added only when
        // feedback is non-empty, giving two or three entries.
        List<String> surveys = new ArrayList<>();
        surveys.add("Service Rating*|" + csat_name);
        surveys.add("Did we resolve your issues in this chat session?*|" + (reachSatisfaction ? "Yes" : "No"));
        if (ImUtils.isNotEmpty(feedback)) {
            surveys.add("Please share us your feedback to help us escalate our service.(Not required)|" + feedback);
        }
        requestEvaluate(surveys, csat, callback);
    }

    /**
     * Posts a post-chat survey for the current session to the "survey" endpoint. Both parsed
     * replies and transport failures reach the callback under code 130.
     */
    @Override
    public void requestEvaluate(final List<String> surveys, final int csat, final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("survey", surveys);
        params.put("type", "postchat");
        params.put("curSessionId", IMSdk.visitorName);
        // csat is sent as a string, made by concatenating it with an empty string.
        params.put("csat", "" + csat);
        params.put("accessToken", "eyHfiEjgIsEMSaB1WrWiAiX6kIC1ZddABLL1");
        LogUtil.d("HttpApiImpl>>>requestEvaluate:" + params);
        postJson("survey", params, new HttpCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse evaluateBean) {
                LogUtil.d("HttpApiImpl>>>EvaluateBean:" + evaluateBean);
                dispatchResponse(callback, 130, evaluateBean);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(130, e);
                }
            }
        });
    }

    /**
     * Asks the "survey" endpoint whether a survey applies to the current session. Parsed replies
     * go through dispatchResponse with code 130, and transport failures with code 129.
     */
    @Override
    public void requestCheckVisitorSurvey(final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "checkVisitorSurvey");
        params.put("curSessionId", IMSdk.visitorName);
        params.put("accessToken", "eyHfiEjgIsEMSaB1WrWiAiX6kIC1ZddABLL1");
        LogUtil.d("HttpApiImpl>>>requestCheckVisitorSurvey:" + params);


        postJson("survey", params, new HttpCallback<HttpResponse<CheckVisitorSurveyBean>>() {
            @Override
            public void onSuccess(HttpResponse<CheckVisitorSurveyBean> checkVisitorSurveyBean) {
                LogUtil.d("HttpApiImpl>>>CheckVisitorSurveyBean:" + checkVisitorSurveyBean);
                dispatchResponse(callback, 130, checkVisitorSurveyBean);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(129, e);
                }
            }
        });
    }

    /**
     * Fetches the session's message list. Without both visitorName and visitorId it answers at
     * once with code 0 and no arguments, and sends no request.
     */
    @Override
    public void requestMessages(long endMsgTime, final Callback callback) {
        if (ImUtils.isEmpty(IMSdk.visitorName) || ImUtils.isEmpty(IMSdk.visitorId)) {
            callback.call(0, null);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Here the visitor id, not a fixed value, is sent as accessToken.
        params.put("accessToken", IMSdk.visitorId);
        params.put("type", "getMessageList");
        params.put("curSessionId", IMSdk.visitorName);
        // since is sent only for a positive time, so passing 0 leaves the field out entirely.
        if (endMsgTime > 0) {
            params.put("since", endMsgTime);
        }

        LogUtil.d("requestMessages>>>>endMsgTime:" + endMsgTime + ",param:" + params);
        postJson("message", params, new HttpCallback<HttpResponse<MessagesResponse>>() {
            @Override
            public void onSuccess(HttpResponse<MessagesResponse> messagesBeanHttpResponse) {
                LogUtil.d("requestMessages>>>onSuccess:" + messagesBeanHttpResponse);

                // An unsuccessful response reports its error to the callback.
                if (!isSuccess(messagesBeanHttpResponse)) {
                    dispatchResponse(callback, 0, messagesBeanHttpResponse);
                    return;
                }
                // Only the messages list is handed on, not the whole MessagesResponse. If data is
                // null, the callback is not called at all.
                MessagesResponse messagesResponse = messagesBeanHttpResponse.data;
                if (messagesResponse != null && callback != null) {
                    callback.call(0, null, messagesResponse.messages);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.call(0, e);
                }
                LogUtil.d("requestMessages>>>onFailure:" + e.getMessage());
            }
        });
    }

    /**
     * Checks the visitor's status for the current session; results use code 126.
     */
    @Override
    public void requestVisitorType(final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", IMSdk.visitorId);
        params.put("type", "checkVisitorStatus");
        params.put("curSessionId", IMSdk.visitorName);
        LogUtil.d("HttpApiImpl>>>requestVisitorType:" + params);


        postJson("visitor", params, new HttpCallback<HttpResponse<VisitorTypeBean>>() {
            @Override
            public void onSuccess(HttpResponse<VisitorTypeBean> visitorTypeBeanHttpResponse) {
                LogUtil.d("HttpApiImpl>>>VisitorTypeBean:" + visitorTypeBeanHttpResponse);
                dispatchResponse(callback, 126, visitorTypeBeanHttpResponse);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(126, e);
                }
            }
        });
    }

    /**
     * Asks the server to email the current session's chat history to the given address. The
     * request goes to the "survey" endpoint with type sendMsgToEmail and reports under code 128.
     */
    @Override
    public void requestHistoryToEmail(String email, final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", IMSdk.visitorId);
        params.put("type", "sendMsgToEmail");
        params.put("email", email);
        params.put("curSessionId", IMSdk.visitorName);
        LogUtil.d("HttpApiImpl>>>requestHistoryToEmail:" + params);


        postJson("survey", params, new HttpCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                LogUtil.d("HttpApiImpl>>>SendEmailBean:" + httpResponse);
                dispatchResponse(callback, 128, httpResponse);
            }


            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(128, e);
                }
            }
        });
    }

    /**
     * Initialises the configured website by webSiteId; results use code 131.
     */
    @Override
    public void requestInitWebSite(final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "InitWebSite");
        params.put("webSiteId", IMSdk.webSiteId);
        params.put("accessToken", "eyHfiEjgIsEMSaB1WrWiAiX6kIC1ZddABLL1");
        LogUtil.d("HttpApiImpl>>>requestCheckVisitorSurvey:" + params);


        postJson("webSite", params, new HttpCallback<HttpResponse<InitWebSiteBean>>() {
            @Override
            public void onSuccess(HttpResponse<InitWebSiteBean> websiteBean) {
                LogUtil.d("HttpApiImpl>>>WebSiteBean:" + websiteBean);
                dispatchResponse(callback, 131, websiteBean);
            }


            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(131, e);
                }
            }
        });

    }

    /**
     * Requests a visitor token for the given skill group. The reply, with its AccessTokenBean
     * data, reaches the callback under code 131, which requestInitWebSite also uses.
     */
    @Override
    public void requestAccessToken(String groupId, String question, final Callback callback) {
        // The pre-chat survey uses the same "question|answer" form as the post-chat survey, and
        // both "New question|" entries carry empty answers.
        List<String> preChatSurvey = new ArrayList<>();
        preChatSurvey.add("New question|");
        preChatSurvey.add("How can we help you?|" + question);
        preChatSurvey.add("Email Address*|" + IMSdk.email);
        preChatSurvey.add("What is your name?*|" + IMSdk.nickName);
        preChatSurvey.add("New question|");

        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", "eyHfiEjgIsEMSaB1WrWiAiX6kIC1ZddABLL1");
        params.put("type", "GetVisitorToken");
        params.put("name", IMSdk.nickName);
        params.put("email", IMSdk.email);
        params.put("skillId", groupId);
        params.put("webSiteId", IMSdk.webSiteId);
        // referer and ai_version are included only when set, so an empty value leaves the key out
        // rather than sending an empty string.
        if (ImUtils.isNotEmpty(IMSdk.referer)) {
            params.put("referer", IMSdk.referer);
        }
        params.put("prechat_survey", preChatSurvey);
        if (ImUtils.isNotEmpty(IMSdk.apiVersion)) {
            params.put("ai_version", IMSdk.apiVersion);
        }

        postJson("oauth/accessToken", params, new HttpCallback<HttpResponse<AccessTokenBean>>() {
            @Override
            public void onSuccess(HttpResponse<AccessTokenBean> accessTokenBeanHttpResponse) {
                LogUtil.d("HttpApiImpl>>>AccessTokenBean:" + accessTokenBeanHttpResponse);
                dispatchResponse(callback, 131, accessTokenBeanHttpResponse);
            }


            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                LogUtil.e("HttpApiImpl>>>onFailure:" + e.getMessage());
                if (callback != null) {
                    callback.call(131, e);
                }
            }
        });

    }


    /**
     * Fetches the website's presentation settings by webSiteId; results use code 124.
     */
    @Override
    public void requestWebsiteInfo(final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", "eyHfiEjgIsEMSaB1WrWiAiX6kIC1ZddABLL1");
        params.put("type", "GetWebSiteFacade");
        params.put("webSiteId", IMSdk.webSiteId);
        LogUtil.d("HttpApiImpl>>>requestWebsiteInfo:" + params);


        postJson("webSite", params, new HttpCallback<HttpResponse<WebSiteBean>>() {
            @Override
            public void onSuccess(HttpResponse<WebSiteBean> websiteBean) {
                LogUtil.d("HttpApiImpl>>>WebSiteBean:" + websiteBean);
                dispatchResponse(callback, 124, websiteBean);
            }


            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(124, e);
                }
            }
        });

    }

    /**
     * Asks the upload server whether this file is already stored. The file is described by name,
     * size, MD5 of its contents, device id as creator, and local path, and results use code 127.
     */
    @Override
    public void checkFileExist(File file, String path, final Callback callback) {
        HashMap<String, Object> jsonData = new HashMap<>();
        jsonData.put("filename", file.getName());
        jsonData.put("filesize", file.length());
        // The chunk size equals the file length, so the file is described as a single chunk.
        jsonData.put("filechunksize", file.length());
        String hash = Md5Util.fileMd5(file);
        jsonData.put("filemd5", hash);
        String deviceId = ImUtils.getDeviceId(IMSdk.appContext);
        jsonData.put("creator", deviceId);
        jsonData.put("filepath", file.getPath());


        HashMap<String, Object> params = new HashMap<>();
        // The whole file description is nested under a single "data" key.
        params.put("data", jsonData);

        LogUtil.d("HttpApiImpl>>>requestHistoryToEmail:" + params);
        // The URL already starts from IMSdk.lchatUrl. If that contains "http", resolveUrl keeps it
        // as is; otherwise IMSdk.apiUrl is put in front.
        postJson(IMSdk.lchatUrl + "p/check_upload", params, new HttpCallback<HttpResponse<FileExistBean>>() {
            @Override
            public void onSuccess(HttpResponse<FileExistBean> fileExistBeanHttpResponse) {
                LogUtil.d("HttpApiImpl>>>FileExistBean:" + fileExistBeanHttpResponse);
                dispatchResponse(callback, 127, fileExistBeanHttpResponse);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(127, e);
                }
            }
        });
    }

    /**
     * Sends the file to the upload server as application/octet-stream with its metadata alongside.
     * Unlike the JSON requests it skips resolveUrl and the custom headers. Results share code 127
     * with checkFileExist.
     */
    @Override
    public void uploadFile(HashMap<String, Object> jsonData, String path, File file, final Callback callback) {
        String url = IMSdk.lchatUrl + "p/upload";

        HashMap<String, Object> params = new HashMap<>();
        // The File itself goes under "data" and the metadata map under "jsonData".
        // HttpProcessHelper.uploadFile decides how both are encoded.
        params.put("data", file);
        params.put("jsonData", jsonData);

        HttpProcessHelper.getInstance().uploadFile(url, "application/octet-stream", params, new HttpCallback<HttpResponse<FileExistBean>>() {
            @Override
            public void onSuccess(HttpResponse<FileExistBean> fileExistBeanHttpResponse) {
                LogUtil.d("HttpApiImpl>>>FileExistBean:" + fileExistBeanHttpResponse);
                dispatchResponse(callback, 127, fileExistBeanHttpResponse);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(127, e);
                }
            }
        });
    }

    /**
     * Fetches one page of AI order data. The payload comes from AiRequestUtil for the given page
     * number.
     */
    @Override
    public void requestAiOrders(final Callback callback,int pageNum,int type) {
        Map<String, Object> payload = AiRequestUtil.buildAiHttpRequest(pageNum);
        LogUtil.d("HttpApiImpl>>>requestAiOrders:" + payload);
        // An empty path contains no "http", so resolveUrl returns IMSdk.dialogueUrl itself as the
        // URL.
        postJsonWithAltBase("", payload, new HttpCallback<HttpResponse<OrderListResponse>>() {
            @Override
            public void onSuccess(HttpResponse<OrderListResponse> aiOrderListBean) {
                LogUtil.d("HttpApiImpl>>>WebSiteBean:" + aiOrderListBean);
                // Parsed replies and transport failures both use code 132.
                dispatchResponse(callback, 132, aiOrderListBean);
            }


            @Override
            public void onFailure(Exception e) {
                LogUtil.d("HttpApiImpl>>>onFailure:" + e);
                if (callback != null) {
                    callback.call(132, e);
                }
            }
        });
    }
}
