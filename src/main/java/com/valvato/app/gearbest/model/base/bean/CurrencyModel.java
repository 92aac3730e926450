/*
 * Describes one currency's code, name, sign, rate, sign position and digit count, all as strings,
 * plus a site code, separators and an auto-switch flag. It extends BaseModel, so it also carries
 * the status and message fields.
 */
package com.valvato.app.gearbest.model.base.bean;

public class CurrencyModel extends BaseModel {
    //货币编码，USD，EUR
    public String currencyCode;
    //货币名称，如美元
    public String currencyName;
    //货币符号，如$
    public String currencySign;
    //相对于美元的汇率
    public String currencyRate;
    //货币符号相对金额的位置 0默认前面 1后面
    public String currencyPosition;
    //货币位数
    public String currencyExponent;
    public String siteCode;
    /**
     * These separator defaults hold only for the no-argument constructor; the full constructor
     * overwrites them with whatever is passed, null included.
     */
    public String thousandSign = "";
    public String decimalSign = ".";
    public int isAutoSwitch;

    public CurrencyModel() {

    }

    public CurrencyModel(String currencyCode, String currencyName, String currencySign, String currencyRate, String currencyPosition, String currencyExponent,
                         String siteCode, String thousandSign, String decimalSign, int isAutoSwitch) {
        this.currencyCode = currencyCode;
        this.currencyName = currencyName;
        this.currencySign = currencySign;
        this.currencyRate = currencyRate;
        this.currencyPosition = currencyPosition;
        this.currencyExponent = currencyExponent;
        this.siteCode = siteCode;
        this.thousandSign = thousandSign;
        this.decimalSign = decimalSign;
        this.isAutoSwitch = isAutoSwitch;
    }
}
