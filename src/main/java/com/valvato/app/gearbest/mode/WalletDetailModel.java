/*
 * Wraps a wallet detail reply: a WalletDetailModelData payload, a result code and a message behind
 * plain accessors; until set, data and message are null and the code 0.
 */
package com.valvato.app.gearbest.mode;

public class WalletDetailModel {

	
	private WalletDetailModelData data;
	

	private int _resultcode;
	private String _msg;

	public WalletDetailModelData getData() {
		return data;
	}


	public void setData(WalletDetailModelData data) {
		this.data = data;
	}

	

	public int get_resultcode() {
		return _resultcode;
	}


	public void set_resultcode(int _resultcode) {
		this._resultcode = _resultcode;
	}


	public String get_msg() {
		return _msg;
	}


	public void set_msg(String _msg) {
		this._msg = _msg;
	}


 
}
