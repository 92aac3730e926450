/*
 * Holds the data block carried by UserLoginModel as public fields with no logic. isValidateEmail
 * and sex are ints, while labelIds and interest are single strings.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class UserLoginInfoModel implements Serializable {
    public int isValidateEmail;
    public int addressId;
    public int isSelectInterest;
    public int sex;
    public String userId;
    public String firstName;
    public String email;
    public String phone;
    public String regionCode;
    public String subscribed;
    public String userIcon;
    public String labelIds;
    public String apiToken;
    public String interest;
}
