/*
 * One beauty order row, parsed by BaseResponse's list constructor in MeDoActivity. Property names
 * must match the JSON keys for fastjson to fill them. Every value, fee and time included, is kept
 * as a String that is null when its key is absent.
 */
package com.solrador.carwash.bean;

public class BeautyOrderBean {
	private String productName;
	private String productFee;
	private String status;
	private String storeName;
	private String orderTime;

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductFee() {
		return productFee;
	}
	public void setProductFee(String productFee) {
		this.productFee = productFee;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
