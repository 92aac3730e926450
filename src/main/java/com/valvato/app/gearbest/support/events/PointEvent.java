/*
 * Wraps a single PointModel, set by the only constructor with no null check.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.account.bean.PointModel;

public class PointEvent {
    public PointModel model;

    public PointEvent(PointModel model){
        this.model = model;
    }
}
