/*
 * Names the payment screens' user actions and sends each one through PointReporter as an
 * actionCode/actionValue event with the channel, card type and values it concerns.
 */
package com.valvato.hqpay.utils;

import android.content.Context;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.network.PointReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsAnalyticsUtils {

    public static void simpleEvent(Context context, Map<String, Object> data) {
        PointReporter.actionEvent(context, new JSONObject(data));
    }

    private static void event(Context context, String actionCode, String actionValue, String channelCode, String cardType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("actionCode", actionCode);
        data.put("actionValue", actionValue);
        data.put("channelCode", channelCode);
        data.put("cardType", cardType);
        simpleEvent(context, data);
    }

    public static void backCreaditCard(Context context) {
        event(context, "click", "backCreditCard", HQPay.getCurrentChannel(), null);
    }

    public static void backPressedEvent(Context context) {
        event(context, "click", "back", HQPay.getCurrentChannel(), null);
    }

    public static void changeScanResult(Context context) {
        event(context, "modifyCard", "scanResult", HQPay.getCurrentChannel(), null);
    }

    public static void crashInfoEvent(Context context, String info) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("actionCode", "crash");
        data.put("actionValue", info);
        simpleEvent(context, data);
    }

    public static void defaultChannelEvent(Context context, PayChannelBean.PayChannelDtoBean channel) {
        event(context, "defaultChannel", channel == null ? "" : channel.payChannel, channel == null ? null : channel.payChannel, null);
    }

    public static void selectChannelItem(Context context, PayChannelBean.PayChannelDtoBean channel) {
        event(context, "selectChannel", channel == null ? "" : channel.payChannel, channel == null ? null : channel.payChannel, null);
    }

    public static void editBillingAddress(Context context, String channelCode, String cardType) {
        event(context, "click", "editBillingAddress", channelCode, cardType);
    }

    public static void saveBillingAddress(Context context, String channelCode, String cardType) {
        event(context, "click", "saveBillingAddress", channelCode, cardType);
    }

    public static void goCreaditCard(Context context, String channelCode, String cardType) {
        event(context, "open", "creditCard", channelCode, cardType);
    }

    public static void firstInputEvent(Context context, String channelCode, String cardType) {
        event(context, "input", "firstInput", channelCode, cardType);
    }

    public static void firstInputErrorEvent(Context context, String channelCode, String cardType) {
        event(context, "input", "firstError", channelCode, cardType);
    }

    /**
     * Only the card's first six digits (its BIN) go into the event.
     */
    public static void firstVerifySuccess(Context context, String cardType, String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        event(context, "input", "firstVerifySuccess", HQPay.getCurrentChannel(), cardType);
        HashMap<String, Object> data = new HashMap<>();
        data.put("actionCode", "cardBin");
        data.put("actionValue", digits.length() > 6 ? digits.substring(0, 6) : digits);
        simpleEvent(context, data);
    }

    public static void getOrderChannelSuccess(Context context) {
        event(context, "load", "orderChannelSuccess", null, null);
    }

    public static void getOrderOrChannelFailEvent(Context context) {
        event(context, "load", "orderChannelFail", null, null);
    }

    public static void klarnaErrorEvent(Context context, String info, String channelCode) {
        event(context, "klarnaError", info == null ? "network" : info, channelCode, null);
    }

    /**
     * type 1 is the main screen's button, 2 a channel screen's button.
     */
    public static void payNowEvent(Context context, int type, String channelCode, String cardType) {
        event(context, "payNow", String.valueOf(type), channelCode, cardType);
    }

    /**
     * result 1 is paid, 0 failed with the message.
     */
    public static void payResultEvent(Context context, int result, String message, String channelCode) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("actionCode", "payResult");
        data.put("actionValue", String.valueOf(result));
        data.put("message", message);
        data.put("channelCode", channelCode);
        simpleEvent(context, data);
    }

    public static void saveCardInfoEvent(Context context) {
        event(context, "click", "saveCard", HQPay.getCurrentChannel(), null);
    }

    public static void selectCardTypeEvent(Context context, String channelCode, String cardType) {
        event(context, "selectCardType", cardType, channelCode, cardType);
    }

    public static void selectCardTypeEvent(Context context, String channelCode, PayChannelBean.PayChannelDtoBean.ChannelInfoBean cardType) {
        selectCardTypeEvent(context, channelCode, cardType == null ? null : cardType.cardTypeCode);
    }

    public static void validateEvent(Context context, String channelCode, JSONArray errors) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("actionCode", "validate");
        data.put("actionValue", errors == null ? "" : errors.toString());
        data.put("channelCode", channelCode);
        simpleEvent(context, data);
    }

    public static void validateEvent(Context context, String channelCode, String value, String cardType, JSONObject error) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("actionCode", "validate");
        data.put("actionValue", error == null ? value : error.toString());
        data.put("channelCode", channelCode);
        data.put("cardType", cardType);
        simpleEvent(context, data);
    }
}
