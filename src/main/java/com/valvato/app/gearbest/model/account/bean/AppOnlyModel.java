/*
 * Serializable holder for a single goods count, which defaults to 0.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class AppOnlyModel implements Serializable {
    public int goodsNum;
}
