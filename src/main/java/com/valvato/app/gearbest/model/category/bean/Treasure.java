/*
 * Serializable holder for one integer trigger value, zero until assigned.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

public class Treasure implements Serializable {

    public int trigger;
}
