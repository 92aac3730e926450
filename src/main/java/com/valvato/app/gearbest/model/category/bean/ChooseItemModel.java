/*
 * Holds one selectable choice with id, name, image, category id and a selected flag kept as a
 * string, all reached through getters and setters. It declares no constructor, so a new instance
 * has every field null until its setter is called. Nothing checks which values the selected flag
 * takes.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

public class ChooseItemModel implements Serializable{

    private String id;
    private String name;
    private String image;
    private String isSelected;
    private String catId;

    public String getCatId() {
        return catId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
