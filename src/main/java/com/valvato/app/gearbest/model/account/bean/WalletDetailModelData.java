/*
 * Holds a wallet account's details. All amounts and times are unparsed strings, and only
 * pwdSetting and exist are booleans, which default to false.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class WalletDetailModelData implements Serializable {
    public String accountId;
    public String userEmail;
    public String siteCode;
    public String awardAmount;
    public String walletAmount;
    public String invalidAmount;
    public String effectiveAmount;
    public String walletEffectiveAmount;
    public String createTime;
    public String updateTime;
    public boolean pwdSetting;
    public String smallMoneyAmount;
    public boolean exist;
}
