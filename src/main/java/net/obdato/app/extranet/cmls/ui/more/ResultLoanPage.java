/*
 * Renders the result of a loan calculation. A ComputeResult and a repayment-type code are handed
 * to newInstance, then written into the loan_compute_result layout when the view is created. Type
 * 0 shows one fixed monthly amount. Type 1 shows the first and last monthly amounts, and tapping
 * the first one opens a list dialog with every month's payment. Total loan, total repayment, total
 * interest and years are filled for every type.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.model.ComputeResult;

public class ResultLoanPage extends Fragment {

	private TextView tvLoanType;
	private TextView tvTotalLoan;
	private TextView tvTotalRepay;
	private TextView tvTotalRates;
	private TextView tvYear;
	private TextView tvFirstPay;
	private TextView tvLastPay;
	private TextView tvMonthPay;
	private RelativeLayout layoutMonthPayDEBX;
	private LinearLayout layoutMonthPayDEBJ;

	/**
	 * Starts as an empty result so the field is never null before newInstance replaces it.
	 */
	private ComputeResult result = new ComputeResult();
	private int typeRepay;
	/**
	 * Keeps at most two decimals and drops trailing zeros: 1234.567 gives "1234.57" and 1500.0
	 * gives "1500".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");

	/**
	 * Use this instead of the constructor: the result and type code are set only here, by writing
	 * the fields directly.
	 */
	public static ResultLoanPage newInstance(ComputeResult result, int typeRepay) {
		ResultLoanPage fragment = new ResultLoanPage();
		fragment.result = result;
		fragment.typeRepay = typeRepay;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loan_compute_result, container, false);
		tvLoanType = (TextView) view.findViewById(R.id.tv_type);
		tvTotalLoan = (TextView) view.findViewById(R.id.tv_loantotal);
		tvTotalRepay = (TextView) view.findViewById(R.id.tv_paytotal);
		tvTotalRates = (TextView) view.findViewById(R.id.tv_interest);
		tvYear = (TextView) view.findViewById(R.id.tv_years);
		tvFirstPay = (TextView) view.findViewById(R.id.tv_first_pay);
		tvLastPay = (TextView) view.findViewById(R.id.tv_last_pay);
		tvMonthPay = (TextView) view.findViewById(R.id.tv_month_pay);
		layoutMonthPayDEBX = (RelativeLayout) view.findViewById(R.id.layout_monthpay_debx);
		layoutMonthPayDEBJ = (LinearLayout) view.findViewById(R.id.layout_monthpay_debj);
		// Only codes 0 and 1 have a branch. Any other value leaves the type label and both
		// month-pay layouts as the layout file defines them, and only the totals below get filled.
		if (typeRepay == 0) {
			tvLoanType.setText("等额本息");
			layoutMonthPayDEBX.setVisibility(View.VISIBLE);
			layoutMonthPayDEBJ.setVisibility(View.GONE);
			tvMonthPay.setText(new StringBuilder(String.valueOf(df.format(result.getMonthRepay())))
				.append("元").toString());
		} else if (typeRepay == 1) {
			tvLoanType.setText("等额本金");
			layoutMonthPayDEBX.setVisibility(View.GONE);
			layoutMonthPayDEBJ.setVisibility(View.VISIBLE);
			// Read at index 0 and at length-1, so this branch needs at least one monthly amount or
			// it throws.
			final double[] monthPays = result.getMonthRepays();
			tvLastPay.setText(new StringBuilder(String.valueOf(df.format(monthPays[monthPays.length - 1]))).append("元")
				.toString());
			tvFirstPay.setText(new StringBuilder(String.valueOf(df.format(monthPays[0]))).append("元").toString());
			tvFirstPay.setClickable(true);

			// Labels are built once, before the listener exists, and the final array is captured
			// by it; e.g. index 0 holding 4300.5 becomes "第1个月:4300.5元".
			final String[] strs = new String[monthPays.length];
			for (int i = 0; i < monthPays.length; i++) {
				strs[i] = "第" + (i + 1) + "个月:" + df.format(monthPays[i]) + "元";
			}
			tvFirstPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new DialogFragment.Builder(getActivity().getSupportFragmentManager())
													  .setTitle("月还款额")
													  .setItems(strs, null)
													  .show();
				}
			});
		}
		// Runs for every type code, after the type-specific part.
		tvTotalLoan.setText(new StringBuilder(String.valueOf(df.format(result.getTotalLoans()))).append("元").toString());
		tvTotalRepay.setText(new StringBuilder(String.valueOf(df.format(result.getTotalRepay()))).append("元").toString());
		tvTotalRates.setText(new StringBuilder(String.valueOf(df.format(result.getTotalRates()))).append("元").toString());
		// The year is printed as returned, without going through df.
		tvYear.setText(new StringBuilder(String.valueOf(result.getYear())).append("年").toString());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
