/*
 * Forwards amount, refresh and reset events to the single listener given at construction, and each
 * notify method does nothing when that listener is null.
 */
package com.valvato.hqpay.controller;

import java.math.BigDecimal;

public class AmountNotifier {
    private ValueListener listener;

    public AmountNotifier(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * The notify methods call these directly, so they run on the caller's thread in the order the
     * notifications are made.
     */
    public interface ValueListener {
        void onAmount(BigDecimal number);
        void onRefresh();
        void onReset();
    }

    public int initialValue = 1;

    public void notifyAmount(BigDecimal number){
        if(this.listener!=null){
            this.listener.onAmount(number);
        }
    }

    public void notifyRefresh(){
        if(this.listener!=null){
            this.listener.onRefresh();
        }
    }

    public void notifyReset(){
        if(this.listener!=null){
            this.listener.onReset();
        }
    }


}
