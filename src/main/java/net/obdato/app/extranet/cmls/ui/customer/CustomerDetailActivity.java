/*
 * Shows the detail record of one customer. onCreate reads the customer id from the launching
 * intent, creates the URL parameter holder, binds the views and then requests the record through
 * VolleyUtil. handlerResult parses the JSON reply and turns coded fields into display labels,
 * falling back to "暂无" for many empty fields. It also stores values such as customertype, userName
 * and phoneNumber in fields, which the follow-up, call and match handlers read when clicked.
 * initData must run before startGetData, which uses mUrlParams, and initViews must run before any
 * reply arrives, because handlerResult writes into the bound views.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.activity.MatchOrderActivity;

import org.json.JSONObject;

/**
 * 客源详情
 * 
 */
public class CustomerDetailActivity extends BaseActivity {
	/**
	 * A reload happens only when a returning activity matches both this request code and
	 * RESULT_CODE; any other pair is ignored.
	 */
	private static final int REQUEST_CODE = 0x111;
	private static final int RESULT_CODE = 0x222;
	/**
	 * Read from the intent extra "customerId" and used as the action bar title, as a suffix of the
	 * detail URL and as the "customerid" extra passed to other screens; if the extra is missing,
	 * the title and URL carry the text "null".
	 */
	private String CustomerID;
	/**
	 * Filled only by handlerResult, so it stays null until the first successful reply; a follow-up
	 * or match click made before that passes null.
	 */
	private String customertype;
	private String userName;
	private TextView tv_cuName;
	private TextView tv_cuEffective;
	private TextView tv_cuType;
	private TextView tv_cuSex;
	private TextView tv_cuPay;
	private TextView tv_cuLive;
	private TextView tv_cuAddress;
	private TextView tv_cuUse;
	private TextView tv_cuArea;
	private TextView tv_cuAcreage;
	private TextView tv_cuTime;
	private TextView tv_cuFixment;
	private TextView tv_cuFloor;
	private TextView tv_cuApartment;
	private TextView tv_cuNeedPrice;
	private TextView tv_cuClassify;
	private TextView tv_cuLevel;
	private TextView tv_cuAge;
	private TextView tv_watchnum;
	private View ll_followup;
	private View ll_tosee;
	private View ll_call;
	private String houseUser;
	private String phoneNumber;
	private String userAddress;
	private String watchhousetimes;
	private String registershop;
	private String register;
	private String bookingtime;
	private String belongshop;
	private String belongshopgroup;
	private TextView tv_registershop;
	private TextView tv_register;
	private TextView tv_bookingtime;
	private TextView tv_belongshop1;
	private TextView tv_unitname;
	private TextView tv_belongshopgroup;
	private String unitname;

	// 是否带看过
	private String finalassessmentid;
	private TextView tv_cuShopmalepassenger;
	private TextView tv_cuOrigin;

