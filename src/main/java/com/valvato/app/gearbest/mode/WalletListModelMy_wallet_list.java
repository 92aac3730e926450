/*
 * Holds one wallet transaction row: note, amount, type fields, times and running totals, all as
 * private strings behind getter and setter pairs. No accessor checks or converts its value, so
 * null and any text pass through unchanged, and callers parse amounts or times themselves.
 */
package com.valvato.app.gearbest.mode;

public class WalletListModelMy_wallet_list {

	private String note;//交易收入原因
	/**
	 * Kept as text, so sign and decimal places arrive exactly as supplied and nothing here does
	 * arithmetic.
	 */
	private String amount;//交易金额
	private String add_time2;//交易添加时间
	/**
	 * source_transaction, transaction_type and source_transaction_type are three separate fields
	 * with no link enforced between them.
	 */
	private String source_transaction;//交易类型类别
	private String transaction_type;//交易类型
	private String source_transaction_type;
	private String transaction_option_user;
	private String sing_num;
	/**
	 * Like amount, these four totals are separate strings; setting one never recomputes the
	 * others.
	 */
	private String expense_amount;//消费的总额
	private String balance_amount;//余额
	private String balance_reserved;//预留
	private String refund_amount;//退款
	/**
	 * add_time and add_time2 are independent; writing one leaves the other as it was.
	 */
	private String add_time;//交易时间
	/**
	 * Each getter returns its field as stored, null if its setter was never called.
	 */
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getAdd_time2() {
		return add_time2;
	}
	public void setAdd_time2(String add_time2) {
		this.add_time2 = add_time2;
	}
	public String getSource_transaction() {
		return source_transaction;
	}
	public void setSource_transaction(String source_transaction) {
		this.source_transaction = source_transaction;
	}
	public String getTransaction_type() {
		return transaction_type;
	}
	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}
	public String getSource_transaction_type() {
		return source_transaction_type;
	}
	public void setSource_transaction_type(String source_transaction_type) {
		this.source_transaction_type = source_transaction_type;
	}
	public String getTransaction_option_user() {
		return transaction_option_user;
	}
	public void setTransaction_option_user(String transaction_option_user) {
		this.transaction_option_user = transaction_option_user;
	}
	public String getSing_num() {
		return sing_num;
	}
	public void setSing_num(String sing_num) {
		this.sing_num = sing_num;
	}
	public String getExpense_amount() {
		return expense_amount;
	}
	public void setExpense_amount(String expense_amount) {
		this.expense_amount = expense_amount;
	}
	public String getBalance_amount() {
		return balance_amount;
	}
	public void setBalance_amount(String balance_amount) {
		this.balance_amount = balance_amount;
	}
	public String getBalance_reserved() {
		return balance_reserved;
	}
	public void setBalance_reserved(String balance_reserved) {
		this.balance_reserved = balance_reserved;
	}
	public String getRefund_amount() {
		return refund_amount;
	}
	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}


	
}
