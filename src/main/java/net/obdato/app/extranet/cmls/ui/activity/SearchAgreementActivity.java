/*
 * Collects contract search criteria and hands them to AgreementListActivity through static
 * ResourceData fields rather than intent extras. onCreate clears ResourceData via parserIntent,
 * sets the layout, then initViews sets the title and calls initView to bind the inputs and default
 * the date range to today. Tapping the date field opens a range picker whose result goes into
 * submitTime's text and ResourceData.p20/p21. The search menu item runs setQueryData, which copies
 * the text fields and splits submitTime's text into start and end dates; the back button clears
 * ResourceData instead. getSearchData builds a separate key-value map from the agreementNO to
 * shopName fields.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talretia.lib.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.dialog.DatePickerFragment;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.ui.more.AgreementListActivity;
import android.widget.DatePicker;

/**
 * 合同搜索
 * 
 */
public class SearchAgreementActivity extends CmlsRequestActivity<Houses> implements View.OnClickListener{
	private EditText agreementNO;
	private EditText houseNO;
	private EditText buyyerName;
	private EditText sellerName;
	private EditText shopName;
	private ImageView ivBack;
	private String djDateStart;
	private String djDateEnd;
	private EditText agreementNumber;
	private EditText houseNumber;
	private EditText purchaserName;
	private EditText sellName;
	private EditText turnoverShop;
	private TextView submitTime;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// parserIntent clears ResourceData before anything else, so every opening starts with
		// empty criteria; initViews comes after setContentView because it looks up views from that
		// layout.
		parserIntent();
		initData();
		setContentView(R.layout.agreement_search);
		initViews();
	}
	
    /**
     * Start and end both default to today; Calendar.MONTH is zero-based, which is why the picker
     * callback adds 1 before formatting.
     */
    private void initView() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);
        
        agreementNumber = (EditText) findViewById(R.id.agreement_number);
        houseNumber = (EditText) findViewById(R.id.house_number);
        purchaserName = (EditText) findViewById(R.id.purchaser_name);
        sellName = (EditText) findViewById(R.id.sell_name);
        turnoverShop = (EditText) findViewById(R.id.turnover_shop);
        submitTime = (TextView) findViewById(R.id.submit_time);
        ivBack=(ImageView)findViewById(R.id.home);
        submitTime.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_house_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    // 提交时间
    private void initDjDate() {
        // The picker is seeded with the last chosen range, so reopening it shows the previous
        // selection.
        new DatePickerFragment.Builder(getSupportFragmentManager(),
                new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void onReset() {
                        // The local strings and submitTime's text are reset;
                        // ResourceData.p20/p21 keep their earlier values.
                        djDateStart = "";
                        djDateEnd = "";
                        submitTime.setText("");
                    }
                    
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth, int endyear, int endmonthOfYear, int enddayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        mEndYear = endyear;
                        mEndMonth = endmonthOfYear;
                        mEndDay = enddayOfMonth;
                        // monthOfYear is zero-based, so it is shifted by 1 before being written
                        // into the text.
                        StringBuilder builder = new StringBuilder().append(mYear)
                        		.append("-").append(StringUtils.AddZero(mMonth + 1))
                        		.append("-").append(StringUtils.AddZero(mDay)).append("");
                        StringBuilder endBuilder = new StringBuilder().append(mEndYear)
                        		.append("-").append(StringUtils.AddZero(mEndMonth + 1))
                        		.append("-").append(StringUtils.AddZero(mEndDay))
                        		.append("");
                        // The "至" separator joining start and end is what setQueryData later
                        // splits on.
                        String textDate = builder.toString() + "至" + endBuilder.toString();
                        // The ResourceData copies drop the dashes, unlike djDateStart and
                        // djDateEnd, which keep them.
                        ResourceData.p20 = builder.toString().replace("-", "");
                        Log.e("time", ResourceData.p20);
                        ResourceData.p21 = endBuilder.toString().replace("-", "");
                        Log.e("time", ResourceData.p21);
                        submitTime.setText(textDate);
                        submitTime.setTextColor(Color.BLACK);
                        djDateStart = builder.toString();
                        djDateEnd = endBuilder.toString();
                    }
                }, mYear, mMonth, mDay,mEndYear,mEndMonth,mEndDay).setTitle("选择提交日期").show();
    }
    
	/**
	 * Only trimmed, non-empty values are added under the request keys, so a form with every field
	 * blank gives an empty map.
	 */
	public Map<String, Object> getSearchData() {
		Map<String, Object> map = new HashMap<String, Object>();
		String agreementNO_value = agreementNO.getText().toString().trim();
		if(!"".equalsIgnoreCase(agreementNO_value)) {
			map.put("BargainCode", agreementNO_value);
		}
		
		String houseNO_value = houseNO.getText().toString().trim();
		if(!"".equalsIgnoreCase(houseNO_value)) {
			map.put("shi_id", houseNO_value);
		}
		
		String bName = buyyerName.getText().toString().trim();
		if(!"".equalsIgnoreCase(bName)) {
			map.put("bName", bName);
		}
		
		String sName = sellerName.getText().toString().trim();
		if(!"".equalsIgnoreCase(sName)) {
			map.put("SName", sName);
		}
		
		String shop = shopName.getText().toString().trim();
		if(!"".equalsIgnoreCase(shop)) {
			map.put("OrgName", shop);
		}
		
		return map;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
        // The criteria reach AgreementListActivity through the static ResourceData, not the intent.
        if (item.getItemId() == R.id.action_search) {
        	setQueryData();
        	Intent intent = new Intent(this, AgreementListActivity.class);
			intent.putExtra("position", 0);
			startActivity(intent);
			// finish removes this screen from the back stack, so back from the list does not
			// return here.
			finish();
        }
        return super.onOptionsItemSelected(item);
    }
	
	/**
	 * Text fields are copied as typed, untrimmed and even when empty; the date range is written
	 * only when submitTime has text, otherwise the values clearData left stay in place.
	 */
	private void setQueryData() {
		ResourceData.agreementNumber = agreementNumber.getText().toString();
		ResourceData.houseNumber = houseNumber.getText().toString();
		ResourceData.purchaserName = purchaserName.getText().toString();
		ResourceData.sellName = sellName.getText().toString();
		ResourceData.turnoverShop = turnoverShop.getText().toString();
		String submitData = submitTime.getText().toString();
		if(!TextUtils.isEmpty(submitData)) {
			// Index 0 is the text before "至" and index 1 the text after, each with its dashes
			// removed.
			String submitStartData = submitData.split("至")[0].replace("-", "");
			String submitEndData = submitData.split("至")[1].replace("-", "");
			ResourceData.submitStartData = submitStartData;
			ResourceData.submitEndData = submitEndData;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void parserIntent() {
		// Clearing runs before the superclass's own intent parsing.
		ResourceData.clearData();
		super.parserIntent();
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "合同搜索");
		initView();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home://返回
			// Back discards the criteria, unlike search, before returning to AgreementListActivity.
			ResourceData.clearData();
			Intent intent = new Intent(this, AgreementListActivity.class);
			intent.putExtra("position", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.submit_time:
			// Opens the range picker; its callback, not this call, updates submitTime and
			// ResourceData.
			initDjDate();
			break;
		default:
			break;
		}
	}
}
