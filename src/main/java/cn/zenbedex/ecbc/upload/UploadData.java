/*
 * Turns a batch string into a request body and posts it to the report URL. The content is
 * AES-encrypted with a 16-character key built from the partner value. It is then wrapped in JSON
 * with the platform, upload time, one identity field and an optional account id. Sending happens
 * only when a uid or blackbox is known. When no uid is held yet, a successful response that
 * carries an id sets it, so later bodies send uid instead of blackbox.
 */
package cn.zenbedex.ecbc.upload;

import android.text.TextUtils;

import cn.zenbedex.ecbc.SDKInfo;
import cn.zenbedex.ecbc.http.HttpCallBack;
import cn.zenbedex.ecbc.http.HttpClient;
import cn.zenbedex.ecbc.util.AESUtil;
import cn.zenbedex.ecbc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadData{

    /**
     * Repeats the template len times; with "_" and len 3 it returns "___".
     */
    private String completeKey(int len,String keyTemplate) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(keyTemplate);
        }
        return sb.toString();
    }

    private String generateBody(String content) {
        Logger.w(content);
        JSONObject body = new JSONObject();
        String str = "";
        try {
            // If encryption fails, the error is printed and data is sent as an empty string.
            str = AESUtil.encrypt(content, generateEncryptKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body.put("platform", "android");
            body.put("uptime", System.currentTimeMillis());

            String uid = SDKInfo.getUid();

            // uid takes priority; blackbox is sent only when uid is empty, and neither is sent if
            // both are empty.
            if (!TextUtils.isEmpty(uid)) {
                body.put("uid", uid);
            } else if (! TextUtils.isEmpty(SDKInfo.getBlackBox())){
                body.put("blackbox",SDKInfo.getBlackBox());
            }
            if (!TextUtils.isEmpty(SDKInfo.getAccount())) {
                body.put("accountId", SDKInfo.getAccount());
            }

            body.put("data", str);
        } catch (JSONException e) {
        }
        Logger.i(body.toString());
        return body.toString();
    }
    private String generateEncryptKey() {
        String s = "behavior_" + SDKInfo.PARTNER;
        // Forces exactly 16 characters, the AES-128 key length: a 20-character result is cut to
        // its first 16, and an 11-character one gets five underscores added.
        if (s.length() > 16) {
            s = s.substring(0, 16);
        } else if (s.length() < 16) {
            s = s.concat(completeKey(16 - s.length(),"_"));
        }
        return s;
    }

    public boolean upload(String content) {
        Logger.w("before upload.");

        // Returns false without sending when neither id is known, so the caller keeps its batch.
        if (!(TextUtils.isEmpty(SDKInfo.getBlackBox())) || !(TextUtils.isEmpty(SDKInfo.getUid()))) {
            Logger.w("upload now.");
            String body = generateBody(content);

            HttpClient.post(SDKInfo.reportUrl(), body, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JSONObject resultJsonObject;
                    // Takes the data field as the uid only while no uid is stored and success is
                    // true; a missing field throws, and the error is printed.
                    if(TextUtils.isEmpty(SDKInfo.getUid()) && !TextUtils.isEmpty(result)) {
                        try {
                            resultJsonObject = new JSONObject(result);
                            String uid = resultJsonObject.getString("data");
                            boolean success = resultJsonObject.getBoolean("success");

                            if(success && !TextUtils.isEmpty(uid)) {
                                SDKInfo.setUid(uid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onError(String e) {

                }

            });
            // True means the request was handed to the client, not that the server accepted it;
            // the caller clears its batch on this value.
            return true;
        }
        return false;
    }
}
