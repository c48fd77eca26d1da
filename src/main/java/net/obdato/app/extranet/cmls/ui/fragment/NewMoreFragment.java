/*
 * Shows the "more" menu page, which has five rows. The fragment itself listens to all five rows,
 * and onClick picks the target activity by view id. Three of the rows add a position extra to
 * their intent.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.talretia.lib.app.WiseFragment;

import com.zbar.lib.CaptureActivity;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;
import net.obdato.app.extranet.cmls.ui.more.CalC_Activity;
import net.obdato.app.extranet.cmls.ui.more.ManAddUserActivity;
import net.obdato.app.extranet.cmls.ui.more.MoreFunctionActivity;

/**
 * 更多
 *
 */
public class NewMoreFragment extends WiseFragment implements View.OnClickListener{

	private View view;
	private RelativeLayout payment,notify,contract,tools,scan;

	public NewMoreFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the container.
		view = inflater.inflate(R.layout.new_more_fragment, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initView(View view){
		payment=(RelativeLayout)view.findViewById(R.id.more_payment);
		notify=(RelativeLayout)view.findViewById(R.id.more_notify);
		contract=(RelativeLayout)view.findViewById(R.id.more_contract);
		tools=(RelativeLayout)view.findViewById(R.id.more_tools);
		scan=(RelativeLayout)view.findViewById(R.id.more_scan);
		
		payment.setOnClickListener(this);
		notify.setOnClickListener(this);
		contract.setOnClickListener(this);
		tools.setOnClickListener(this);
		scan.setOnClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu before the base call, so items already in it are not shown while this
		// page is active.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 开始扫描
	 */
	private void startScan() {
		// Opens the scan screen from the zbar library.
		startActivity(new Intent(getActivity(), CaptureActivity.class));
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		Intent paymentIntent,notifyIntent;
		switch (id) {
		case R.id.more_payment:
			paymentIntent=new Intent(getActivity(),AgreementListActivity.class);
			// ResourceData's clearData is called before the agreement list opens.
			ResourceData.clearData();
			// The position extras (0, 1 and 4) are sent for payment, notify and tools; the
			// contract and scan rows send none.
			paymentIntent.putExtra("position", 0);
			startActivity(paymentIntent);
			break;
		case R.id.more_notify: 
			notifyIntent=new Intent(getActivity(),MoreFunctionActivity.class);
			notifyIntent.putExtra("position", 1);
			startActivity(notifyIntent);
			break;
		case R.id.more_contract:
			startActivity(new Intent(getActivity(), ManAddUserActivity.class));
			break;
		case R.id.more_tools:
			Intent toolsIntent=new Intent(getActivity(),CalC_Activity.class);
			toolsIntent.putExtra("position", 4);
			startActivity(toolsIntent);
			break;
		case R.id.more_scan:
			startScan();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
		
	}
}
