package com.valvato.app.gearbest.common.config;

/**
 * Fixed page addresses under the server's web root.
 */
public class URLConstants {
    /** Remote pages that a web view shows only from the network, never from cache. */
    public static final String F_RemoteChinaPrefix = ApiConfig.baseUrl + "/remote/";
}
