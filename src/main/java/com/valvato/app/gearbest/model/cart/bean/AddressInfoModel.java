/*
 * Holds one shipping address as plain public fields with no getters or setters, so JSON binding
 * and callers read and write the fields directly; when a key is absent, addressId and
 * passportIssueDate are left at 0.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 新增收货地址
 */

public class AddressInfoModel implements Serializable {
	public int addressId;
	public String username;
	public String firstName;
	public String lastName;
	public String email;
	public String address;
	public String postalCode;
	public String countryName;
	public String countryCode;
	public String cityName;
	public String provinceName;
	public String provinceCode;
	public String phone;

	public String addressLine1;
	public String addressLine2;
	public String addressLine3;
	public String addressLine4;
	public String cdpId;
	public String country;
	public String city;
	public String province;

	public String middleName;
	public String birthDay;
	public String passportNo;
	public String passportSerial;
	public long passportIssueDate;
	public String issuingAgency;
	public String nationalIdNumber;
	/**
	 * When parsing, a value under either the key pcc or the key pccCode lands in this field.
	 */
	@JSONField(alternateNames = {"pcc", "pccCode"})
	public String pcc;
	public String taxNumber;
}
