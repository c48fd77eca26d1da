/*
 * Shows one viewing appointment passed in as the "match" extra. The underlined customer id opens
 * CustomerDetailActivity and the house id opens HouseDetailActivity. A save button opens
 * SeeOrderActivity with the same bean, except when the showing status contains "带看中", which hides
 * the button.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.MatchBean;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerDetailActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseDetailActivity;
import net.obdato.app.extranet.cmls.ui.activity.SeeOrderActivity;

/**
 * 我的约看项目详情
 */
public class PersonMatchDetailActivity extends BaseActivity {

	/**
	 * Set to this in initData and used by the click listeners to start activities.
	 */
	private Context ctx;
	UrlParams mUrlParams;
	private User user;
	private MatchBean match;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_detail);
		// parserIntent and initData must run before initViews, which reads match and uses ctx in
		// its listeners.
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		// A missing extra leaves match null. initViews then throws, and onError handles it.
		match = (MatchBean) getIntent().getSerializableExtra("match");

	}

	@Override
	public void initData() {
		super.initData();
		setActionBarTitle(true, "约看详情");
		try {
			ctx = this;
			user = SharedPrefsUtil.getUser(ctx);
			mUrlParams = new UrlParams();
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// Any failure here stops the rest of the setup, so later listeners may not be attached.
		try {
			((TextView) findViewById(R.id.tv_match_customerid)).setText(Html.fromHtml("<u>" + match.customerid + "</u>"));
			((TextView) findViewById(R.id.tv_match_customername)).setText(match.customername);
			((TextView) findViewById(R.id.tv_match_houseid)).setText(Html.fromHtml("<u>" + match.houseid + "</u>"));
			((TextView) findViewById(R.id.tv_match_housemastername)).setText(match.ownername);
			((TextView) findViewById(R.id.tv_match_xiaoquname)).setText(match.conmmunityname);
			((TextView) findViewById(R.id.tv_match_houseseenumber)).setText(match.showingsnum);
			((TextView) findViewById(R.id.tv_match_housematchstate)).setText(match.reservationstatus);
			((TextView) findViewById(R.id.tv_match_housestate)).setText(match.showingsstatus);
			((TextView) findViewById(R.id.tv_match_housematchtime)).setText(match.reservationdate);

			final Button bt_match_save = (Button) findViewById(R.id.bt_match_save);
			// A null showingsstatus throws at this check, so neither the button nor the id links
			// get their listeners.
			if (match.showingsstatus.contains("带看中")) {
				bt_match_save.setVisibility(View.GONE);
			} else {
				bt_match_save.setVisibility(View.VISIBLE);
				bt_match_save.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, SeeOrderActivity.class);
						// Passes the same bean on unchanged, as a Serializable extra.
						intent.putExtra("match", match);
						startActivity(intent);
					}
				});
			}
			((TextView) findViewById(R.id.tv_match_customerid)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx,CustomerDetailActivity.class);
					intent.putExtra("customerId", match.customerid);
					ctx.startActivity(intent);
				}
			});
			((TextView) findViewById(R.id.tv_match_houseid)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, HouseDetailActivity.class);
					intent.putExtra("houseId", match.houseid);
					ctx.startActivity(intent);
				}
			});
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
