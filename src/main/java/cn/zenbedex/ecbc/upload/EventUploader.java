package cn.zenbedex.ecbc.upload;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.ecbc.Settings2;
import cn.zenbedex.ecbc.http.HttpCallback2;
import cn.zenbedex.ecbc.http.HttpClient;
import cn.zenbedex.ecbc.util.Crypto;
import cn.zenbedex.ecbc.util.Logger;

public class EventUploader {
    private String buildPayload(final String data) {
        Logger.debug(data);
        JSONObject payloadJson = new JSONObject();
        String encryptData = "";
        try {
            encryptData = Crypto.encrypt(data, buildBehaviorKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            payloadJson.put("platform", "android");
            payloadJson.put("uptime", System.currentTimeMillis());
            String token = Settings2.getToken();
            if (!TextUtils.isEmpty(token)) {
                payloadJson.put("uid", token);
            } else if (!TextUtils.isEmpty(Settings2.getBlackBox())){
                payloadJson.put("blackbox", Settings2.getBlackBox());
            }
            if (!TextUtils.isEmpty(Settings2.getFingerprint())) {
                payloadJson.put("accountId", Settings2.getFingerprint());
            }
            payloadJson.put("data", encryptData);
        } catch (JSONException ignored) {
        }
        Logger.info(payloadJson.toString());
        return payloadJson.toString();
    }

    public boolean upload(final String data) {
        Logger.debug("before upload.");
        if (TextUtils.isEmpty(Settings2.getBlackBox()) && TextUtils.isEmpty(Settings2.getToken())) {
            return false;
        }
        Logger.debug("upload now.");

        String payLoad = buildPayload(data);
        HttpClient.post(Settings2.buildBehaviorUrl(), payLoad, new HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(Settings2.getToken()) && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject respJson = new JSONObject(response);
                        String data = respJson.getString("data");
                        boolean success = respJson.getBoolean("success");
                        if (success && !TextUtils.isEmpty(data)) {
                            Settings2.setToken(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
        return true;
    }

    private String buildBehaviorKey(){
        String key = "behavior_" + Settings2.partnerCode;
        if(key.length() > 16) {
            key = key.substring(0, 16);
        } else if(key.length() < 16) {
            key = key.concat(repeat(16 - key.length(), "_"));
        }
        return key;
    }

    private String repeat(int num, String str) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < num; i++) {
            output.append(str);
        }
        return output.toString();
    }
}
