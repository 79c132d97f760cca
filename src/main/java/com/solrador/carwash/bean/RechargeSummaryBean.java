/*
 * One recharge record; RechargeSummaryAdapter prints chargeTime as is and wraps chargeFee in the
 * 充值 …元 text.
 */
package com.solrador.carwash.bean;

public class RechargeSummaryBean {
	private String chargeFee;
	private String chargeTime;

	public String getChargeFee() {
		return chargeFee;
	}
	public void setChargeFee(String chargeFee) {
		this.chargeFee = chargeFee;
	}
	public String getChargeTime() {
		return chargeTime;
	}
	public void setChargeTime(String chargeTime) {
		this.chargeTime = chargeTime;
	}
}
