/*
 * Extends BaseModel with one cancel reason: a numeric id, its text and a language code.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class OrderCancelReasonModel extends BaseModel{
       public int reasonId;
       public String reason;
       public String lang;
}
