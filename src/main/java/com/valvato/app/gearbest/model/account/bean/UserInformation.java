/*
 * Holds a user's profile and account record as twelve private string fields, each with a plain
 * getter and setter. No value is validated or converted, so values such as subscribed,
 * is_validated and is_select_interest go in and come out as strings.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class UserInformation implements Serializable{
    /**
     * Every field starts null, and each getter returns null until its matching setter runs.
     */
    private String firstname;
    private String address_id;
    private String email;
    private String sex;
    /**
     * password is stored as given and returned unchanged by getPassword. Nothing in this class
     * masks or clears it.
     */
    private String password;
    private String subscribed;
    private String is_validated;
    private String user_id;
    private String region_code;
    private String avatar;
    private String phone;
    private String is_select_interest;

    public String getAddress_id() {
        return address_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getIs_select_interest() {
        return is_select_interest;
    }

    public String getIs_validated() {
        return is_validated;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion_code() {
        return region_code;
    }

    public String getSex() {
        return sex;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setIs_select_interest(String is_select_interest) {
        this.is_select_interest = is_select_interest;
    }

    public void setIs_validated(String is_validated) {
        this.is_validated = is_validated;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Like every setter here, this overwrites the field without checks, including with null.
     */
    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }
}
