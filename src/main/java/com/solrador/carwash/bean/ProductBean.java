/*
 * One beauty product; ProductListActivity sends id as product_id when booking. The underscored
 * names match the JSON keys the list is parsed from.
 */
package com.solrador.carwash.bean;

public class ProductBean {
	private String id;
	private String product_name;
	private String product_fee;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_fee() {
		return product_fee;
	}
	public void setProduct_fee(String product_fee) {
		this.product_fee = product_fee;
	}
}
