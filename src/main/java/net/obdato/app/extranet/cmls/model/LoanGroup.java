/*
 * Combines a fund loan and a business loan of one term. setRateType forwards the rates to both
 * parts. commpute runs both with the same repayType and sums principal, repayment and interest. It
 * then adds the monthly lists or the fixed payments and copies each part's annual rate.
 */
package net.obdato.app.extranet.cmls.model;

public class LoanGroup extends Loan {

	private LoanGJJ loanGJJ;

	private LoanBussiness loanBussiness;

	/**
	 * Hides Loan.year; this copy is written into the combined result.
	 */
	private int year;

	private ComputeResult resultGjj;

	private ComputeResult resultBusiness;

	/**
	 * This one object is returned and overwritten by every commpute call.
	 */
	private ComputeResult resultGroup;

	public LoanGroup(double totalLoanGjj, double totalLoanBussiness, int year,
			double repayRates) {
		super();
		this.year = year;
		resultGjj = new ComputeResult();
		resultBusiness = new ComputeResult();
		resultGroup = new ComputeResult();
		// Built without a factor, so repayRates scales only the business part.
		loanGJJ = new LoanGJJ(totalLoanGjj, year);
		loanBussiness = new LoanBussiness(totalLoanBussiness, year, repayRates);
	}

	@Override
	public void setRateType(LoanRate currentRate) {
		loanGJJ.setRateType(currentRate);
		loanBussiness.setRateType(currentRate);
	}

	@Override
	public ComputeResult commpute(int repayType) {
		// repayType must be DEBJ or DEBX, or the parts return null and reading their totals
		// throws.
		resultGjj = loanGJJ.commpute(repayType);
		resultBusiness = loanBussiness.commpute(repayType);
		resultGroup.totalLoans = resultGjj.totalLoans + resultBusiness.totalLoans;
		resultGroup.totalRepay = resultGjj.totalRepay
				+ resultBusiness.totalRepay;
		resultGroup.totalRates = resultGjj.totalRates
				+ resultBusiness.totalRates;
		resultGroup.year = year;
		if (repayType == Loan.DEBJ) {
			// Both lists hold year*12 entries, so the fund length also indexes the business list.
			int length = resultGjj.monthRepays.length;
			for (int i = 0; i < length; i++) {
				if (resultGroup.monthRepays == null) {
					resultGroup.monthRepays = new double[length];
				}
				resultGroup.monthRepays[i] = resultGjj.monthRepays[i]
						+ resultBusiness.monthRepays[i];
			}
		} else if (repayType == Loan.DEBX) {
			resultGroup.monthRepay = resultGjj.monthRepay
					+ resultBusiness.monthRepay;
		}
		resultGroup.rateGJJ = loanGJJ.rate;
		resultGroup.rateBussiness = loanBussiness.rate;
		resultGjj = null;
		resultBusiness = null;
		return resultGroup;
	}

}
