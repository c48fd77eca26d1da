/*
 * Home-loan calculator screen. initData reads the bundled asset rate.json into parallel lists of
 * LoanRate objects and their type names. initViews wires radio groups and spinners whose listeners
 * keep typeLoanType, typeRepay, year, repayRates and currentRate up to date. Pressing the compute
 * button reads the amounts for the chosen loan type, builds a LoanBussiness, LoanGJJ or LoanGroup
 * from those fields, and passes the result of commpute(typeRepay) to ComputeResultActivity through
 * intent extras. initData has to run before initViews, because the rate-type adapter and
 * currentRate come from the parsed lists.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.talretia.lib.app.WiseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.ComputeResult;
import net.obdato.app.extranet.cmls.model.LoanBussiness;
import net.obdato.app.extranet.cmls.model.LoanGJJ;
import net.obdato.app.extranet.cmls.model.LoanGroup;
import net.obdato.app.extranet.cmls.model.LoanRate;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalC_Activity extends WiseActivity implements View.OnClickListener {
	/**
	 * These three codes choose which loan model onClick builds; the loan radio group sets them and
	 * initData starts at TYPE_BUSSINESS.
	 */
	private static final int TYPE_GJJ = 1;
	private static final int TYPE_BUSSINESS = 2;
	private static final int TYPE_GROUP = 3;
	private int typeLoanType;
	/**
	 * 0 for rbDEBX and 1 for rbDEBJ. It is passed to commpute and also sent as the "typeRepay"
	 * extra.
	 */
	private int typeRepay;

	private RadioGroup rgTypeLoan;
	private RadioGroup rgTypeRepay;

	private EditText edTotalLoan;
	private EditText edTotalLoanGjj;
	private EditText edTotalLoanBussiness;
	private Spinner spYear;
	private Spinner spRates;
	private Spinner spRatesType;
	private Button btnCompute;
	private LinearLayout layoutTotalLoan;
	private LinearLayout layoutGroup;
	private LinearLayout layoutRate;

	private List<LoanRate> list;
	private List<String> rateTypes;
	/**
	 * Multiplier taken from R.array.ratesValue at the spRates position; stays 1.0 until the
	 * listener replaces it.
	 */
	private double repayRates = 1.0;
	/**
	 * Updated by the spYear listener from the selected label, e.g. "20年" gives 20.
	 */
	private int year = 20;
	private ComputeResult computeResult;

	/**
	 * Starts as the first parsed rate and changes with the spRatesType selection; every loan model
	 * gets it through setRateType.
	 */
	private LoanRate currentRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_compute);

		initData();
		initViews();
	}

	@Override
	public void initData() {
		typeLoanType = TYPE_BUSSINESS;
		typeRepay = 0;
		// Starts as an empty result, so an unmatched loan type in onClick still passes a non-null
		// object on.
		computeResult = new ComputeResult();
		InputStream is;
		try {
			is = getAssets().open("rate.json");
			String json = inputStringToStr(is, "utf-8");
			is.close();
			// Each array element needs all eight keys, because org.json's getString and getDouble
			// throw JSONException when a key is missing or not convertible.
			JSONArray jsonArray = new JSONArray(json);
			list = new ArrayList<LoanRate>();
			rateTypes = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				LoanRate lonRate = new LoanRate();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				lonRate.setRateType(jsonObject.getString("rateType"));
				lonRate.setBusinessShort6(jsonObject.getDouble("businessShort6"));
				lonRate.setBusinessShort12(jsonObject.getDouble("businessShort12"));
				lonRate.setBusinessShort36(jsonObject.getDouble("businessShort36"));
				lonRate.setBusinessShort60(jsonObject.getDouble("businessShort60"));
				lonRate.setBusinessMorelong(jsonObject.getDouble("businessMorelong"));
				lonRate.setPafShort60(jsonObject.getDouble("pafShort60"));
				lonRate.setPafMorelong(jsonObject.getDouble("pafMorelong"));

				list.add(lonRate);
				// rateTypes is kept index-for-index with list, so a spinner position p shows
				// rateTypes[p] and selects list.get(p).
				rateTypes.add(lonRate.getRateType());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then decodes the
	 * bytes with the named charset. Any IOException, including an unknown charset name, leaves the
	 * result as "". The input stream is not closed here; the caller closes it.
	 */
	public String inputStringToStr(InputStream inputStream, String encode) {
		ByteArrayOutputStream outputStream = null;
		outputStream = new ByteArrayOutputStream();
		byte[] date = new byte[1024];
		int len = 0;
		String result = "";
		try {
			while ((len = inputStream.read(date)) != -1) {
				outputStream.write(date, 0, len);
			}
			result = new String(outputStream.toByteArray(), encode);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void initViews() {
		setActionBarTitle(true, "房贷计算器");
		rgTypeLoan = (RadioGroup) findViewById(R.id.rgLoan);
		rgTypeRepay = (RadioGroup) findViewById(R.id.rgRepayType);
		edTotalLoan = (EditText) findViewById(R.id.edTotalLoan);
		edTotalLoanGjj = (EditText) findViewById(R.id.edTotalLoanGjj);
		edTotalLoanBussiness = (EditText) findViewById(R.id.edTotalLoanBussiness);
		spYear = (Spinner) findViewById(R.id.spYear);
		spRates = (Spinner) findViewById(R.id.spRates);
		spRatesType = (Spinner) findViewById(R.id.spRatesType);
		layoutTotalLoan = (LinearLayout) findViewById(R.id.layoutTotal);
		layoutGroup = (LinearLayout) findViewById(R.id.layoutGroup);
		layoutRate = (LinearLayout) findViewById(R.id.layoutRate);
		btnCompute = (Button) findViewById(R.id.btnCompute);

		btnCompute.setOnClickListener(this);

		// Gjj and business loans show the single total field and hide the two-field group layout;
		// the group loan does the reverse. The rate layout is visible in all three cases.
		rgTypeLoan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbGjj:
					layoutTotalLoan.setVisibility(View.VISIBLE);
					layoutGroup.setVisibility(View.GONE);
					layoutRate.setVisibility(View.VISIBLE);
					typeLoanType = TYPE_GJJ;
					break;
				case R.id.rbBussiness:
					layoutTotalLoan.setVisibility(View.VISIBLE);
					layoutGroup.setVisibility(View.GONE);
					layoutRate.setVisibility(View.VISIBLE);
					typeLoanType = TYPE_BUSSINESS;
					break;
				case R.id.rbGroup:
					layoutTotalLoan.setVisibility(View.GONE);
					layoutGroup.setVisibility(View.VISIBLE);
					layoutRate.setVisibility(View.VISIBLE);
					typeLoanType = TYPE_GROUP;
					break;

				default:
					break;
				}
			}
		});
		// Ids other than the two repayment buttons leave typeRepay unchanged.
		rgTypeRepay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbDEBX:
					typeRepay = 0;
					break;

				case R.id.rbDEBJ:
					typeRepay = 1;
					break;

				default:
					break;
				}
			}
		});

		ArrayAdapter<String> rateTypeAdapter = new ArrayAdapter<String>(this,
				R.layout.select_dialog_item, rateTypes);
		rateTypeAdapter.setDropDownViewResource(R.layout.select_dialog_item);
		spRatesType.setAdapter(rateTypeAdapter);
		spRatesType.setSelection(0);
		// Set directly because the selection listener is attached afterwards. This throws if no
		// rates were parsed.
		currentRate = list.get(0);
		spRatesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The selected view can be null; then the text is not recoloured and currentRate
				// keeps its previous value.
				if (arg1 != null) {
					TextView tv = (TextView) arg1;
					tv.setTextColor(getResources().getColor(R.color.black));
					currentRate = list.get(arg2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(this,
				R.layout.select_dialog_item, getResources().getStringArray(
						R.array.year));
		adapterYear.setDropDownViewResource(R.layout.select_dialog_item);
		spYear.setAdapter(adapterYear);
		// Position 19 is the twentieth entry of R.array.year.
		spYear.setSelection(19);
		spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg1 != null) {
					TextView tv = (TextView) arg1;
					tv.setTextColor(getResources().getColor(R.color.black));
					// The label is split by getLoanYear, so each entry must start with a number
					// followed by 年, or year becomes 0.
					String yearStr = getResources().getStringArray(R.array.year)[arg2];
					year = getLoanYear(yearStr);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ArrayAdapter<String> rateAdapter = new ArrayAdapter<String>(this,
				R.layout.select_dialog_item, getResources().getStringArray(
						R.array.rates));
		rateAdapter.setDropDownViewResource(R.layout.select_dialog_item);
		spRates.setAdapter(rateAdapter);
		spRates.setSelection(0);

		spRates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg1 != null) {
					TextView tv = (TextView) arg1;
					tv.setTextColor(getResources().getColor(R.color.black));
					// The spinner shows R.array.rates but the value is read from
					// R.array.ratesValue at the same position, so the two arrays must have the
					// same length and order.
					String ratesStr = getResources().getStringArray(
							R.array.ratesValue)[arg2];
					repayRates = getLoanRates(ratesStr);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCompute:
			String totalLoanGJJStr;
			String totalLoansBussinessStr;
			double totalLoanBussiness;
			double totalGJJLoans;
			try {
			switch (typeLoanType) {
			case TYPE_BUSSINESS:
				totalLoansBussinessStr = edTotalLoan.getText().toString();
				if (TextUtils.isEmpty(totalLoansBussinessStr)) {
					new ToastUtils(this).show("请输入贷款总额");
					return;
				} else {
					// Amount is entered in units of ten thousand, so "50" becomes 500000.0. Text
					// parseDouble rejects is caught below and shows a prompt.
					totalLoanBussiness = Double.parseDouble(totalLoansBussinessStr) * 10000;
					LoanBussiness loanBussiness = new LoanBussiness(
							totalLoanBussiness, year, repayRates);
					loanBussiness.setRateType(currentRate);
					computeResult = loanBussiness.commpute(typeRepay);
				}
				break;
			case TYPE_GJJ:
				totalLoanGJJStr = edTotalLoan.getText().toString();
				if (TextUtils.isEmpty(totalLoanGJJStr)) {
					new ToastUtils(this).show("请输入贷款总额");
					return;
				} else {
					// The GJJ-only case reads the same edTotalLoan field as the business case and
					// applies the same ten-thousand scaling.
					totalGJJLoans = Double.parseDouble(totalLoanGJJStr) * 10000;
					LoanGJJ loanGJJ = new LoanGJJ(totalGJJLoans, year,
							repayRates);
					loanGJJ.setRateType(currentRate);
					computeResult = loanGJJ.commpute(typeRepay);
				}
				break;
			case TYPE_GROUP:
				// The combined loan needs both separate fields; each is checked in turn and scaled
				// by 10000, e.g. 30 and 20 become 300000.0 and 200000.0.
				totalLoanGJJStr = edTotalLoanGjj.getText().toString();
				if (TextUtils.isEmpty(totalLoanGJJStr)) {
					new ToastUtils(this).show("请输入公积金贷款总额");
					return;
				} else {
					totalGJJLoans = Double.parseDouble(totalLoanGJJStr) * 10000;
					totalLoansBussinessStr = edTotalLoanBussiness.getText()
							.toString();
					if (TextUtils.isEmpty(totalLoansBussinessStr)) {
						new ToastUtils(this).show("请输入商业贷款总额");
						return;
					} else {
						totalLoanBussiness = Double
								.parseDouble(totalLoansBussinessStr) * 10000;
						LoanGroup loanGroup = new LoanGroup(totalGJJLoans,
								totalLoanBussiness, year, repayRates);
						loanGroup.setRateType(currentRate);
						computeResult = loanGroup.commpute(typeRepay);
					}
				}

				break;

			default:
				break;
			}
			} catch (NumberFormatException e) {
				new ToastUtils(this).show("请输入贷款总额");
				return;
			}
			// Reached only when no branch returned, so each checked amount was present and parsed.
			showComputeResultActivity(this, typeRepay, computeResult);
			break;

		default:
			break;
		}
	}

	/**
	 * Static so any Context can open the result screen. The extra keys "typeRepay" and "result"
	 * are the ones ComputeResultActivity.parserIntent reads.
	 */
	public static void showComputeResultActivity(Context cxt, int typeRepay,
			Serializable computeResult) {
		Intent intent = new Intent(cxt, ComputeResultActivity.class);
		intent.putExtra("typeRepay", typeRepay);
		intent.putExtra("result", computeResult);
		cxt.startActivity(intent);
	}

	/**
	 * Keeps the text before the first 年 and parses it, e.g. "20年" → "20" → 20. If 年 is missing,
	 * substring(0, -1) throws a StringIndexOutOfBoundsException, caught as
	 * IndexOutOfBoundsException, and 0 is returned; a non-numeric prefix also returns 0.
	 */
	private int getLoanYear(String yearStr) {
		int year = 0;
		if (TextUtils.isEmpty(yearStr)) {
			return year;
		}
		try {
			yearStr = yearStr.substring(0, yearStr.indexOf("年"));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return year;
		}
		try {
			year = Integer.parseInt(yearStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return year;
	}

	/**
	 * Parses the whole string, e.g. "0.85" gives 0.85; empty or unparseable text gives 1, which
	 * leaves rates unscaled.
	 */
	private double getLoanRates(String ratesStr) {
		double rate = 1;
		if (TextUtils.isEmpty(ratesStr)) {
			return rate;
		}
		try {
			rate = Double.parseDouble(ratesStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return rate;
	}

	/**
	 * Applies one text size to every TextView anywhere under the dialog window's decor view.
	 */
	private void setDialogFontSize(Dialog dialog, int size) {
		Window window = dialog.getWindow();
		View view = window.getDecorView();
		setViewFontSize(view, size);
	}

	private void setViewFontSize(View view, int size) {
		// Containers are walked recursively, and only leaf views that are TextViews get resized.
		// The single-argument setTextSize treats size as scaled pixels.
		if (view instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) view;
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = parent.getChildAt(i);
				setViewFontSize(child, size);
			}
		} else {
			if (view instanceof TextView) {
				TextView textview = (TextView) view;
				textview.setTextSize(size);
			}

		}
	}
}
