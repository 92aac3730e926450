/*
 * Serializable envelope of an int code, a message and a PositionInfo payload whose address parts
 * are all strings: country and its code, state and its code, city, two address lines and a
 * postcode.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class PositionInfoBean implements Serializable {
    public int code;
    public String msg;
    public PositionInfo data;


    /**
     * A non-static inner class, so code outside the bean can only create one through an enclosing
     * instance, as in bean.new PositionInfo().
     */
    public class PositionInfo {
        public String country_code;
        public String country;
        public String state;
        public String city;
        public String addressline1;
        public String addressline2;
        public String postcode;
        public String state_code;

        /**
         * Prints every field except state_code.
         */
        @Override
        public String toString() {
            return "PositionInfo{" +
                    "country_code='" + country_code + '\'' +
                    ", country='" + country + '\'' +
                    ", state='" + state + '\'' +
                    ", city='" + city + '\'' +
                    ", addressline1='" + addressline1 + '\'' +
                    ", addressline2='" + addressline2 + '\'' +
                    ", postcode='" + postcode + '\'' +
                    '}';
        }
    }

    /**
     * String concatenation calls PositionInfo.toString() on data, or inserts the text null when
     * data is null.
     */
    @Override
    public String toString() {
        return "PositionInfoBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
