/*
 * Serializable group node with public fields; buckets points to a StoreGroupTwo whose list holds
 * child groups, so groups can nest.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

public class StoreGroupModel implements Serializable {
    public int key;
    public String groupName;
    public int isOpen;
    public int count;
    public int isShow;
    public boolean isSelected;
    public StoreGroupTwo buckets;
}
