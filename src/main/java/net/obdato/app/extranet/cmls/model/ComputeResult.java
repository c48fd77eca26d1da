/*
 * Serializable holder for the results of a loan repayment calculation: total loan, the two rates,
 * term in years, total repayment, total interest, average monthly payment and the per-month
 * series. It only stores values set by its callers and computes nothing itself.
 */
package net.obdato.app.extranet.cmls.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 计算结果实体类
 */
public class ComputeResult implements Serializable{

	double totalLoans,//贷款总额
            rateGJJ,//公积金利率
            rateBussiness,//商业贷款利率
            totalRepay,//还款总额
            totalRates,//还款总利率
            monthRepay;//月均还款

	int year; //贷款期限

	/**
	 * This is one entry per month; its length is whatever the caller supplies and is not checked
	 * against year.
	 */
	double[] monthRepays;//每月的还款金额

	/**
	 * Builds a single line from all fields; when monthRepays is unset, Arrays.toString prints
	 * "null" instead of failing.
	 */
	@Override
	public String toString() {
		return "CalculatorResult [totalLoans=" + totalLoans + ", rateGJJ="
				+ rateGJJ + ", rateBussiness=" + rateBussiness + ", year="
				+ year + ", totalRepay=" + totalRepay + ", totalRates="
				+ totalRates + ", monthRepay=" + monthRepay + ", monthRepays="
				+ Arrays.toString(monthRepays) + "]";
	}

	public double getTotalLoans() {
		return totalLoans;
	}

	public void setTotalLoans(double totalLoans) {
		this.totalLoans = totalLoans;
	}

	public double getRateGJJ() {
		return rateGJJ;
	}

	public void setRateGJJ(double rateGJJ) {
		this.rateGJJ = rateGJJ;
	}

	public double getRateBussiness() {
		return rateBussiness;
	}

	public void setRateBussiness(double rateBussiness) {
		this.rateBussiness = rateBussiness;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public double getTotalRepay() {
		return totalRepay;
	}

	public void setTotalRepay(double totalRepay) {
		this.totalRepay = totalRepay;
	}

	public double getTotalRates() {
		return totalRates;
	}

	public void setTotalRates(double totalRates) {
		this.totalRates = totalRates;
	}

	public double getMonthRepay() {
		return monthRepay;
	}

	public void setMonthRepay(double monthRepay) {
		this.monthRepay = monthRepay;
	}

	/**
	 * Returns the stored array reference itself, so a caller that changes its elements also
	 * changes this result.
	 */
	public double[] getMonthRepays() {
		return monthRepays;
	}

	/**
	 * Keeps the given reference without copying it, so later changes to the caller's array show up
	 * here.
	 */
	public void setMonthRepays(double[] monthRepays) {
		this.monthRepays = monthRepays;
	}
}
