package com.valvato.app.gearbest.util;

/**
 * 回调接口
 */
public interface Callback2 {
    /**
     * Argument-free callback with no return value.
     */
    void execute();
}
