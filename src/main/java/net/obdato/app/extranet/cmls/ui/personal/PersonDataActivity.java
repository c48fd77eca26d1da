/*
 * Shows one user's counts over a range of months: listings, clients, viewings and closed deals,
 * each split into buy/sell and rental. initData fills both range fields with the current year and
 * month and fires the first query. Tapping either field opens DatePickerActivity; its result
 * rewrites that field and the matching query year and month, then queries again. startGetData
 * sends the range with a signed key, and handlerResult writes the parsed numbers into the text
 * views. The four query strings are the state shared between picker results and each request.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.StringUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.DatePickerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人数据
 * 
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields show the range as "year-month"; their text is split to derive the query fields,
	 * and tapping them opens the picker.
	 */
	private EditText ev_start_time, ev_end_time;

	// 接口参数
	private String userId = "";
	/**
	 * The query bounds are kept as strings, exactly as split from the field text, and stay empty
	 * until the first successful split.
	 */
	private String queryStartYear = "";
	private String queryStartMonth = "";
	private String queryEndYear = "";
	private String queryEndMonth = "";

	private TextView tv_Chengjiao_Rent, tv_Chengjiao_Deal, tv_House_Rent,
			tv_House_Deal, tv_Customer_Rent, tv_Customer_Deal, tv_Look_Rent,
			tv_Look_Deal,tv_rentHouse,tv_denlHouse,tv_rentCustomer,tv_dealCustomer;

	private int myfollow1, myfollow2, myfollow3, myfollow4, houses1, houses2,
			customers1, customers2, deail1, deail2, look1, look2;

	private Intent intent;
	private String hint;
	private RelativeLayout startTime;
	private RelativeLayout endTime;
	private int mEndYear;
	private int mfollowYear;
	private int mfollowMonth;
	private int mfollowDay;
	private String _followstartTime = "";
	private String _followendTime = "";
	private int mfollowEndYear;
	private int mfollowEndMonth;
	private int mfollowEndDay;

	private StringBuilder sb;
	private String starMonth;// 开始时间
	private String endMonth;// 结束时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_statistics);
		// initViews must run before initData, because initData writes into ev_start_time and
		// ev_end_time and its query fills the text views.
		parserIntent();
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		super.initViews();

		setActionBarTitle(true, "个人统计");
		tv_rentHouse=(TextView)findViewById(R.id.tv_rentHouse);
		tv_denlHouse=(TextView)findViewById(R.id.tv_dealHouse);
		tv_rentCustomer=(TextView)findViewById(R.id.tv_rentCustomer);
		tv_dealCustomer=(TextView)findViewById(R.id.tv_dealCustomer);
		
		tv_House_Rent = (TextView)findViewById(R.id.tv_House_Rent);
		tv_House_Deal = (TextView)findViewById(R.id.tv_House_Deal);
		tv_Customer_Rent =(TextView) findViewById(R.id.tv_Customer_Rent);
		tv_Customer_Deal = (TextView) findViewById(R.id.tv_Customer_Deal);

		tv_Look_Rent = (TextView) findViewById(R.id.tv_Look_Rent);
		tv_Look_Deal = (TextView) findViewById(R.id.tv_Look_Deal);
		tv_Chengjiao_Rent = (TextView) findViewById(R.id.tv_Chengjiao_Rent);
		tv_Chengjiao_Deal = (TextView) findViewById(R.id.tv_Chengjiao_Deal);

		startTime = (RelativeLayout) findViewById(R.id.rl_start_time);
		endTime = (RelativeLayout) findViewById(R.id.rl_end_time);

		ev_start_time = (EditText) findViewById(R.id.ev_start_time);
		ev_end_time = (EditText) findViewById(R.id.ev_end_time);
		ev_start_time.setOnClickListener(this);
		ev_end_time.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		ctx = this;
		user = SharedPrefsUtil.getUser(ctx);
		// If no user is stored, userId stays "" and the query is still sent with an empty id.
		if (user != null) {
			userId = user.usersid;
		}
		mUrlParams = new UrlParams();

		Calendar c = Calendar.getInstance();// 获取时间
		mEndYear = c.get(Calendar.YEAR);// 获取当前年份
		mfollowYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is why one is added below: index 0 (January) becomes
		// 1 before it is passed to StringUtils.AddZero.
		mfollowMonth = c.get(Calendar.MONTH);// 获取当前月份
		mfollowDay = c.get(Calendar.DAY_OF_MONTH);// 获取日
		mfollowEndYear = c.get(Calendar.YEAR);
		mfollowEndMonth = c.get(Calendar.MONTH);// 获取当前月份
		mfollowEndDay = c.get(Calendar.DAY_OF_MONTH);// 获取日
		starMonth = StringUtils.AddZero(mfollowMonth + 1);
		endMonth = StringUtils.AddZero(mfollowMonth + 1);
		// Both fields start with the same current year and month, so the first query covers only
		// the current month.
		sb = new StringBuilder().append(mfollowYear).append("-").append(starMonth);
		ev_start_time.setText(sb.toString());
		ev_end_time.setText(sb.toString());

		// The text is read back and split on "-": "year-month" gives two parts, year first and
		// month second. Fewer than two parts returns without querying.
		String startTime = ev_start_time.getText().toString().trim();
		String[] startTimes = startTime.split("-");
		if (startTimes.length < 2) {
			return;
		}
		queryStartYear = startTimes[0];
		queryStartMonth = startTimes[1];

		String endTime = ev_end_time.getText().toString().trim();
		String[] endTimes = endTime.split("-");
		if (endTimes.length < 2) {
			return;
		}
		queryEndYear = endTimes[0];
		queryEndMonth = endTimes[1];
		startGetData();

	}
	@Override
	protected void startGetData() {
		super.startGetData();
		try {
			// Without a network connection, nothing else happens in this method.
			if (AppUtils.checkNetWork(ctx)) {
				// Clearing first keeps values from an earlier query from carrying into this one.
				mUrlParams.clear();
				String params = Keys.app_id + userId;
				// The key is the MD5 of a fixed prefix, app_id and userId only; the date
				// parameters are not part of the signature.
				mUrlParams.put("key", MD5.getMD5("YOUR_MOBILE_KEY" + params));
				mUrlParams.put("app_id", Keys.app_id);
				// p0 to p4 are, in order, the user id, start year, start month, end year and end
				// month.
				mUrlParams.put("p0", userId);
				mUrlParams.put("p1", queryStartYear);
				mUrlParams.put("p2", queryStartMonth);
				mUrlParams.put("p3", queryEndYear);
				mUrlParams.put("p4", queryEndMonth);
				mUrlParams.put("phonemark", "android");
				// Every parameter goes into the query string, which is why no map is passed to
				// getData.
				String reqUrl = UrlParams.getUrlWithQueryString(
						URLs.BASEUER_MY_GETMYCOUNT, mUrlParams);

				Log.e("reqUrl:", reqUrl);
				VolleyUtil.getData(true, reqUrl, null, ctx, true,
						new VolleyUtil.response() {
							@Override
							public void onComplete(String response) {
								handlerResult(response);
							}

							@Override
							public void onFailed() {
							}
						});
			}
		} catch (Exception e) {
			onError(e);
		}
	}


	private void handlerResult(String string) {
		// An empty response is ignored. Otherwise result must be "1", and the "value" field is
		// JSON text that is parsed a second time into bjObject.
		if (!TextUtils.isEmpty(string)) {
			OAJSONObject object;
			try {
				object = new OAJSONObject(string, ctx);
				String value = object.getString("value");

				if ("1".equals(object.getResult())) {
					JSONObject bjObject = new JSONObject(value);
					// Each count arrives as a string and is converted to an int before display.
					myfollow1 = Integer
							.parseInt(bjObject.getString("myfollow1"));
					myfollow2 = Integer
							.parseInt(bjObject.getString("myfollow2"));
					myfollow3 = Integer
							.parseInt(bjObject.getString("myfollow3"));
					myfollow4 = Integer
							.parseInt(bjObject.getString("myfollow4"));

					houses1 = Integer.parseInt(bjObject.getString("houses1"));
					houses2 = Integer.parseInt(bjObject.getString("houses2"));
					customers1 = Integer.parseInt(bjObject
							.getString("customers1"));
					customers2 = Integer.parseInt(bjObject
							.getString("customers2"));

					deail1 = Integer.parseInt(bjObject.getString("deail1"));
					deail2 = Integer.parseInt(bjObject.getString("deail2"));
					look1 = Integer.parseInt(bjObject.getString("look1"));
					look2 = Integer.parseInt(bjObject.getString("look2"));
					

					// Fields ending in 2 fill the buy/sell labels and fields ending in 1 fill the
					// rental labels. For example, myfollow2 goes into tv_rentHouse as 买卖房源, and
					// myfollow1 goes into tv_denlHouse as 租赁房源.
					tv_rentHouse.setText("买卖房源: "+myfollow2);
					tv_denlHouse.setText("租赁房源: "+myfollow1);
					tv_rentCustomer.setText("买卖客源: "+myfollow4);
					tv_dealCustomer.setText("租赁客源: "+myfollow3);
					
					tv_House_Rent.setText("买卖: "+houses2);
					tv_House_Deal.setText("租赁: "+houses1);

					tv_Customer_Rent.setText("买卖: "+customers2);
					tv_Customer_Deal.setText("租赁: "+customers1);

					tv_Look_Rent.setText("买卖: "+look2);
					tv_Look_Deal.setText("租赁: "+look1);

					tv_Chengjiao_Rent.setText("买卖: "+deail2);
					tv_Chengjiao_Deal.setText("租赁: "+deail1);
				}
			} catch (JSONException e1) {
				onError(e1);
			}

		}
	}


	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		// Request code 11 marks the start field and 12 the end field, and onActivityResult uses
		// them to pick which field to update. The current text is passed as DATE_VALUE with the
		// format "yyyy-M", so the picker works with an unpadded month.
		case R.id.ev_start_time:
			intent = new Intent(ctx, DatePickerActivity.class);
			intent.putExtra("DATE_VALUE", ev_start_time.getText().toString());
			intent.putExtra("DATE_FORMAT", "yyyy-M");
			startActivityForResult(intent, 11);
			break;
		case R.id.ev_end_time:
			intent = new Intent(ctx, DatePickerActivity.class);
			intent.putExtra("DATE_VALUE", ev_end_time.getText().toString());
			intent.putExtra("DATE_FORMAT", "yyyy-M");
			startActivityForResult(intent, 12);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data intent changes nothing, and the super call still runs.
		if (data != null) {
			if (requestCode == 11) {
				// SHOW_VALUE replaces the field text. An empty value, or one without "-", leaves
				// the query fields unchanged and skips the request.
				String value = data.getExtras().getString("SHOW_VALUE");
				ev_start_time.setText(value);
				String startTime = ev_start_time.getText().toString().trim();
				if (TextUtils.isEmpty(startTime))
					return;
				String[] startTimes = startTime.split("-");
				if (startTimes.length < 2) {
					return;
				}
				queryStartYear = startTimes[0];
				queryStartMonth = startTimes[1];
				// Only the start bounds change; the end bounds keep their earlier values, so each
				// pick queries again with the other bound as it was.
				startGetData();

			} else if (requestCode == 12) {
				String value = data.getExtras().getString("SHOW_VALUE");
				ev_end_time.setText(value);
				String endTime = ev_end_time.getText().toString().trim();
				if (TextUtils.isEmpty(endTime))
					return;
				String[] endTimes = endTime.split("-");
				if (endTimes.length < 2) {
					return;
				}
				// This mirrors the start case: only the end bounds change before the query is sent
				// again.
				queryEndYear = endTimes[0];
				queryEndMonth = endTimes[1];
				startGetData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
