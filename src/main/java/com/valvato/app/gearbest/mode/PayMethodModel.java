/*
 * One payment option with ten text fields, set all at once by its only constructor and exposed
 * through plain getters and setters. Nothing is parsed: enabled, sort_order and pay_id stay
 * strings, so filtering, sorting and lookups must convert them first. toString labels its output
 * PaymentMethod, not the class name.
 */
package com.valvato.app.gearbest.mode;

public class PayMethodModel extends BaseModel{

    private String key;
    /**
     * Testing with "1".equals(enabled) treats a null value as disabled instead of throwing.
     */
    private String enabled;   //  是否启用(0:否, 1:是)
    private String logo;  //      支付方式logo
    private String pay_code;  //  支付方式代码  alipay等
    /**
     * One string holds the whole list; splitting on "," turns "USD,EUR" into two codes, and
     * nothing here trims spaces.
     */
    private String used_currencies;  //  USD,EUR
    private String pay_desc;   //支付方式描述
    private String pay_shuoming;  // 支付方式说明
    /**
     * Sorting on this string directly compares text, so "10" sorts before "9"; parse it to an int
     * first for numeric order.
     */
    private String sort_order;   // 排序
    private String pay_id;       // 支付方式ID
    private String pay_name;     // 支付方式名称

    /**
     * Ten String parameters with no checks, so arguments in swapped positions still compile and
     * nulls are stored as given; this class has no no-argument constructor.
     */
    public PayMethodModel(String key, String enabled, String logo, String pay_code,
                          String used_currencies, String pay_desc, String pay_shuoming, String sort_order,
                          String pay_id, String pay_name) {
        this.key = key;
        this.enabled = enabled;
        this.logo = logo;
        this.pay_code = pay_code;
        this.used_currencies = used_currencies;
        this.pay_desc = pay_desc;
        this.pay_shuoming = pay_shuoming;
        this.sort_order = sort_order;
        this.pay_id = pay_id;
        this.pay_name = pay_name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getUsed_currencies() {
        return used_currencies;
    }

    public void setUsed_currencies(String used_currencies) {
        this.used_currencies = used_currencies;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public String getPay_shuoming() {
        return pay_shuoming;
    }

    public void setPay_shuoming(String pay_shuoming) {
        this.pay_shuoming = pay_shuoming;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    /**
     * Prints all ten fields in declaration order, each one quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "PaymentMethod{" +
                "key='" + key + '\'' +
                ", enabled='" + enabled + '\'' +
                ", logo='" + logo + '\'' +
                ", pay_code='" + pay_code + '\'' +
                ", used_currencies='" + used_currencies + '\'' +
                ", pay_desc='" + pay_desc + '\'' +
                ", pay_shuoming='" + pay_shuoming + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", pay_name='" + pay_name + '\'' +
                '}';
    }
}
