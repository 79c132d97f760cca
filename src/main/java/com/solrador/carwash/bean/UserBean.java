/*
 * A user record with account name and password, uid, profile fields and several balance and
 * spending figures. It has plain getters and setters and no checks or conversion.
 */
package com.solrador.carwash.bean;

public class UserBean {
	private String username;
	private String password;
	private String uid;
	/**
	 * These String values, including menoy, integral and totalFee, read null until set, so callers
	 * parsing them as numbers need a null and format check.
	 */
	private String menoy;
	private String integral;
	private String sex;
	private String city;
	private String photo;
	private String mobile;
	private String areaId;
	private String totalFee;
	/**
	 * The two float totals read 0 when never set, so an unset total cannot be told from a real
	 * zero. The other amounts are Strings, so both kinds need handling.
	 */
	private float allTotalMoney;
	private float allExpend;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMenoy() {
		return menoy;
	}
	public void setMenoy(String menoy) {
		this.menoy = menoy;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public float getAllTotalMoney() {
		return allTotalMoney;
	}
	public void setAllTotalMoney(float allTotalMoney) {
		this.allTotalMoney = allTotalMoney;
	}
	public float getAllExpend() {
		return allExpend;
	}
	public void setAllExpend(float allExpend) {
		this.allExpend = allExpend;
	}
}
