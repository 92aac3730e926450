/*
 * No-argument callback used to signal that some work has finished.
 */
package com.valvato.app.gearbest.model.home.manager;

public interface FinishListener {
    void onFinish();
}
