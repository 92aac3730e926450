/*
 * A no-argument callback whose single method, execute, passes no data in or out.
 */
package com.valvato.app.gearbest.util;

/**
 * 回调接口
 */
public interface Callback {
    void execute();
}
