package com.im.sdk.bean.ai;

/**
 * Answer of the AI: dataType "card" carries a form map in data, any other type text.
 */
public class AiTemplate {
    public String dataType;
    public Object data;
    public String message;

    public String getDataType() {
        return dataType;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
