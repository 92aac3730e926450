/*
 * Carries a deals event. eventType holds an int code such as the constants below, and each
 * constructor sets one payload: a DealsModel, a PresaleItemModel, a type string or a WareModel.
 * The other payloads stay null.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.account.bean.ProductItemModel;
import com.valvato.app.gearbest.model.home.bean.DealsModel;
import com.valvato.app.gearbest.model.home.bean.PresaleItemModel;
import com.valvato.app.gearbest.model.home.bean.WareModel;

public class DealsEvent {
    public static final int PRESALE_ITEM = 0x25006;
    public static final int GADGET_DEALS_ITEM = 0x25001;
    public static final int GADGET_DEALS_CATEGORY = 0x25002;
    public static final int GADGET_DEALS_TYPE = 0x25003;
    public DealsModel dealsModel;
    public PresaleItemModel presaleItemModel;
    public int eventType;
    public String type;
    public WareModel wareModel;
    /**
     * No constructor assigns this field, so it stays null unless it is written directly on the
     * instance.
     */
    public ProductItemModel productItemModel;

    public DealsEvent(int eventType, DealsModel dealsModel){
        this.eventType = eventType;
        this.dealsModel = dealsModel;
    }

    public DealsEvent(int eventType, PresaleItemModel presaleItemModel){
        this.eventType = eventType;
        this.presaleItemModel = presaleItemModel;
    }

    /**
     * eventType and type are separate fields: eventType is the int code and type is a string
     * payload.
     */
    public DealsEvent(int eventType, String type){
        this.eventType = eventType;
        this.type = type;
    }

    public DealsEvent(int eventType, WareModel wareModel){
        this.eventType = eventType;
        this.wareModel = wareModel;
    }
}
