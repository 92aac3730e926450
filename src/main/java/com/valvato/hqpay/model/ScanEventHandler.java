/*
 * Maps a scanned field type and a user action to one analytics event, then sends it through
 * AppsAnalyticsUtils.simpleEvent. setEnentType must be called first, and each instance reports at
 * most one event.
 */
package com.valvato.hqpay.model;

import android.content.Context;
import android.text.TextUtils;

import com.valvato.hqpay.utils.AppsAnalyticsUtils;

import java.util.HashMap;

/**
 * desc：处理扫描事件
 */
public class ScanEventHandler {
    public static int EVENT_TYPE_CARD_NUM = 1;
    public static int EVENT_TYPE_DATE = 2;

    public static int ACTION_TYPE_MODIFY = 11;
    public static int ACTION_TYPE_ERROR = 12;

    /**
     * Defaults to 0, which matches neither type, so sendActionEvent sends nothing until
     * setEnentType sets 1 or 2.
     */
    private int enentType;
    private boolean handled = false;// 只发送一次有效事件

    public void sendActionEvent(Context context, int actionType) {
        String actionCode = "";
        String actionValue = "";
        // A card number with modify gives modifyCard/cardNo, and with error gives
        // recognize/cardNoError. An unknown action leaves actionValue empty, so the check below
        // drops the event.
        if (enentType == EVENT_TYPE_CARD_NUM) {
            actionCode = "modifyCard";
            if (actionType == ACTION_TYPE_MODIFY) {
                //... 手动修改
                actionValue = "cardNo";
            } else if (actionType == ACTION_TYPE_ERROR) {
                actionCode = "recognize";
                actionValue = "cardNoError";
            }
        } else if (enentType == EVENT_TYPE_DATE) {
            if (actionType == ACTION_TYPE_MODIFY) {
                actionCode = "modifyCard";
                actionValue = "validTime";
            } else if (actionType == ACTION_TYPE_ERROR) {
                actionCode = "recognize";
                actionValue = "validTimeError";
            }
        }

        if (!TextUtils.isEmpty(actionCode) && !TextUtils.isEmpty(actionValue) && !handled) {
            // Set before sending and never reset, so later calls on this instance are ignored even
            // with a different type or action.
            handled = true;
            HashMap<String, Object> data = new HashMap<>();
            data.put("actionCode", actionCode);
            data.put("actionValue", actionValue);
            AppsAnalyticsUtils.simpleEvent(context, data);
        }
    }

    public void setEnentType(int enentType) {
        this.enentType = enentType;
    }
}
