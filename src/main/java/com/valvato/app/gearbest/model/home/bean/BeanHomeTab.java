/*
 * Serializable home-tab record with an id, name, icons, type, type value, colours and two int
 * flags, with value-based equals and hashCode over all fields except active. Every string starts
 * as an empty string rather than null, which equals and hashCode rely on when they call methods on
 * the strings directly.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BeanHomeTab implements Serializable {

    /**
     * The "" defaults mean a tab built without setters still compares and hashes; the setters
     * store their argument as given.
     */
    private String tabId = "";
    private String tabName = "";
    private String tabIcon = "";
    private String tabSelectedIcon = "";
    private int tabType;
    private String tabTypeValue = "";
    private String tabColor = "";
    private String tabTextDefaultColor = "";
    private String tabTextSelectedColor = "";
    private int isDefault;
    /**
     * active plays no part in equals or hashCode, so two tabs that differ only in active are equal
     * and share a hash code.
     */
    private int active;


    public int getActive() {
        return active;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getTabColor() {
        return tabColor;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabSelectedIcon() {
        return tabSelectedIcon;
    }

    public String getTabTextDefaultColor() {
        return tabTextDefaultColor;
    }

    public String getTabTextSelectedColor() {
        return tabTextSelectedColor;
    }

    public int getTabType() {
        return tabType;
    }

    public String getTabTypeValue() {
        return tabTypeValue;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabSelectedIcon(String tabSelectedIcon) {
        this.tabSelectedIcon = tabSelectedIcon;
    }

    public void setTabTextDefaultColor(String tabTextDefaultColor) {
        this.tabTextDefaultColor = tabTextDefaultColor;
    }

    public void setTabTextSelectedColor(String tabTextSelectedColor) {
        this.tabTextSelectedColor = tabTextSelectedColor;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setTabTypeValue(String tabTypeValue) {
        this.tabTypeValue = tabTypeValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an instance of a subclass is never equal to
        // a plain BeanHomeTab.
        if ((o == null) || (getClass() != o.getClass())) return false;
        BeanHomeTab other = (BeanHomeTab) o;
        // The ints are compared first, then the eight strings with String.equals, which is
        // case-sensitive.
        if (this.tabType != other.tabType) {
            return false;
        }
        if (this.isDefault != other.isDefault) {
            return false;
        }
        if (!this.tabId.equals(other.tabId)) {
            return false;
        }
        if (!this.tabName.equals(other.tabName)) {
            return false;
        }
        if (!this.tabIcon.equals(other.tabIcon)) {
            return false;
        }
        if (!this.tabSelectedIcon.equals(other.tabSelectedIcon)) {
            return false;
        }
        if (!this.tabTypeValue.equals(other.tabTypeValue)) {
            return false;
        }
        if (!this.tabColor.equals(other.tabColor)) {
            return false;
        }
        if (!this.tabTextDefaultColor.equals(other.tabTextDefaultColor)) {
            return false;
        }
        if (!this.tabTextSelectedColor.equals(other.tabTextSelectedColor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same ten fields that equals compares, so equal tabs get equal hash codes;
        // the order differs from equals, but that does not affect consistency.
        int result = tabId.hashCode();
        // Each step multiplies by 31 and adds the next field's hash, with int overflow wrapping
        // silently. For example, with a tabId hash of 2 and a tabName hash of 3, the result so far
        // is 31 * 2 + 3 = 65.
        result = 31 * result + tabName.hashCode();
        result = 31 * result + tabIcon.hashCode();
        result = 31 * result + tabSelectedIcon.hashCode();
        result = 31 * result + tabType;
        result = 31 * result + tabTypeValue.hashCode();
        result = 31 * result + tabColor.hashCode();
        result = 31 * result + tabTextDefaultColor.hashCode();
        result = 31 * result + tabTextSelectedColor.hashCode();
        result = 31 * result + isDefault;
        return result;
    }
}
