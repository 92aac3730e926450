package com.im.sdk.bean.ai;

/**
 * One key and its display value out of an AI form map.
 */
public class EntryBean {
    public String key;
    public String value;

    public EntryBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
