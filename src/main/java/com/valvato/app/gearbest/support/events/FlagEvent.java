/*
 * Carries one string, msg, set by the only constructor.
 */
package com.valvato.app.gearbest.support.events;

public class FlagEvent {
    public String msg;

    public FlagEvent(String msg){
        this.msg = msg;
    }
}
