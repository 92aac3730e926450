/*
 * Carries a msg tag such as SCROLL_TOP and a position that stays -1 unless the two-argument
 * constructor sets it.
 */
package com.valvato.app.gearbest.support.events;

public class GrabEvent {
    public static final String SCROLL_TOP = "scroll_top";
    public String msg;
    public int position = -1;
    public GrabEvent(String msg){
        this.msg = msg;
    }
    public GrabEvent(String msg, int position){
        this.msg = msg;
        this.position = position;
    }
}
