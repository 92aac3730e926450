/*
 * Pairs a keyword title with its deep link.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

public class HotWordModel implements Serializable {
    public String title;
    public String deep_link;
}
