/*
 * Picks a customer screen from the launch extras and hosts it. parserIntent reads the function
 * type, customer id and atype, then initData puts the matching fragment into the llHR container,
 * passing the id and atype as arguments. FOLLOWUP shows the follow-up list and ADDFOLLOWUP the
 * add-follow-up form; CUSTOMERTOSEE adds no fragment.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.os.Bundle;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;

public class CustomerFunctionActivity extends CmlsRequestActivity {
	/**
	 * These defaults apply when the matching extra is absent, so a bare launch shows the follow-up
	 * list for an empty customer id.
	 */
	private CUSTOMERFUNCTION CURtype=CUSTOMERFUNCTION.FOLLOWUP;
	private String CustomerID="";
	private String atype="";
	@Override
	public void initViews() {
		super.initViews();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, which branches on CURtype and copies CustomerID and atype into
		// the fragment arguments.
		parserIntent();
		setContentView(R.layout.activity_hr);
		initViews();
		initData();
	}
	public static enum CUSTOMERFUNCTION{
		FOLLOWUP,
		CUSTOMERTOSEE,
		ADDFOLLOWUP
		
	}
	
	@Override
	public void parserIntent() {
		super.parserIntent();
		if(getIntent().hasExtra("functiontype")){
			// The extra must be a CUSTOMERFUNCTION value (enums are Serializable); any other type
			// makes this cast throw ClassCastException.
			CURtype=(CUSTOMERFUNCTION) getIntent().getSerializableExtra("functiontype");
		}
		if(getIntent().hasExtra("customerid")){
			CustomerID=getIntent().getStringExtra("customerid");
		}
		if(getIntent().hasExtra("atype")){
			atype=getIntent().getStringExtra("atype");
		}
		
	}
	

	@Override
	public void initData() {
		super.initData();
		
		if(CURtype==CUSTOMERFUNCTION.FOLLOWUP){
			CusomerFollowupListFragment cusomerFollowupFragment=new CusomerFollowupListFragment();
			Bundle args=new Bundle();
			args.putString("customerid", CustomerID);
			args.putString("atype", atype);
			cusomerFollowupFragment.setArguments(args);
			// replace removes whatever fragment already sits in llHR, so only one customer screen
			// is shown at a time.
			getSupportFragmentManager().beginTransaction().replace(R.id.llHR, cusomerFollowupFragment).commit();		
			}
		else{
			if(CURtype==CUSTOMERFUNCTION.CUSTOMERTOSEE){
			}else{
				if(CURtype==CUSTOMERFUNCTION.ADDFOLLOWUP){
					CustomerAddFollowupFragment customerAddFollowupFragment=new CustomerAddFollowupFragment();
					Bundle args=new Bundle();
					args.putString("customerid", CustomerID);
					args.putString("atype", atype);
					customerAddFollowupFragment.setArguments(args);
					getSupportFragmentManager().beginTransaction().replace(R.id.llHR, customerAddFollowupFragment).commit();	
				}else{
					
				}
				
			}
		}
	}
	
	
}