	/**
	 * The call order matters: parserIntent supplies CustomerID, initData creates ctx and
	 * mUrlParams, and initViews binds every view that handlerResult later fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detail);
		parserIntent();
		initData();
		initViews();
		startGetData();
		
		// Records one analytics event each time the screen is created.
		MobclickAgent.onEvent(ctx, "customer_detail");
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		CustomerID = getIntent().getStringExtra("customerId");
	}

	@Override
	public void initData() {
		super.initData();
		try {
			// ctx must be set here, because startGetData, handlerResult and callDial all use it as
			// their context.
			ctx = this;
			mUrlParams = new UrlParams();
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		try {
			// The title is the raw customer id, not the name, because the name is known only after
			// the reply.
			setActionBarTitle(true, CustomerID);
			tv_cuName = (TextView) findViewById(R.id.tv_cuName);
			tv_cuEffective = (TextView) findViewById(R.id.tv_cuEffective);
			tv_cuType = (TextView) findViewById(R.id.tv_cuType);
			tv_cuSex = (TextView) findViewById(R.id.tv_cuSex);
			tv_cuPay = (TextView) findViewById(R.id.tv_cuPay);
			tv_cuLive = (TextView) findViewById(R.id.tv_cuLive);
			tv_cuAddress = (TextView) findViewById(R.id.tv_cuAddress);
			tv_cuUse = (TextView) findViewById(R.id.tv_cuUse);
			tv_cuArea = (TextView) findViewById(R.id.tv_cuArea);
			tv_cuAcreage = (TextView) findViewById(R.id.tv_cuAcreage);
			tv_cuTime = (TextView) findViewById(R.id.tv_cuTime);
			tv_cuFixment = (TextView) findViewById(R.id.tv_cuFixment);
			tv_cuFloor = (TextView) findViewById(R.id.tv_cuFloor);
			tv_cuApartment = (TextView) findViewById(R.id.tv_cuApartment);
			tv_cuNeedPrice = (TextView) findViewById(R.id.tv_cuNeedPrice);
			ll_followup = findViewById(R.id.ll_followup);
			ll_tosee = findViewById(R.id.ll_tosee);
			ll_call = findViewById(R.id.ll_call);
			tv_watchnum = (TextView) findViewById(R.id.tv_watchnum);
			// 所属门店
			tv_registershop = (TextView) findViewById(R.id.tv_registershop);
			// 登记人
			tv_register = (TextView) findViewById(R.id.tv_register);
			// 登记时间
			tv_bookingtime = (TextView) findViewById(R.id.tv_bookingtime);
			// 归属门店
			tv_belongshop1 = (TextView) findViewById(R.id.tv_belongshop1);
			
			//归属公司
			tv_unitname = (TextView) findViewById(R.id.tv_unitname);
			
			//归属业务组
			tv_belongshopgroup = (TextView) findViewById(R.id.tv_belongshopgroup);
			
			// The listener reads CustomerID and customertype at click time, so it passes whatever
			// the latest reply stored.
			ll_followup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CustomerDetailActivity.this, CustomerFollowupListActivity.class);
					intent.putExtra("customerid", CustomerID);
					intent.putExtra("customertype", customertype);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refetches the whole record, and handlerResult then overwrites every label it sets.
		if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			startGetData();
		}
	};
	
	@Override
	protected void startGetData() {
		super.startGetData();
		try {
			// Without a network nothing is requested, and the views keep their layout defaults.
			if (AppUtils.checkNetWork(ctx)) {
				// Clearing is needed because a reload from onActivityResult reuses the same
				// holder, and old entries would otherwise stay in the query.
				mUrlParams.clear();
				mUrlParams.put("app_id", Keys.app_id);
				mUrlParams.put("p0", user.companysid);
				mUrlParams.put("usersid", user.usersid);
				mUrlParams.put("phonemark", "android");
				// The signed string joins the same values put above, in the same order; the key is
				// the MD5 of a fixed prefix plus this string, so changing any value or its order
				// changes the digest.
				String params = Keys.app_id + user.companysid + user.usersid
						+ "android";
				mUrlParams.put("key",
						MD5.getMD5("YOUR_URL_REQUEST_KEY" + params));
				String baseUrl = UrlParams
						.getUrlWithQueryString(URLs.BASEURL_CUSTOMER_DETAILS+CustomerID, mUrlParams);
				Log.e("reqUrl:", baseUrl);
				VolleyUtil.getData(true, baseUrl, null, ctx, true,
						new net.obdato.app.extranet.cmls.tools.VolleyUtil.response() {

							@Override
							public void onComplete(String result) {
								handlerResult(result);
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

	/**
	 * An empty reply is ignored. Success is signalled by getResult() equal to "1". The "value"
	 * field holds a JSON object whose "customerdetail" entry carries the fields read below. Any
	 * exception goes to onError, and labels already set before it stay on screen.
	 */
	private void handlerResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				OAJSONObject jobj = new OAJSONObject(result, ctx);
				String value = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					JSONObject jObj = new JSONObject(value);
					OAJSONObject page = new OAJSONObject(jObj.getString("customerdetail"), ctx);
					
					page.getString("customersid");
					userName = page.getString("customername");
					if(!TextUtils.isEmpty(userName)){
						tv_cuName.setText(userName);
					}else {
						tv_cuName.setText("暂无");
					}
					
					customertype = page.getString("customertype");
					if(!TextUtils.isEmpty(customertype)){
						// "10" is shown as rental and "20" as exchange. The same code later
						// chooses the price format: 万 for "20", 元/月 for "10".
						if ("10".equals(customertype)) {
							tv_cuType.setText("租赁");
						}else if ("20".equals(customertype)) {
							tv_cuType.setText("置换");
						}else {
							tv_cuType.setText("暂无");
						}
					}else {
						tv_cuType.setText("暂无");
					}
					
