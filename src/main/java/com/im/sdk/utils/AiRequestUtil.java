package com.im.sdk.utils;

import com.im.sdk.IMSdk;
import com.im.sdk.gson.GsonFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the AI: a form answer names its form by formId ("cancelOrderForMail", ...) and adds
 * the chosen values (orderNo, cancelReason, ...).
 */
public final class AiRequestUtil {

    public static HashMap<String, Object> buildAiEventData(String formId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("formId", formId);
        return map;
    }

    /**
     * The form answer as JSON text, sent with a chat message.
     */
    public static String buildAiSocketRequest(HashMap<String, Object> data) {
        return GsonFactory.create().toJson(data);
    }

    /**
     * Page pageNum (from 1) of the visitor's order list.
     */
    public static Map<String, Object> buildAiHttpRequest(int pageNum) {
        HashMap<String, Object> map = buildAiEventData("orderList");
        map.put("email", IMSdk.email);
        map.put("webSiteId", IMSdk.webSiteId);
        map.put("language", IMSdk.language);
        map.put("pageNum", pageNum);
        return map;
    }
}
