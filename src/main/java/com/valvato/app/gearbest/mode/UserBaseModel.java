/*
 * Wraps a single UserModel under user_info, which stays null until assigned.
 */
package com.valvato.app.gearbest.mode;

public class UserBaseModel extends BaseModel{
    public  UserModel user_info;
}