					String customerstate = page.getString("finalstatusid");
					// Known status codes map to labels, for example "12" becomes 带看中; an unknown
					// code is shown as it is, and an empty value leaves the label unchanged.
					if(!TextUtils.isEmpty(customerstate)){
						if("1".equals(customerstate)){
							tv_cuEffective.setText("新信息");
						}else if("5".equals(customerstate)){
							tv_cuEffective.setText("再推荐");
						}else if("10".equals(customerstate)){
							tv_cuEffective.setText("约看中");
						}else if("15".equals(customerstate)){
							tv_cuEffective.setText("意向中");
						}else if("20".equals(customerstate)){
							tv_cuEffective.setText("成交");
						}else if("25".equals(customerstate)){
							tv_cuEffective.setText("放弃");
						}else if("26".equals(customerstate)){
							tv_cuEffective.setText("假信息");
						}else if("12".equals(customerstate)){
							tv_cuEffective.setText("带看中");
						}else if("0".equals(customerstate)){
							tv_cuEffective.setText("有效");
						}else {
							tv_cuEffective.setText(customerstate);
						}
						
					}
					
					String userSex = page.getString("sex");//客户性别
					if(!TextUtils.isEmpty(userSex)){
						// "0", "1" and an empty value all display 先生 and "2" displays 女士; any
						// other value leaves the label unchanged.
						if ("1".equals(userSex) || "0".equals(userSex)) {
							tv_cuSex.setText("先生");
						} else if ("2".equals(userSex)) {
							tv_cuSex.setText("女士");
						}
					}else {
						tv_cuSex.setText("先生");
					}
					
					String payType = page.getString("pay");
					// The deposit and payment counts are packed with "##": "1##3" splits into "1"
					// and "3" and displays 押1付3.
					if(!TextUtils.isEmpty(payType) && payType.contains("##")){
						String[] element=payType.split("##");
						tv_cuPay.setText("押"+element[0]+"付"+element[1]);;
					}else {
						tv_cuPay.setText("暂无");
					}
					String tvaddress = page.getString("hometown");
					if(!TextUtils.isEmpty(tvaddress)){
						if("1".equals(tvaddress)){
							tv_cuLive.setText("本地");
						}else if("2".equals(tvaddress)){
							tv_cuLive.setText("外地");
						}else{
							tv_cuLive.setText("暂无");
						}
					}else{
						tv_cuLive.setText("暂无");
					}
					
					String memo = page.getString("memo");
					if(!TextUtils.isEmpty(memo)){
						tv_cuArea.setText(memo);
					}else {
						tv_cuArea.setText("暂无");
					}
					
					//置换、租赁价格
					String startPrice = page.getString("firstprice");
					String endPrive = page.getString("endprice");
					// A zero or empty bound is dropped. For example, first "0" and end "300" give
					// "300 万", while "100" and "300" give "100-300 万". For rental only the first
					// price is shown, and a customer type other than "10" or "20" leaves the label
					// unchanged.
					if("20".equals(customertype)){
						if("0".equals(startPrice) || "".equals(startPrice)){
							tv_cuNeedPrice.setText(endPrive+" 万");
						}else if("0".equals(endPrive) || "".equals(endPrive)){
							tv_cuNeedPrice.setText(startPrice+" 万");
						}else{
							tv_cuNeedPrice.setText(startPrice+"-"+endPrive+" 万");
						}
						Log.e("price", "" + tv_cuNeedPrice);
					}else if ("10".equals(customertype)) {//租赁
						if("0".equals(startPrice) || "".equals(startPrice)){
							tv_cuNeedPrice.setText("暂无");
						}else{
							tv_cuNeedPrice.setText(startPrice+" 元/月");
						}
					}
					
					//面积
					String startArea =  page.getString("firstarea");
					String endArea =  page.getString("endarea");
					// Follows the same rule as price: "50" and "90" give "50-90 m²", and a zero or
					// empty first bound shows only the end value.
					if("0".equals(startArea) || "".equals(startArea)){
						tv_cuAcreage.setText(endArea + " m²");
					}else if("0".equals(endArea) || "".equals(endArea)){
						tv_cuAcreage.setText(startArea+" m²");
					}else {
						tv_cuAcreage.setText(startArea+"-"+endArea+" m²");
					}
					
