/*
 * Wraps a tracking response as a status code, a message and a TrackDataModel payload in public
 * fields.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.account.bean.TrackDataModel;

import java.io.Serializable;

public class ShipBaseModel implements Serializable {

    public int status;
    public String msg;
    public TrackDataModel data;
}
