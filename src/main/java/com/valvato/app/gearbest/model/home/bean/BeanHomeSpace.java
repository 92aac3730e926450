/*
 * Empty Serializable class; an instance carries nothing beyond its type.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BeanHomeSpace implements Serializable {

}
