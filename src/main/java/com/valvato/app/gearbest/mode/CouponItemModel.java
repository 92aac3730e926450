/*
 * One coupon entry stored as nine private strings behind plain accessors. Codes, amounts, rates
 * and times are all kept as unparsed text, so callers must convert them before any calculation or
 * date comparison.
 */
package com.valvato.app.gearbest.mode;

/**
 * 类描述：我的优惠券 每一项Model
 */

public class CouponItemModel {

    /**
     * Prints all nine fields in declaration order, with nulls shown as 'null'. For example, a
     * coupon with only code "A1" set prints CouponItemModel{code='A1', start_time='null', and so
     * on.
     */
    @Override
    public String toString() {
        return "CouponItemModel{" +
                "code='" + code + '\'' +
                ", start_time='" + start_time + '\'' +
                ", preferential='" + preferential + '\'' +
                ", preferential_rate='" + preferential_rate + '\'' +
                ", promotion_way='" + promotion_way + '\'' +
                ", source='" + source + '\'' +
                ", exp_time='" + exp_time + '\'' +
                ", code_type='" + code_type + '\'' +
                ", consume='" + consume + '\'' +
                '}';
    }

    /**
     * No field has a default, so every getter returns null until its setter runs, and the setters
     * accept any value, including null.
     */
    private String code;
    private String start_time;
    private String preferential;
    private String preferential_rate;
    private String promotion_way;
    private String source;
    /**
     * exp_time is a string, like start_time, so ordering or expiry checks must parse it first.
     */
    private String exp_time;
    private String code_type;
    private String consume;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPreferential() {
        return preferential;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPreferential_rate() {
        return preferential_rate;
    }

    public void setPreferential_rate(String preferential_rate) {
        this.preferential_rate = preferential_rate;
    }

    public String getPromotion_way() {
        return promotion_way;
    }

    public void setPromotion_way(String promotion_way) {
        this.promotion_way = promotion_way;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }
}
