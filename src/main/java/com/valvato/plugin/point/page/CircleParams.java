/*
 * Holds one circle-selection record and moves it between JSON, view-node data and the save
 * request. The record is a page or an element, with its event name, locator fields, screenshot and
 * app identity. parseJsonToBean turns a JSON array into records, and transformCircleParams builds
 * a page/element pair from a ViewNode. trackCircleEvent serializes the current field values and
 * posts them. On the reply it dismisses the loading dialog and shows a toast; on code 0 it also
 * finishes the activity and broadcasts ClosePageEvent. Defaults such as platform, domain, ak and
 * versions are read from TrackSettings each time an instance is created.
 */
package com.valvato.plugin.point.page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.plugin.point.R;
import com.valvato.plugin.point.PointSwitch;
import com.valvato.plugin.point.circle.AccountManager;
import com.valvato.plugin.point.circle.ViewNode;
import com.valvato.plugin.point.util.ImpressionLog;
import com.valvato.plugin.point.event.ClosePageEvent;
import com.valvato.plugin.point.util.ToastUtil;
import com.valvato.plugin.point.track.TrackSettings;
import com.valvato.plugin.point.utils.network.HttpCallback;
import com.valvato.plugin.point.utils.network.HttpClient;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleParams implements Serializable {
    /**
     * -2 is the "no index" marker. Both builders fall back to it, and trackCircleEvent leaves the
     * "index" key out while the value equals it.
     */
    public static final int DEFAULT_INDEX = -2;
    public static final String DOC_TYPE_PAGE = "page";
    public static final String DOC_TYPE_ELEM = "elem";
    public String eventName;//圈选事件名
    public String platform = TrackSettings.getInstance().getPlatform();
    public String docType;//page/elem
    public int sameFlag;
    /**
     * Sent as a JSON array only when non-null and non-empty; otherwise the key is absent from the
     * request.
     */
    public ArrayList<String> actions;
    public String domain = TrackSettings.getInstance().getDomain();
    public String content;//内容
    public String contentType;
    public String path;
    public String xpath;
    public int index = DEFAULT_INDEX;//相似元素中的索引,DEFAULT_INDEX 表示未设置
    public String ak = TrackSettings.getInstance().getAk();
    public String sdkVersion = TrackSettings.getInstance().getSdkVersion();
    public String appVersion = TrackSettings.getInstance().getAppVersion();
    /**
     * SelectContentPageFragment fills this with a "data:image/jpeg;base64," string of the
     * compressed page screenshot.
     */
    public String viewport;//截屏
    /**
     * Filled only by parseJsonToBean from "position" and not written into the request.
     * SelectContentFragment crops the page screenshot to this rectangle.
     */
    public ViewPortBean viewPortBean;
    public ElementParams elementInfo;

    /**
     * The null check lets callers run the request without a dialog.
     */
    private void dismissLoadingDialog(LoadingDialogFragment dialog){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Expects a JSON array of objects. Any failure, such as input that is not an array or an
     * element that is not an object, returns null rather than a partial array. Missing string keys
     * become "" through optString, so an entry without "domain" gets "" instead of the
     * TrackSettings default. A missing "index" gives DEFAULT_INDEX. viewPortBean and elementInfo
     * stay null unless "position" or "elementInfo" is present.
     */
    public static CircleParams[] parseJsonToBean(String html) {
        try {
            JSONArray array = new JSONArray(html);
            CircleParams[] mCircleParams = new CircleParams[array.length()];
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                CircleParams circleParams = new CircleParams();
                circleParams.content = jsonObject.optString("content");
                circleParams.domain = jsonObject.optString("domain");
                circleParams.path = jsonObject.optString("path");
                circleParams.xpath = jsonObject.optString("xpath");
                circleParams.index = jsonObject.optInt("index", DEFAULT_INDEX);
                JSONObject position = jsonObject.optJSONObject("position");
                if(position != null){
                    ViewPortBean portBean = new ViewPortBean();
                    portBean.x = position.optInt("x");
                    portBean.y = position.optInt("y");
                    portBean.width = position.optInt("width");
                    portBean.height = position.optInt("height");
                    circleParams.viewPortBean = portBean;
                }
                JSONObject elementInfo = jsonObject.optJSONObject("elementInfo");
                if(elementInfo != null){
                    ElementParams params = new ElementParams();
                    params.domain = elementInfo.optString("domain");
                    params.path = elementInfo.optString("path");
                    params.href = elementInfo.optString("href");
                    params.content = elementInfo.optString("content");
                    params.xpath = elementInfo.optString("xpath");
                    params.index = elementInfo.optInt("index", DEFAULT_INDEX);
                    circleParams.elementInfo = params;
                }
                mCircleParams[i] = circleParams;
            }
            return mCircleParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a fixed pair: [0] is the page record and [1] is the element record. Both carry the
     * node's page path, but only [1] copies content, xpath and index into itself and into its
     * elementInfo. Example: a node with index 3 gives [0].index = -2 and [1].index = 3. A null
     * node returns null.
     */
    public static CircleParams[] transformCircleParams(ViewNode viewNode){
        if(viewNode == null ){
            return null;
        }
        CircleParams[] circleParams = new CircleParams[2];//page:0,elem:1
        for (int i = 0; i < 2; i++) {
            CircleParams params = new CircleParams();
            params.path = viewNode.viewPagePath;
            ElementParams elementInfo = new ElementParams();
            elementInfo.path = viewNode.viewPagePath;
            if(i != 0){
                params.content = viewNode.content;
                params.xpath = viewNode.viewXPath;
                params.index = viewNode.index;
                elementInfo.content = viewNode.content;
                elementInfo.xpath = viewNode.viewXPath;
                elementInfo.index = viewNode.index;
            }
            params.elementInfo = elementInfo;
            circleParams[i] = params;
        }
        return circleParams;
    }

    /**
     * A null activity returns before any request, so the dialog is not dismissed here. A
     * JSONException stops filling the object, but the request is still posted with the keys put so
     * far.
     */
    protected void trackCircleEvent(final Activity activity, final LoadingDialogFragment dialog){
        if(activity == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName",eventName);
            jsonObject.put("platform",platform);
            jsonObject.put("docType",docType);
            jsonObject.put("sameFlag",sameFlag);
            if(actions != null && actions.size() >0){
                jsonObject.put("actions", new JSONArray(actions));
            }
            jsonObject.put("domain",domain);
            jsonObject.put("content",content);
            jsonObject.put("contentType",contentType);
            jsonObject.put("path",path);
            jsonObject.put("xpath",xpath);
            if(index != DEFAULT_INDEX){
                jsonObject.put("index",index);
            }
            jsonObject.put("ak",ak);
            jsonObject.put("sdkVersion",sdkVersion);
            jsonObject.put("appVersion",appVersion);
            // JSONObject.put with a null value removes the key, so a missing screenshot leaves
            // "viewport" out.
            jsonObject.put("viewport",viewport);
            if(elementInfo != null){
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("domain",elementInfo.domain);
                jsonObject1.put("path",elementInfo.path);
                jsonObject1.put("href",elementInfo.href);
                jsonObject1.put("content",elementInfo.content);
                jsonObject1.put("xpath",elementInfo.xpath);
                if(elementInfo.index != DEFAULT_INDEX){
                    jsonObject1.put("index",elementInfo.index);
                }
                jsonObject.put("elementInfo",jsonObject1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Headers are set on the HttpClient instance from getInstance() just before posting. The
        // token comes from AccountManager.
        HttpClient.getInstance().addHeader("token", AccountManager.getInstance().getToken());
        HttpClient.getInstance().addHeader("ak", ak);
        String url;
        // PointSwitch.isDebug() selects which of the two endpoints receives the record.
        if(PointSwitch.isDebug()){
            url = "http://10.40.6.181/cycle/event/save";
        }else{
            url = "https://events.example/cycle/event/save";
        }
        HttpClient.getInstance().postJson(url, jsonObject,CircleResponse.class, new HttpCallback<CircleResponse>() {
            @Override
            public void onFailure(int i, @Nullable Object o, int i1, @Nullable Exception e) {
                ImpressionLog.logWithTag("Point-HttpUtil", "postJson onFailure");
                dismissLoadingDialog(dialog);
                ToastUtil.show(activity, activity.getString(R.string.point_net_error));
            }

            @Override
            public void onSuccess(int i, @Nullable Object o, int i1, CircleResponse circleResponse) {
                ImpressionLog.logWithTag("Point-HttpUtil", "postJson onSuccess");
                dismissLoadingDialog(dialog);
                // A null response only dismisses the dialog: no toast and no finish. An empty msg
                // falls back to the network-error string.
                if(circleResponse != null) {
                    ToastUtil.show(activity, TextUtils.isEmpty(circleResponse.msg) ? activity.getString(R.string.point_net_error) : circleResponse.msg);
                }
                // Code 0 means saved. Finishing this activity and posting ClosePageEvent lets
                // SelectContentFragment finish its own activity too, closing the whole selection
                // flow.
                if(circleResponse != null && circleResponse.code == 0){
                    activity.finish();
                    EventBus.getDefault().post(new ClosePageEvent());
                }
            }
        });
    }

    /**
     * Nested locator of the circled element. Its domain defaults from TrackSettings, and it uses
     * the same DEFAULT_INDEX convention for index.
     */
    public static class ElementParams implements Serializable{
        public String domain = TrackSettings.getInstance().getDomain();
        public String path;
        public String href;
        public String content;
        public String xpath;
        public int index = DEFAULT_INDEX;
    }
}
