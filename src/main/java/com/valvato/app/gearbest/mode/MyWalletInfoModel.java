/*
 * Plain string fields with no logic; the amounts and the password flag are held as text, not as
 * numbers.
 */
package com.valvato.app.gearbest.mode;

/**
 * 钱包钱数及基本信息
 * */
public class MyWalletInfoModel extends BaseModel {

    public String wallet_effective_amount;
    public String is_set_pay_password;
    public String wallet_invalid_amount;

}
