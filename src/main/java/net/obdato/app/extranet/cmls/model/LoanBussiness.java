/*
 * Computes a business-rate loan. commpute gets the monthly rate from the business tiers and builds
 * totals for the chosen scheme. toResult then records the annual rate into rateBussiness. Only
 * equal principal fills a per-month list.
 */
package net.obdato.app.extranet.cmls.model;

public class LoanBussiness extends Loan {

	private double repayRates;

	public LoanBussiness(double totalLoans, int year, double repayRates) {
		super();
		this.totalLoans = totalLoans;
		this.year = year;
		this.repayRates = repayRates;
	}

	@Override
	public ComputeResult commpute(int repayType) {
		ComputeResult calculatorResult = null;
		int repayMonth = year * 12; // 还款月数
		double monthRate = getMonthRateOfBussiness(year, repayRates);
		if (repayType == DEBJ) { // 等额本金
			// 设：贷款总额a，还款月数n,月利率i,每月偿还额m,
			// 第k月,总还款额p
			// 每月偿还本金=贷款总额÷还款月数
			// 每月偿还利息=剩余本金×月利率
			// 每月应还款＝每月应还本金＋每月应还利息
			// 第1月： m=a/n+a*i=贷款总额÷还款月数+贷款总额*月利率
			// 第2月： m=a/n+a*（1-1/n）*i=贷款总额÷还款月数+（贷款总额-贷款总额/还款期×1）*月利率
			// 第3月： m=a/n+a*（1-2/n）*i=贷款总额÷还款月数+（贷款总额-贷款总额/还款期×2）*月利率
			// 第4月： m=a/n+a*（1-3/n）*i=贷款总额÷还款月数+（贷款总额-贷款总额/还款期×3）*月利率
			// 公式展开：
			// 第k月： m=a/n+a*[1-（k-1）/n]*i
			// 第k月还款利息：e=a*i*(n-k+1)/n
			// 累计还款利息：（1+n)/2*a*i
			// 等额本金还款额p=a*（n+1）*i/2+a
			double monthRepay = totalLoans / repayMonth + totalLoans
					* monthRate;
			// Total is the arithmetic-series sum: the average of the first payment a/n+a*i and the
			// last a/n*(1+i), times n. With a=120000, n=12, i=0.005: (10600+10050)/2*12=123900,
			// interest 3900.
			double totalRepay = (totalLoans / repayMonth * (1 + monthRate) + monthRepay)
					/ 2 * repayMonth;
			double totalRates = totalRepay - totalLoans;
			double[] monthRepays = new double[(int) repayMonth];
			for (int i = 0; i < repayMonth; i++) {
				// Month i+1 pays a/n plus interest on the remaining fraction (n-i)/n, so i=0
				// equals monthRepay.
				double each = (totalLoans / repayMonth + totalLoans
						* (((double) repayMonth - (double) i) / repayMonth)
						* monthRate);
				monthRepays[i] = each;
			}
			calculatorResult = toResult(totalLoans, totalRepay, totalRates,
					monthRepay, monthRepays);
		} else if (repayType == DEBX) { // 等额本息
			// 设贷款本金(a)，贷款年数(n)，月利率(i)，
			// 则：贷款月数k=12*n,
			// 每月还款额=贷款总额*贷款月利*（1+贷款月利）^贷款月数/[（1+贷款月利）^贷款月数-1]
			// 还款总额：p=每月还款额*贷款月数
			double monthRepay = totalLoans * monthRate
					* Math.pow(1 + monthRate, repayMonth)
					/ (Math.pow(1 + monthRate, repayMonth) - 1);
			// The annuity payment for a=120000, n=12, i=0.005 is about 10327.94, total about
			// 123935; a zero rate gives 0/0, so NaN.
			double totalRepay = monthRepay * repayMonth;
			double totalRates = totalRepay - totalLoans;
			calculatorResult = toResult(totalLoans, totalRepay, totalRates,
					monthRepay, null);
		}
		// Null when repayType is neither DEBJ nor DEBX.
		return calculatorResult;
	}

	// 贷款本金，还款总额，总利息，月还额，每月还款额列表
	protected ComputeResult toResult(double totalLoans, double totalRepay,
			double totalRates, double monthRepay, double[] monthRepays) {
		ComputeResult result = new ComputeResult();
		result.totalLoans = totalLoans;
		result.rateBussiness = rate;
		result.totalRepay = totalRepay;
		result.totalRates = totalRates;
		result.year = year;
		result.monthRepay = monthRepay;
		result.monthRepays = monthRepays;
		return result;
	}

}
