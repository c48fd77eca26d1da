/*
 * Shows a menu of calculator tools and opens the calculator screen with a code that says which
 * tool was chosen. onCreate inflates the layout first, then parserIntent sets the title and loads
 * the stored user, and initViews uses that user to decide whether the small calculator entry is
 * visible. Each entry sends its code in the "calcTools" extra of the same target activity.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

public class FunctionalToolActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout calcTools,smallCalcTools,mortgageCalcTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated before parserIntent and initViews, because both of them use the
		// action bar or the views.
		setContentView(R.layout.tools_function_layout);
		parserIntent();
		initData();
		initViews();
	}


	/**
	 * 计算器工具
	 */
	private static final String CALSTOOLS = "0";
	/**
	 * 小计算器工具
	 */
	private static final String SMALLCALSTOOLS = "1";
	/**
	 * 按揭计算器
	 */
	private static final String MORTGAGECALSTOOLS = "2";

	private User user;
	@Override
	public void parserIntent() {
		super.parserIntent();

		setActionBarTitle(true,"实用工具");

		// Must not be null, since initViews reads its companysid without a null check.
		user = SharedPrefsUtil.getUser(this);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initViews() {
		super.initViews();
		calcTools = (RelativeLayout) findViewById(R.id.calc_tools);
		smallCalcTools = (RelativeLayout) findViewById(R.id.small_calc_tools);
		mortgageCalcTools = (RelativeLayout) findViewById(R.id.mortgage_calc_tools);



		// 权限判断
		if ("1".equals(user.companysid)) {
			// Only a company id of "1" shows the small calculator; for any other id the entry is
			// GONE, so it takes no space and cannot be clicked.
			smallCalcTools.setVisibility(View.VISIBLE);
		} else {
			smallCalcTools.setVisibility(View.GONE);
		}

		calcTools.setOnClickListener(this);
		smallCalcTools.setOnClickListener(this);
		mortgageCalcTools.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A single intent serves every entry. Only the extra changes, to "0", "1" or "2", and an
		// unmatched id still starts the calculator with no extra.
		Intent calcToolsIntent = new Intent(this,CalC_Activity.class);
		switch (v.getId()){
			case R.id.calc_tools:
				calcToolsIntent.putExtra("calcTools", CALSTOOLS);
				break;
			case R.id.small_calc_tools:
				calcToolsIntent.putExtra("calcTools", SMALLCALSTOOLS);
				break;
			case R.id.mortgage_calc_tools:
				calcToolsIntent.putExtra("calcTools", MORTGAGECALSTOOLS);
				break;
			default:
				break;
		}
		startActivity(calcToolsIntent);
	}
}
