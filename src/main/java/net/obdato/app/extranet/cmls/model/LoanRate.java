/*
 * Bean of annual base rates by term tier, filled through setters and handed to a Loan with
 * setRateType. The business helper reads the five business fields and the fund helper reads the
 * two paf fields. Loan multiplies the chosen value by the repay factor, rounds it to four decimals
 * and divides by twelve. rateType is only stored and returned here.
 */
package net.obdato.app.extranet.cmls.model;

public class LoanRate {

	private String rateType;
	/**
	 * Read only when year*12 is at most 6, that is year 0 or less.
	 */
	private double businessShort6; // 6个月以内（含6个月）
	private double businessShort12; // 6个月至1年（含1年）
	private double businessShort36; // 1至3年（含3年）
	private double businessShort60; // 3至5年（含5年）
	private double businessMorelong; // 5年以上
	/**
	 * Chosen for terms up to and including 5 years, since the check is year*12 > 60.
	 */
	private double pafShort60; // 5年内
	private double pafMorelong; // 5年以上

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public double getBusinessShort6() {
		return businessShort6;
	}

	public void setBusinessShort6(double businessShort6) {
		this.businessShort6 = businessShort6;
	}

	public double getBusinessShort12() {
		return businessShort12;
	}

	public void setBusinessShort12(double businessShort12) {
		this.businessShort12 = businessShort12;
	}

	public double getBusinessShort36() {
		return businessShort36;
	}

	public void setBusinessShort36(double businessShort36) {
		this.businessShort36 = businessShort36;
	}

	public double getBusinessShort60() {
		return businessShort60;
	}

	public void setBusinessShort60(double businessShort60) {
		this.businessShort60 = businessShort60;
	}

	public double getBusinessMorelong() {
		return businessMorelong;
	}

	public void setBusinessMorelong(double businessMorelong) {
		this.businessMorelong = businessMorelong;
	}

	public double getPafShort60() {
		return pafShort60;
	}

	public void setPafShort60(double pafShort60) {
		this.pafShort60 = pafShort60;
	}

	public double getPafMorelong() {
		return pafMorelong;
	}

	public void setPafMorelong(double pafMorelong) {
		this.pafMorelong = pafMorelong;
	}

}
