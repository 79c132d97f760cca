/*
 * One store record. Text values, including distance, stay Strings as received, so no unit or
 * number is derived here.
 */
package com.solrador.carwash.bean;

import java.io.Serializable;

public class DataMarket implements Serializable {
	/**
	 * Serializable with a fixed serialVersionUID, so a whole instance can be put in an Intent or
	 * Bundle and read back by the same class.
	 */
	private static final long serialVersionUID = 1L;
	private String storeid;
	private String name;
	private String phone;
	private String distance;
	private String address;
	private String logo;
	private String introduction;
	/**
	 * These two doubles read 0 when never set, unlike the String fields, which read null.
	 */
	private double alt;
	private double lgt;

	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public double getAlt() {
		return alt;
	}
	public void setAlt(double alt) {
		this.alt = alt;
	}
	public double getLgt() {
		return lgt;
	}
	public void setLgt(double lgt) {
		this.lgt = lgt;
	}
}
