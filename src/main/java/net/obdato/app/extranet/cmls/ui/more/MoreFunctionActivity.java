/*
 * Hosts one fragment in R.id.llHR, chosen by the integer "position" extra: 0 shows the agreement
 * list, 1 the notification list, 2 the peer directory, and 100 a notification detail that receives
 * the "JNotification" extra as an argument. Any other value adds nothing. parserIntent must run
 * before initData, because initData switches on position. onNewIntent reads the new extras, calls
 * ResourceData.clearData and swaps the fragment again.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.model.JNotification;
import net.obdato.app.extranet.cmls.ui.fragment.AgreementListFragment;

public class MoreFunctionActivity extends CmlsRequestActivity<String> {

	private ImageView ibBack;

	/**
	 * Defaults to 0, so an intent without "position" opens the agreement list.
	 */
	private int position = 0;
	private JNotification jNotification;

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are parsed first because initData, called below, reads position and
		// jNotification.
		parserIntent();
		setContentView(R.layout.activity_hr);
		initViews();
		initData();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		if (getIntent().hasExtra("position")) {
			position = getIntent().getIntExtra("position", 0);
		}
		if (getIntent().hasExtra("JNotification")) {
			jNotification = new JNotification();
			jNotification = (JNotification) getIntent().getSerializableExtra(
					"JNotification");
		}

	}

	@Override
	public void initData() {
		super.initData();
		switch (position) {
		case 0:
			AgreementListFragment agreementList = new AgreementListFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.llHR, agreementList).commit();
			break;
		case 1:
			SystemNotificationFragment systemNotificationFragment = new SystemNotificationFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.llHR, systemNotificationFragment, "通知").commit();
			break;
		case 2:
			PeerDirectoryFragment peerDirectoryFragment = new PeerDirectoryFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.llHR, peerDirectoryFragment, "同行").commit();
			break;
		// The detail fragment gets the notification through its arguments under the same
		// "JNotification" key.
		case 100:
			SystemNotificationDetail systemNotificationDetail = new SystemNotificationDetail();
			Bundle args = new Bundle();
			args.putSerializable("JNotification", jNotification);
			systemNotificationDetail.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.llHR, systemNotificationDetail, "通知").commit();
			break;
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra keeps the previous value; for example, a new intent without "position"
		// shows the last chosen fragment again.
		if (intent.hasExtra("position")) {
			position = intent.getIntExtra("position", 0);
		}
		if (intent.hasExtra("JNotification")) {
			jNotification = new JNotification();
			jNotification = (JNotification) intent.getSerializableExtra(
					"JNotification");
		}
		ResourceData.clearData();
		initData();
	}
}
