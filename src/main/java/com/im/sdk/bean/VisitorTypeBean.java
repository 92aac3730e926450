package com.im.sdk.bean;

import java.util.List;

/**
 * Visitor state: 1 talking with an agent, 2 waiting in the queue, any other value not registered
 * yet. messages holds the talk so far.
 */
public class VisitorTypeBean {
    public int status;
    public String agentName;
    public List<MessagesBean> messages;
}
