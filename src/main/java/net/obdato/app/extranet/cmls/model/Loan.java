/*
 * Base for loan repayment calculators. Subclasses implement commpute for one of the two schemes
 * and get a monthly rate from the tier helpers here. Each helper picks an annual rate by term from
 * the LoanRate given through setRateType. It then scales that rate by repayRates, rounds it
 * half-up to four decimals, stores it in rate and returns it divided by twelve.
 */
package net.obdato.app.extranet.cmls.model;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class Loan {
	public static final int DEBX = 0; // 等额本息
	public static final int DEBJ = 1; // 等额本金

	protected DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * Must be set before commpute, because both helpers read it.
	 */
	private LoanRate currentRate;
	protected int year;
	/**
	 * Holds the scaled, rounded annual rate from the last helper call, and toResult in the
	 * subclasses copies it into the result.
	 */
	protected double rate;
	protected double totalLoans;

	public void setRateType(LoanRate currentRate) {
		this.currentRate = currentRate;
	}

	public abstract ComputeResult commpute(int repayType);

	/**
	 * 根据年限，获取公积金贷款月利率
	 */
	protected double getMonthRateOfGJJ(int year, double repayRates) {
		if (year * 12 > 60) {
			rate = currentRate.getPafMorelong();
		} else {
			rate = currentRate.getPafShort60();
		}
		rate *= repayRates; // 利率
		BigDecimal bg = new BigDecimal(rate);
		rate = bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		return rate / 12;
	}

	/**
	 * 根据年限，获取商业贷款月利率
	 */
	protected double getMonthRateOfBussiness(int year, double repayRates) {
		int month = year * 12;
		// Since month is year*12, year 1 hits the 12-month tier, 2–3 the 36, 4–5 the 60 and 6 or
		// more the long tier.
		if (month <= 6) {
			rate = currentRate.getBusinessShort6();
		} else if (month <= 12) {
			rate = currentRate.getBusinessShort12();
		} else if (month <= 36) {
			rate = currentRate.getBusinessShort36();
		} else if (month <= 60) {
			rate = currentRate.getBusinessShort60();
		} else if (month > 60) {
			rate = currentRate.getBusinessMorelong();
		}
		rate *= repayRates;
		BigDecimal bg = new BigDecimal(rate);
		rate = bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		return rate / 12;
	}
}