					//客户看房时间
					String houseTime = page.getString("freetime");
					// Two characters are cut from each end, "##" becomes a comma, and the codes 1,
					// 2 and 3 become labels. For example, "##1##3##" becomes "1##3", then "1,3",
					// then "下班后, 随时". Because the labels contain no digits, later replacements
					// never touch earlier ones. A value of length 2 or less shows 暂无.
					if(!TextUtils.isEmpty(houseTime)){
						if(houseTime.length()>=2){
							if(houseTime.length() !=2){
								String temps = houseTime.substring(2, houseTime.length()-2);
								String t = temps.replace("##", ",");
								t = t.replace("1", "下班后");
								t = t.replace("2", "休息日");
								t = t.replace("3", " 随时");
								tv_cuTime.setText(t);
							}else{
								tv_cuTime.setText("暂无");
							}
						}else{
							tv_cuTime.setText("暂无");
						}
					}else {
						tv_cuTime.setText("暂无");
					}
					
					// Codes 1 to 4 map to decoration levels; any other value, or an empty one,
					// shows 暂无.
					String houseZX = page.getString("decoratelevel");//装修
					if(!TextUtils.isEmpty(houseZX)){
						if("1".equals(houseZX)){
							tv_cuFixment.setText("毛坯");
						}else if("2".equals(houseZX)){
							tv_cuFixment.setText("简装");
						}else if("3".equals(houseZX)){
							tv_cuFixment.setText("精装");
						}else if("4".equals(houseZX)){
							tv_cuFixment.setText("中装");
						}else{
							tv_cuFixment.setText("暂无");
						}
					}else{
						tv_cuFixment.setText("暂无");
					}
					
					// Builds a room range from bedroom1 and bedroom2, skipping "0" and "null". For
					// example, "2", "3" and living room "1" give "2或3室1厅"; equal values "2" and
					// "2" give "2室"; only bedroom2 "3" gives "3室".
					String bedRoom1 = page.getString("bedroom1");//户型
					String bedRoom2 = page.getString("bedroom2");//户型
					String livingroom = page.getString("livingroom");
					StringBuffer temp = new StringBuffer("");
					
					if(!TextUtils.isEmpty(bedRoom1)){
						if("0".equals(bedRoom1) || "null".equals(bedRoom1)){
							temp.append("");
						}else {
							temp.append(bedRoom1);
						}
					}
					  
					if(!TextUtils.isEmpty(bedRoom2)){
						if(temp.length()>0){
							if("0".equals(bedRoom2) || "null".equals(bedRoom2)){
								temp.append("");
							}else if(bedRoom2.equals(bedRoom1)){
								temp.append("室");
							}else {
								temp.append("或");
								temp.append(bedRoom2);
								temp.append("室");
							}
						}else {
							if("0".equals(bedRoom2) || "null".equals(bedRoom2)){
								temp.append("");
							}else {
								temp.append(bedRoom2);
								temp.append("室");
							}
						}
					}
					if(!TextUtils.isEmpty(livingroom)){
						if("0".equals(livingroom)|| "null".equals(livingroom)){
							// TextUtils.isEmpty accepts the StringBuffer as a CharSequence, so
							// this tests whether any room text was built.
							if(!TextUtils.isEmpty(temp)){
								tv_cuApartment.setText(temp);
							}else {
								tv_cuApartment.setText("暂无");
							}
						}else {
							temp.append(livingroom+"厅");
							tv_cuApartment.setText(temp);
						}
					}else {
						if(!TextUtils.isEmpty(temp)){
							tv_cuApartment.setText(temp);
						}else {
							tv_cuApartment.setText("暂无");
						}
					}
					
					// The following plain text fields are shown as received; empty ones fall back
					// to 暂无, except the viewing count, which falls back to "0".
					houseUser = page.getString("motive");//用途
					if(!TextUtils.isEmpty(houseUser)){
						tv_cuUse.setText(houseUser);
					}else {
						tv_cuUse.setText("暂无");
					}
					
					String houseFloor = page.getString("floor");//楼层
					if(!TextUtils.isEmpty(houseFloor)){
						tv_cuFloor.setText(houseFloor);
					}else {
						tv_cuFloor.setText("暂无");
					}
					
