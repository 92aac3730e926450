package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

/**
 * Plain holder for bank transfer details; every field is a nullable string and nothing here checks
 * its format.
 */
public class BankData implements Serializable {

	//银行账号
	public String bankAccountNumber;
	//银行账户持有人
	public String accountHolder;
	//银行名称
	public String bankName;
	//银行城市
	public String city;
	//银行国家名称
	public String countryName;
	//iban
	public String iban;
	//swiftCode
	public String swiftCode;
	//paymentReference
	public String paymentReference;
	//沙特id
	public String specialid;
}
