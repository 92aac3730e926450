package com.im.sdk.bean;

/**
 * Visitor token of one chat session: accessToken identifies the visitor, curSessionId the talk.
 */
public class AccessTokenBean {
    public String accessToken;
    public String curSessionId;
}
