package com.valvato.app.gearbest.common.config;

/**
 * Build switches. DEBUG turns on the test-server helpers (staging cookie, request delay, branch
 * chooser, debug tracking id); it stays off unless set.
 */
public class AppConfig {
    public static boolean DEBUG = false;
}
