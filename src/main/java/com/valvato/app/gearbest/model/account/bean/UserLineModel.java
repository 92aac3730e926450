/*
 * Bundles eight values into a BaseModel subclass: progress, iconLeftId, growthMin, growthMax,
 * levelId, titleId, iconUrl and userLevelId. The only constructor sets all of them, and the fields
 * stay public and mutable afterwards.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserLineModel extends BaseModel {
    public int progress;
    public int iconLeftId,growthMin,growthMax;
    public int levelId,titleId;
    public String iconUrl;
    public int userLevelId;

    public UserLineModel(int progress, int iconLeftId,int growthMin,int growthMax,int levelId,int titleId,String iconUrl, int userLevelId) {
        this.progress = progress;
        this.iconLeftId = iconLeftId;
        this.growthMin = growthMin;
        this.growthMax = growthMax;
        this.levelId = levelId;
        this.titleId = titleId;
        this.iconUrl = iconUrl;
        this.userLevelId= userLevelId;
    }
}
