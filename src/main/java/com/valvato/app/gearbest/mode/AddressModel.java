/*
 * Holds one user address as public string fields, with the result code and message inherited from
 * BaseModel. Every value, including ids, the country code and the is_paypal_address flag, is kept
 * as an unparsed string, and there are no checks.
 */
package com.valvato.app.gearbest.mode;

public class AddressModel extends BaseModel {

    public String address_id;

    public String country;

    public String user_id;

    public String email;

    public String firstname;

    public String lastname;

    public String addressline1;

    public String addressline2;

    public String addressline3;

    public String addressline4;

    public String city;

    public String province;

    public String zipcode;

    public String tel;

    public String code;

    public String tax_id;

    public String po_code;

    public String countrycode;

    public String is_paypal_address;

    public String country_str;//国籍

    public String country_id;//国家id
}
