/*
 * Receives a tapped banner item and its index in the unpadded list.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

public interface OnPagerClickListener<T extends LoopPagerItem> {

    void onPagerClick(T object, int index);
}
