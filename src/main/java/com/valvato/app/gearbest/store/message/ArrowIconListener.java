/*
 * Callback that receives an integer state for updating an arrow icon.
 */
package com.valvato.app.gearbest.store.message;

public interface ArrowIconListener {
    /**
     * 更新箭头图标
     */
    void onUpdateArrowIcon(int state);
}
