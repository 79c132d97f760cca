/*
 * Holds one car record as plain fields, with getters and setters whose names keep the fields'
 * underscores.
 */
package com.solrador.carwash.bean;

public class CarInfoBean {
	/**
	 * Starts as a fixed placeholder text rather than empty.
	 */
	private String car_hand_name = "未填写";
	/**
	 * Strings start empty rather than null, so they can be used without null checks until a setter
	 * passes null.
	 */
	private String add_car_time = "";
	private String car_number = "";
	private String client_id = "";
	/**
	 * id defaults to 1 and insurance_status to 0 when never set.
	 */
	private int id = 1;
	private int insurance_status = 0;

	public String getAdd_car_time() {
		return add_car_time;
	}
	public void setAdd_car_time(String add_car_time) {
		this.add_car_time = add_car_time;
	}
	public String getCar_number() {
		return car_number;
	}
	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getInsurance_status() {
		return insurance_status;
	}
	public void setInsurance_status(int insurance_status) {
		this.insurance_status = insurance_status;
	}
	public String getCar_hand_name() {
		return car_hand_name;
	}
	public void setCar_hand_name(String car_hand_name) {
		this.car_hand_name = car_hand_name;
	}

}
