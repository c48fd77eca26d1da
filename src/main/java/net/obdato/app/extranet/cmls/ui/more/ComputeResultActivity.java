/*
 * Shows a loan calculation result. onCreate runs parserIntent before initViews, so the extras are
 * read before the page is chosen. parserIntent reads the optional "result" and "ResultSF" extras
 * and "typeRepay". initViews puts a ResultLoanPage into R.id.llHR only when a ComputeResult
 * arrived without a ResultSF.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.talretia.lib.app.WiseActivity;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.ComputeResult;
import net.obdato.app.extranet.cmls.model.ResultSF;

public class ComputeResultActivity extends WiseActivity {
	private int typeRepay;
	private ComputeResult result;
	private ResultSF resultSF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr);
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		setActionBarTitle(true, "计算结果");

		// When only a ResultSF arrives, or neither extra, no fragment is added and the container
		// stays empty.
		if (result != null || resultSF != null) {
			if (result != null && resultSF == null) {
				Fragment fragment = ResultLoanPage.newInstance(result, typeRepay);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.llHR, fragment)
						.commit();
			}
		}
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		if (getIntent().hasExtra("ResultSF")) {
			resultSF = (ResultSF) getIntent().getSerializableExtra("ResultSF");
		}
		if (getIntent().hasExtra("result")) {
			result = (ComputeResult) getIntent().getSerializableExtra("result");
		}
		// Defaults to 0 when the extra is absent, the same repayment type that CalC_Activity
		// starts with.
		typeRepay = getIntent().getIntExtra("typeRepay", 0);
	}
}
