/*
 * Computes a housing-fund loan the same way as the business calculator, but its rate comes from
 * the two fund tiers. It uses the same two schemes, and toResult stores the annual rate as
 * rateGJJ. setRateType must be called before commpute.
 */
package net.obdato.app.extranet.cmls.model;

public class LoanGJJ extends Loan {

	private double repayRates;

	public LoanGJJ(double totalLoans, int year) {
		// A factor of 1 leaves the base tier rate unscaled.
		this(totalLoans, year, 1);
	}

	public LoanGJJ(double totalLoans, int year, double repayRates) {
		super();
		this.totalLoans = totalLoans;
		this.year = year;
		this.repayRates = repayRates;
	}

	@Override
	public ComputeResult commpute(int repayType) {
		int repayMonth = year * 12;
		// Year 5 gives 60 months, not over 60, so the short rate applies; year 6 gives 72 and the
		// long rate.
		double monthRate = getMonthRateOfGJJ(year, repayRates);
		ComputeResult result = null;
		if (repayType == DEBJ) { // 等额本金
			double monthRepay = (totalLoans / repayMonth + totalLoans
					* monthRate);
			double totalRepay = (totalLoans / repayMonth * (1 + monthRate) + monthRepay)
					/ 2 * repayMonth;
			double totalRates = totalRepay - totalLoans;
			double[] monthRepays = new double[(int) repayMonth];
			for (int i = 0; i < repayMonth; i++) {
				double each = (totalLoans / repayMonth + totalLoans
						* (((double) repayMonth - (double) i) / repayMonth)
						* monthRate);
				monthRepays[i] = each;
			}
			// monthRepay here is only the first month's payment; the full schedule is in
			// monthRepays.
			result = toResult(totalLoans, totalRepay, totalRates, monthRepay,
					monthRepays);
		} else if (repayType == DEBX) { // 等额本息
			double monthRepay = (totalLoans * monthRate
					* Math.pow((1 + monthRate), repayMonth) / (Math.pow(
					(1 + monthRate), repayMonth) - 1));
			double totalRepay = monthRepay * repayMonth;
			double totalRates = totalRepay - totalLoans;
			result = toResult(totalLoans, totalRepay, totalRates, monthRepay,
					null);
		}
		// Null for a repayType other than DEBJ or DEBX.
		return result;
	}

	protected ComputeResult toResult(double totalLoans, double totalRepay,
			double totalRates, double monthRepay, double[] monthRepays) {
		ComputeResult result = new ComputeResult();
		result.totalLoans = totalLoans;
		result.rateGJJ = rate;
		result.totalRepay = totalRepay;
		result.totalRates = totalRates;
		result.year = year;
		result.monthRepay = monthRepay;
		result.monthRepays = monthRepays;
		return result;
	}

}
