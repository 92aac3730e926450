/*
 * Keeps a user's name, counts and points as strings and converts some counts to int when they are
 * read. getFavoriteCount falls back to 0 on bad input. getOrdersCount and getReviewCount parse
 * with no guard, so bad input makes them throw.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class UserModel implements Serializable {
    public UserModel(){

    }

    private String firstName,coupon_count,favorite_count,orders_count,review_count, userPoints;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setCouponCount(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public void setFavoriteCount(String favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setOrdersCount(String orders_count) {
        this.orders_count = orders_count;
    }

    public void setReviewCount(String review_count) {
        this.review_count = review_count;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getCouponCount() {
        return coupon_count;
    }

    /**
     * Parses favorite_count. When it is null or not an integer, for example "12a", parseInt
     * throws, the stack trace is printed and 0 is returned.
     */
    public int getFavoriteCount() {
        int count = 0;
        try {
            count = Integer.parseInt(favorite_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Throws NumberFormatException when orders_count is null or not an integer.
     */
    public int getOrdersCount() {
        return Integer.parseInt(orders_count);
    }

    /**
     * Like getOrdersCount, parseInt throws NumberFormatException on a null or non-numeric
     * review_count, for example "".
     */
    public int getReviewCount() {
        return Integer.parseInt(review_count);
    }

    public String getUserPoints() {
        return userPoints;
    }

    public UserModel(String firstName, String coupon_count, String favorite_count, String orders_count, String review_count, String userPoints) {
        this.firstName = firstName;
        this.coupon_count = coupon_count;
        this.favorite_count = favorite_count;
        this.orders_count = orders_count;
        this.review_count = review_count;
        this.userPoints = userPoints;
    }

    /**
     * This constructor leaves orders_count null, so getOrdersCount throws unless setOrdersCount
     * runs first.
     */
    public UserModel(String firstName, String coupon_count, String favorite_count, String review_count, String userPoints) {
        this.firstName = firstName;
        this.coupon_count = coupon_count;
        this.favorite_count = favorite_count;
        this.review_count = review_count;
        this.userPoints = userPoints;
    }
}
