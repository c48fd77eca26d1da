/*
 * Records a showing for an existing match. The match arrives as the serializable "match" extra,
 * its customer and house ids are shown, and the user picks begin and end times through
 * DatePickerActivity, whose results come back in onActivityResult. addsee checks the inputs and
 * the time order, then sends one GET request through VolleyUtil. The screen closes when the server
 * returns result "1". parserIntent must run before initViews, because initViews reads match, and
 * addsee also depends on the ctx, user and ajaxParams fields that initData sets.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.obdato.app.extranet.cmls.view.DatePickerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.model.MatchBean;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

import org.json.JSONException;

public class SeeOrderActivity extends CmlsRequestActivity<Houses> {
	private EditText et_see_matchtime_begin, et_see_matchtime_end,
			et_see_customerfeedback, et_see_ownfeedback;
	private Context ctx;
	private MatchBean match;
	private User user;
	private Button bt_ok;
	private UrlParams ajaxParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_see_add);
		// initViews dereferences match, so parserIntent has to come first; any exception in
		// initData or initViews goes to onError instead of crashing.
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;

		}
	};

	@Override
	public void parserIntent() {
		super.parserIntent();
		match = (MatchBean) getIntent().getSerializableExtra("match");

	}

	@Override
	public void initData() {
		super.initData();
		setActionBarTitle(true, "带看单");
		try {
			ctx = this;
			// user supplies usersid for both p3 and usersid in addsee.
			user = SharedPrefsUtil.getUser(ctx);
			ajaxParams = new UrlParams();

		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// If any call in this block throws, onError handles it and the fields assigned after that
		// point stay null.
		try {
			((TextView) findViewById(R.id.tv_see_customerid))
					.setText(match.customerid);
			((TextView) findViewById(R.id.tv_see_customername))
					.setText(match.customername);
			((TextView) findViewById(R.id.tv_see_houseid))
					.setText(match.houseid);
			((TextView) findViewById(R.id.tv_see_houseownername))
					.setText(match.ownername);
			et_see_matchtime_begin = (EditText) findViewById(R.id.et_see_matchtime_begin);
			et_see_matchtime_end = (EditText) findViewById(R.id.et_see_matchtime_end);
			et_see_customerfeedback = (EditText) findViewById(R.id.et_see_customerfeedback);
			et_see_ownfeedback = (EditText) findViewById(R.id.et_see_ownfeedback);

			et_see_matchtime_begin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ctx, DatePickerActivity.class);
					i.putExtra("DATE_VALUE",
							et_see_matchtime_begin.getText().toString());
					// The picker gets the same pattern that addsee later parses with, so a value
					// it returns always parses there.
					i.putExtra("DATE_FORMAT", "yyyy-M-d HH:mm");
					// Request code 11 routes the picked value back into the begin field in
					// onActivityResult; 12 does the same for the end field.
					startActivityForResult(i, 11);
				}
			});
			et_see_matchtime_end.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ctx, DatePickerActivity.class);
					i.putExtra("DATE_VALUE",
							et_see_matchtime_end.getText().toString());
					i.putExtra("DATE_FORMAT", "yyyy-M-d HH:mm");
					startActivityForResult(i, 12);
				}
			});

			bt_ok = (Button) findViewById(R.id.bt_match_save);

		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null data Intent is applied, and resultCode is not checked.
		if (data != null) {
			if (requestCode == 11) {
				String value = data.getExtras().getString("SHOW_VALUE");
				et_see_matchtime_begin.setText(value);
			} else if (requestCode == 12) {
				String value = data.getExtras().getString("SHOW_VALUE");
				et_see_matchtime_end.setText(value);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Fields are checked in order: begin, end, customer feedback, owner feedback. The first empty
	 * one shakes and stops the submit. Feedback is trimmed, so whitespace alone counts as empty,
	 * but the time strings are not trimmed.
	 */
	public void addsee(View v) {
		String matchtime_begin = et_see_matchtime_begin.getText().toString();
		String matchtime_end = et_see_matchtime_end.getText().toString();
		if (TextUtils.isEmpty(matchtime_begin)) {
			slightShake(et_see_matchtime_begin);
			return;
		}
		if (TextUtils.isEmpty(matchtime_end)) {
			slightShake(et_see_matchtime_end);
			return;
		}
		if (TextUtils
				.isEmpty(et_see_customerfeedback.getText().toString().trim())) {
			slightShake(et_see_customerfeedback);
			return;
		}
		if (TextUtils.isEmpty(et_see_ownfeedback.getText().toString().trim())) {
			slightShake(et_see_ownfeedback);
			return;
		}

		String matchtime_begin_tmp = "";
		String matchtime_end_tmp = "";
		try {
			// Picked times are parsed as "yyyy-M-d HH:mm" and re-emitted with hyphens only, so a
			// time ending "14:30" is sent ending "-14-30".
			SimpleDateFormat ad = new SimpleDateFormat("yyyy-M-d HH:mm");
			Date dd = ad.parse(matchtime_begin);
			// match.reservationdate must use the same pattern; otherwise ParseException reaches
			// onError and nothing is sent.
			Date ddmatch = ad.parse(match.reservationdate);

			SimpleDateFormat adf = new SimpleDateFormat("yyyy-M-d-HH-mm");
			matchtime_begin_tmp = adf.format(dd);
			Date dd1 = ad.parse(matchtime_end);
			matchtime_end_tmp = adf.format(dd1);

			// before() is strict, so a begin equal to the reservation time passes, and an end
			// equal to the begin also passes.
			if (dd.before(ddmatch)) {
				Toast.makeText(ctx, "带看时间不能早于约看时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (dd1.before(dd)) {
				Toast.makeText(ctx, "带看结束时间不能早于开始时间", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} catch (ParseException e) {
			onError(e);
			return;
		}

		// The single UrlParams instance is reused on every tap, so clearing it drops values from
		// an earlier attempt.
		ajaxParams.clear();
		ajaxParams.put("app_id", Config.app_id);
		// p0 match id
		ajaxParams.put("p0", match.matchid);
		// p1 house id
		ajaxParams.put("p1", match.houseid);
		// p2 customer id
		ajaxParams.put("p2", match.customerid);
		// user
		ajaxParams.put("p3", user.usersid);

		// p6 begin date
		ajaxParams.put("p6", matchtime_begin_tmp);
		// p7 end date
		ajaxParams.put("p7", matchtime_end_tmp);
		// p8 customer feedback
		ajaxParams.put("p8", et_see_customerfeedback.getText().toString()
				.trim());
		// p9 house feedback
		ajaxParams.put("p9", et_see_ownfeedback.getText().toString().trim());

		ajaxParams.put("usersid", user.usersid);
		ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
		ajaxParams.put("system", "android");
		// The key is an MD5 over a fixed prefix followed by app_id, the IMEI and the match id, the
		// same values sent as app_id, phonemark and p0.
		String key = MD5
				.getMD5("APP_KEY_PLACEHOLDER"
						+ Config.app_id + BvinApp.getInstance().getIMEI() + match.matchid);
		ajaxParams.put("key", key);
		// All parameters, feedback text included, travel in the query string of the request URL.
		String reqUrl = UrlParams.getUrlWithQueryString(
				Config.BASEURL_MATCH_SHOWING_ADD, ajaxParams);
		Debuger.log_e("reqUrl:", reqUrl);
		VolleyUtil.getData(true, reqUrl, null, ctx, true,
				new VolleyUtil.response() {

					@Override
					public void onComplete(String data) {

						// An empty response is ignored, and onFailed below does nothing, so the
						// screen simply stays open in both cases.
						if (!TextUtils.isEmpty(data)) {
							try {
								OAJSONObject jobj = new OAJSONObject(data,
										SeeOrderActivity.this);
								// If "value" is missing, the resulting JSONException goes to
								// onError before the result is checked.
								jobj.getString("value");
								// Only result "1" counts as success and closes the activity; any
								// other result shows the server's error text as a toast.
								if ("1".equals(jobj
										.getResult())) {
									Toast.makeText(
											ctx,
											"带看成功",
											Toast.LENGTH_SHORT).show();
									SeeOrderActivity.this.finish();
								} else {
									jobj.sendErrorStrByToast();
								}

							} catch (JSONException e) {
								onError(e);
							}
						}

					}

					@Override
					public void onFailed() {
					}
				});

	}

	/**
	 * A null view is skipped; the animation loads with ctx, so initData must have run.
	 */
	private void slightShake(View mobHintMail) {
		if (null != mobHintMail) {
			Animation cycleAnim = AnimationUtils.loadAnimation(ctx,
					R.anim.slight_horizontal_shake);
			mobHintMail.startAnimation(cycleAnim);
		}
	}
}