					userAddress = page.getString("otherareasid");//地址
					if(!TextUtils.isEmpty(userAddress)){
						tv_cuAddress.setText(userAddress);
					}else {
						tv_cuAddress.setText("暂无");
					}
					watchhousetimes = page.getString("watchhousetimes");//带看次数
					if(!TextUtils.isEmpty(watchhousetimes)){
						tv_watchnum.setText(watchhousetimes);
					}else {
						tv_watchnum.setText("0");
					}
					registershop = page.getString("registershop");//所属门店
					if(!TextUtils.isEmpty(registershop)){
						tv_registershop.setText(registershop);
					}else {
						tv_registershop.setText("暂无");
					}
					register = page.getString("register");//登记人
					if(!TextUtils.isEmpty(register)){
						tv_register.setText(register);
					}else {
						tv_register.setText("暂无");
					}
					// The field keeps the raw text, while the local variable below shadows it with
					// the reformatted text. Parsing reads from the start of the string, so
					// anything after the minutes is dropped from the display. Text that does not
					// match the pattern throws, and onError then runs before the later fields are
					// filled.
					this.bookingtime = page.getString("bookingtime");//登记时间
					if(!TextUtils.isEmpty(this.bookingtime)){
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date newBookingtime = format.parse(this.bookingtime);
						String bookingtime = format.format(newBookingtime);
						tv_bookingtime.setText(bookingtime);
					}else {
						tv_bookingtime.setText("暂无");
					}
					belongshop = page.getString("belongshop");//归属门店
					if(!TextUtils.isEmpty(belongshop)){
						tv_belongshop1.setText(belongshop);
					}else {
						tv_belongshop1.setText("暂无");
					}
					unitname = page.getString("unitname");//归属公司
					if(!TextUtils.isEmpty(unitname)){
						tv_unitname.setText(unitname);
					}else {
						tv_unitname.setText("暂无");
					}
					belongshopgroup = page.getString("belongshopgroup");//归属业务组
					if(!TextUtils.isEmpty(belongshopgroup)){
						tv_belongshopgroup.setText(belongshopgroup);
					}else {
						tv_belongshopgroup.setText("暂无");
					}
					
					phoneNumber = page.getString("customertel");//拨打电话
					// The call listener is attached only for a real number; "-" or an empty value
					// attaches nothing here.
					if(!"-".equals(phoneNumber) && !TextUtils.isEmpty(phoneNumber)){
						ll_call.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								callDial();
							}
						});
					}
					
					
					finalassessmentid = page.getString("finalassessmentid");
					// The codes "J" and "F" hide the 带看 entry; every other value, including empty,
					// shows it.
					if ("J".equals(finalassessmentid) || "F".equals(finalassessmentid)) {
						ll_tosee.setVisibility(View.GONE);
					}else {
						ll_tosee.setVisibility(View.VISIBLE);
					}
					
				}else {
					// Any result other than "1" is reported as a toast built from the reply's
					// error text.
					jobj.sendErrorStrByToast();
				}
			} catch (Exception e) {
				onError(e);
			}
		}
	}

	/**
	 * 拨打电话
	 */
	public void callDial() {
		// Splits phoneNumber on commas, trims each part and drops empty parts and "null" in any
		// case, so "a, null, b" offers two entries. With no entries left, no dialog appears.
		// Choosing an entry starts ACTION_CALL, which dials directly and on Android needs the
		// CALL_PHONE permission.
		MobclickAgent.onEvent(ctx, "customer_tel");
		final ArrayList<String> lists=new ArrayList<String>();
		String[] phones=phoneNumber.split(",");
		for (String str : phones) {
			str=str.trim();
			if(!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null")){
				lists.add(str);
			}
		}
		if(lists.size()>0){
			new AlertDialog.Builder(ctx,AlertDialog.THEME_HOLO_DARK).setTitle("请选择号码").setAdapter(new ArrayAdapter<String>(ctx,R.layout.simple_list_item02, lists), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("tel:"+lists.get(which));
					Intent itCall = new Intent(Intent.ACTION_CALL, uri);  
					ctx.startActivity(itCall);
				}
			}).show();
		}
	}
	
	
	
	
	/**
	 * 去匹配房源
	 * 
	 * @param v
	 */
	public void tomatch(View v) {
		// Passes the id, name and type; before the first successful reply, the name and type are
		// null.
		Intent intent=new Intent(ctx, MatchOrderActivity.class);
		intent.putExtra("customerid", CustomerID);
		intent.putExtra("customername", userName);
		intent.putExtra("customertype", customertype);
		startActivity(intent);
	}
}
