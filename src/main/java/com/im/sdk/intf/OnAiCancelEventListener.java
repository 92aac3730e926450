package com.im.sdk.intf;

import java.util.HashMap;

/**
 * desc    : AI取消点事件
 */
public interface OnAiCancelEventListener {

    /**
     * AI取消事件
     *
     * @param map 参数
     */
    void onCancelEvent(HashMap<String, Object> map);
}
