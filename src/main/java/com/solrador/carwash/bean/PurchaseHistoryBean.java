/*
 * One purchase record with time, store, item and amount. All are kept as Strings exactly as
 * received, so a missing value reads null, and any formatting or arithmetic on payFee is left to
 * the caller.
 */
package com.solrador.carwash.bean;

public class PurchaseHistoryBean {
	private String expenseTime;
	private String storeName;
	private String consumerItem;
	private String payFee;

	public String getExpenseTime() {
		return expenseTime;
	}
	public void setExpenseTime(String expenseTime) {
		this.expenseTime = expenseTime;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getConsumerItem() {
		return consumerItem;
	}
	public void setConsumerItem(String consumerItem) {
		this.consumerItem = consumerItem;
	}
	public String getPayFee() {
		return payFee;
	}
	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}
}
