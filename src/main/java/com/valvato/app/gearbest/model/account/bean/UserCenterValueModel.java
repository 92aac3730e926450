/*
 * Pairs an int growth value with an int scene id.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class UserCenterValueModel extends BaseModel {
    public int growupVal;
    public int sceneId;

}
