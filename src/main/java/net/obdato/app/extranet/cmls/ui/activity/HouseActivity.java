/*
 * Shows the house module's main screen: onCreate reads intent and data through the base class
 * hooks, sets the layout, then initViews binds the drawer, a search popup and the menu rows. Only
 * the house_dj row has a click action, which opens AddHouseActivity. The request callbacks log the
 * URL of each request, and on a successful Houses response check isDone and then call
 * isLoadAllComplete.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.request.BvinRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.ui.house.AddHouseActivity;
import net.obdato.app.extranet.cmls.ui.popupWindow.HouseSearchPopupWindow;

/**
 * Typed on Houses, so the base class delivers parsed Houses responses to onRequestSuccess.
 */
public class HouseActivity extends CmlsRequestActivity<Houses>{
	private DrawerLayout drawerLayout;
	private ImageView moreBtn;
	private ImageView searchBtn;
	private TextView cancelSearchBtn;
	private EditText searchField;
	private HouseSearchPopupWindow searchWindow;
	private RelativeLayout houseLayout;
	private RelativeLayout houseSearchBar;
	private RelativeLayout findLayout;
	private RelativeLayout nearlyLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parserIntent();
		initData();
		// The layout is set after parserIntent and initData, so those hooks must not look up
		// views.
		setContentView(R.layout.activity_house);
		initViews();
	}
	
	@Override
	public void parserIntent() {
		super.parserIntent();
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		// The popup is built with this activity but not shown here.
		searchWindow = new HouseSearchPopupWindow(this);
		houseLayout = (RelativeLayout)findViewById(R.id.house_dj);
		findLayout =  (RelativeLayout)findViewById(R.id.find_house_by_map);
		nearlyLayout = (RelativeLayout)findViewById(R.id.nearly_layout);
		houseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the add-house screen without expecting a result back.
				Intent intent = new Intent(HouseActivity.this,AddHouseActivity.class);
				startActivity(intent);
			}
		});
	
		houseSearchBar = (RelativeLayout)findViewById(R.id.search_bar);
		searchField = (EditText)findViewById(R.id.house_search_textbox);

	}
	
	@Override
	public void onRequestStart(Request<Houses> resquest) {
		super.onRequestStart(resquest);
		// The request is cast to BvinRequest to get its debug URL for the log, so every queued
		// request must be that type.
		SimpleLogger.log_e("onRequestStart", ((BvinRequest)resquest).getDebugUrl());
	}

	@Override
	public void onRequestSuccess(Houses result) {
		super.onRequestSuccess(result);
		if (result.isDone()) {
			// The value returned by isLoadAllComplete is not used here.
			result.isLoadAllComplete();
		}
	}

	@Override
	public void onRequestFailure(VolleyError error) {
		super.onRequestFailure(error);		
	}
}
