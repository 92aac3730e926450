/*
 * Account summary for one user, covering name, avatar, counts, points, coupons, validation and
 * interest data, all stored as strings. Three counts are read back as int by getters that parse
 * the string on every call, while their setters take strings, so the field and the getter differ
 * in type. sex, coupon_count and interest are private and reached only through accessors; the
 * other fields are public as well.
 */
package com.valvato.app.gearbest.mode;

public class UserModel extends BaseModel {
    //"firstname":"","point_val":"-213","user_money":"0.00","orders_count":"0","favorite_count":"0","review_count":"0"}

    //"gearbest_point":"3288","points_none_payable":"0","symbol":"$","exchange_rate":"0.11470","allow_appstore_redeem":"1","wechat_rechargeable":"1","ws_point_control":"0","ws_is_prepaid":"0","ws_is_ports":"0","ws_status_charge":"0","ws_is_prepaid_msg":"","user_rank_name":"GearBest VIP","user_rank_discount":"10%","is_validated":"0"
    private String sex;
    public String firstname;
    public String orders_count;
    public String review_count;
    public String favorite_count;
    public String avaid_point;
    private String coupon_count;
    public String avatar;
    public String is_validated;
    public String is_select_interest;
    private String interest;//喜好的分类id，例如10,190呀

    /**
     * Integer.parseInt throws NumberFormatException when favorite_count is null, empty or not a
     * whole number such as "1.0"; the string "12" returns 12.
     */
    public int getFavorite_count() {
        return Integer.parseInt(favorite_count);
    }

    /**
     * Parses the same way as getFavorite_count: "0" gives 0, while null throws.
     */
    public int getOrders_count() {
        return Integer.parseInt(orders_count);
    }

    public int getReview_count() {
        return Integer.parseInt(review_count);
    }

    public String getAvaid_point() {
        return avaid_point;
    }

    public void setAvaid_point(String avaid_point) {
        this.avaid_point = avaid_point;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    /**
     * Takes a String although getFavorite_count returns an int, so storing a non-numeric value
     * makes the next call to the getter throw.
     */
    public void setFavorite_count(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getIs_select_interest() {
        return is_select_interest;
    }

    public void setIs_select_interest(String is_select_interest) {
        this.is_select_interest = is_select_interest;
    }

    public String getIs_validated() {
        return is_validated;
    }

    public void setIs_validated(String is_validated) {
        this.is_validated = is_validated;
    }

    public void setOrders_count(String orders_count) {
        this.orders_count = orders_count;
    }

    public void setReview_count(String review_count) {
        this.review_count = review_count;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
