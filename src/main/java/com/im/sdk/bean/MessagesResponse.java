package com.im.sdk.bean;

import java.util.List;

public class MessagesResponse {
    public List<MessagesBean> messages;
}
