/*
 * Describes one coupon and computes its discount for a cart. getCouponOff picks a raw value from
 * type, discountForm and fullCondition and builds it as a string. It then parses that string,
 * treating any text with a "%" as a percentage of the cart total, and any parsing failure is
 * caught and gives 0.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class CouponItemModel implements Serializable {

    public String couponCode;
    public String consume;
    public boolean moreStauts;
    public int discountForm;
    public String saveDesc;
    public String platformDesc;
    public String warehousesDesc;
    public String saveConditionDesc;
    public String strategys;
    public long startTime;
    public long endTime;
    public String expireDesc;
    public String couponName;
    public String categorysDesc;
    public String brandDesc;
    public String couponDescription;
    public String save;
    public int fullCondition;
    public double meetAmount;
    public String select;
    public int type;
    public String saveStrategyDesc;
    public String preferential_rate;
    public String userType;
    public String[] shopNameList;
    public int warehousesLimit;
    public String[] priceTypeDescList;
    public String useLink;
    public String[] includeCountriesName;
    public String[] userLevels;
    public String[] excludeCategories;
    public String[] excludeBrands;
    //标识优惠券来源，默认为0
    public String couponResource="0";


    /**
     * toString shows only six fields and prints discountForm under the label source.
     */
    @Override
    public String toString() {
        return "CouponItemModel{" +
                " startTime='" + startTime + '\'' +
                ", preferential_rate='" + preferential_rate + '\'' +
                ", type='" + type + '\'' +
                ", source='" + discountForm + '\'' +
                ", endTime='" + endTime + '\'' +
                ", consume='" + consume + '\'' +
                '}';
    }

    /**
     * Returns the discount amount. Type 10 or 14 gives total minus save, so a total of 50 with
     * save "30" gives 20.0. Types 8 and 12 branch on discountForm, types 9 and 13 take save as is,
     * and any other type yields 0. A null or unparsable save makes the result 0.
     */
    public double getCouponOff(double totalGoodPrice,int selectedGoods) {
        String couponPrice = "0";
        // This branch never appends "%", so its result is always read as an amount.
        if(type == 10||type == 14){
            try {
                couponPrice = String.valueOf(totalGoodPrice - Double.valueOf(save));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            if (type == 8 || type == 12 ) {
                if (discountForm == 1) {
                    couponPrice = save;
                }else if(discountForm == 2||discountForm == 3){
                    try {
                        if (fullCondition == 1) {
                            if(discountForm == 3){
                                couponPrice = save;
                            }else{
                                // Tiered discount by amount: the quotient is truncated to whole
                                // tiers, so total 250, meetAmount 100 and save "10" give 2 × 10 =
                                // 20.0.
                                couponPrice = String.valueOf(((int) (totalGoodPrice / meetAmount) * Double.valueOf(save)));
                            }
                        } else {
                            // When fullCondition is not 1, the tiers count selected goods instead:
                            // 5 goods, meetAmount 2 and save "3" give (int) 2.5 = 2, so 6.0.
                            couponPrice = String.valueOf(((int) (selectedGoods / meetAmount) * Double.valueOf(save)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if(type==13){
                couponPrice = save;
            }else if(type ==9){
                couponPrice = save;
            }
            // a percentage discount is marked with a trailing "%"
            if(discountForm==3){
                couponPrice += "%";
            }
        }
        if(couponPrice != null) {
            // Any "%" in the value, including one already inside save, marks a percentage. With
            // discountForm 3, save "15" and a total of 200, the result is 15% of 200 = 30.0.
            if (couponPrice.contains("%")) {
                String couponPercent = couponPrice.replace("%","");
                double d;
                try {
                    d = Double.valueOf(couponPercent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0d;
                }
                return (d * totalGoodPrice) / 100;
            } else {
                try {
                    return Double.valueOf(couponPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0d;
                }
            }
        }
        return 0d;
    }
}
