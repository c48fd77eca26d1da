/*
 * Collects the owner name, phone number and price for one house, whose community, building, unit,
 * floor and house ids arrive by intent, then submits them to the house-add service. onCreate calls
 * parserIntent, initData and initViews in that order, because initViews reads houseKind and the
 * names filled in by parserIntent. A save click runs addHouse, which validates the fields, builds
 * the query in ajaxParams and starts httpGetTask. The isSubmit flag, set by the task before it
 * runs and cleared when it ends, blocks a second submission while a request is in flight. A
 * successful reply opens MainTabActivity on the tab matching houseKind.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;

import org.json.JSONException;

public class AddHouseActivity extends CmlsRequestActivity<Houses> implements
		View.OnClickListener {
	private Context ctx;
	/**
	 * All fields start as empty strings, but parserIntent overwrites them with getStringExtra
	 * results, which are null for any extra the intent lacks.
	 */
	private String communityId = "", communityName = "", buildingId = "",
			buildingName = "", buildingUtilId = "", buildingUtilName = "",
			buildingFloorId = "", buildingFloorName = "", buildingHouseId = "",
			buildingHouseName = "", houseKind = "", companyId = "",shopId="",userId="",userName= "";
	private TextView tvCommunityName, tvBuildingName, tvBuildingUtilName,
			tvBuildingFloorName, tvBuildingHouseName, tvAddress,tvUserName;
	private EditText edOwner, edPhoneNumber;
	private EditText edSellPrice1, edSellPrice2, edRentPrice;
	private LinearLayout rowSell1, rowSell2, rentPrice;
	private Button btSave;
	private ImageView iv;

	// 默认性别
	private String[] arrySex = { "先生", "女士" };
	/**
	 * True only between httpGetTask.onPreExecute and the end of the task; onClick ignores save
	 * presses while it is set.
	 */
	private boolean isSubmit;
	/**
	 * Created once in initData and reused by every call to addHouse, so it carries values from
	 * earlier attempts.
	 */
	private UrlParams ajaxParams = null;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_house);
		ctx = this;
		// Must run before initViews, which reads houseKind and the name fields copied here.
		parserIntent();
		initData();
		initViews();
		iv = (ImageView) findViewById(R.id.home);
		iv.setOnClickListener(this);

	}

	@Override
	public void parserIntent() {
		communityId = getIntent().getStringExtra("communityId");
		communityName = getIntent().getStringExtra("communityName");
		buildingId = getIntent().getStringExtra("buildingId");
		buildingName = getIntent().getStringExtra("buildingName");
		buildingUtilId = getIntent().getStringExtra("buildingUtilId");
		buildingUtilName = getIntent().getStringExtra("buildingUtilName");
		buildingFloorId = getIntent().getStringExtra("buildingFloorId");
		buildingFloorName = getIntent().getStringExtra("buildingFloorName");
		buildingHouseId = getIntent().getStringExtra("buildingHouseId");
		buildingHouseName = getIntent().getStringExtra("buildingHouseName");
		houseKind = getIntent().getStringExtra("houseKind");
		shopId = getIntent().getStringExtra("shopId");
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		Debuger.log_d("---houseKind:" + houseKind);
		Debuger.log_d("---communityId:" + communityId);
		Debuger.log_d("---buildingId:" + buildingId);
		Debuger.log_d("---buildingUtilId:" + buildingUtilId);
		Debuger.log_d("---buildingFloorId:" + buildingFloorId);
		Debuger.log_d("---buildingHouseId:" + buildingHouseId);
	}

	@Override
	public void initData() {
		super.initData();
		try {
			ajaxParams = new UrlParams();
			user = SharedPrefsUtil.getUser(ctx);
			// If no user is stored or reading it throws, onError handles it, and user may stay
			// null for addHouse.
			companyId = user.companysid;
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		try {
			rowSell1 = (LinearLayout) findViewById(R.id.rowHouseEnterSell1);
			rowSell2 = (LinearLayout) findViewById(R.id.rowHouseEnterSell2);
			rentPrice = (LinearLayout) findViewById(R.id.rentprice);
			tvCommunityName = (TextView) findViewById(R.id.tvCommunityName);
			tvBuildingName = (TextView) findViewById(R.id.tvBuilding);
			tvBuildingUtilName = (TextView) findViewById(R.id.tvBuildingUnit);
			tvBuildingFloorName = (TextView) findViewById(R.id.tvBuildingFloor);
			tvBuildingHouseName = (TextView) findViewById(R.id.tvBuildingHouse);
			tvAddress = (TextView) findViewById(R.id.tvAddress);
			tvUserName = (TextView) findViewById(R.id.tvUserName);
			edOwner = (EditText) findViewById(R.id.edOwner);
			edPhoneNumber = (EditText) findViewById(R.id.edPhoneNumber);

			edSellPrice1 = (EditText) findViewById(R.id.edSellPrice1);
			edSellPrice2 = (EditText) findViewById(R.id.edSellPrice2);
			edRentPrice = (EditText) findViewById(R.id.edRentPrice);
			// Only "21" (sale, with two price rows) and "11" (rental, with one rent row) change
			// the layout; any other value leaves the XML defaults. A null houseKind throws here
			// and falls into the catch below.
			if (houseKind.equals("21")) {
				rowSell1.setVisibility(View.VISIBLE);
				rowSell2.setVisibility(View.VISIBLE);
				setActionBarTitle(true, "买卖房源录入");
				getSupportActionBar().setTitle("买卖房源录入");
				rentPrice.setVisibility(View.GONE);
				findViewById(R.id.view_rowHouseEnterSell1).setVisibility(
						View.VISIBLE);
			} else if (houseKind.equals("11")) {
				rowSell1.setVisibility(View.GONE);
				rowSell2.setVisibility(View.GONE);
				setActionBarTitle(true, "租赁房源录入");
				getSupportActionBar().setTitle("租赁房源录入");
				rentPrice.setVisibility(View.VISIBLE);
				findViewById(R.id.view_rowHouseEnterSell1).setVisibility(
						View.GONE);
			}
			tvCommunityName.setText(communityName);
			tvBuildingName.setText(buildingName);
			tvBuildingUtilName.setText(buildingUtilName);
			tvBuildingFloorName.setText(buildingFloorName);
			tvBuildingHouseName.setText(buildingHouseName);
			// The address is the non-empty names joined with no separator, e.g. community "A",
			// building "3" and house "101" give "A3101".
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(communityName))
				sb.append(communityName);
			if (!TextUtils.isEmpty(buildingName))
				sb.append(buildingName);
			if (!TextUtils.isEmpty(buildingUtilName))
				sb.append(buildingUtilName);
			if (!TextUtils.isEmpty(buildingFloorName))
				sb.append(buildingFloorName);
			if (!TextUtils.isEmpty(buildingHouseName))
				sb.append(buildingHouseName);
			tvAddress.setText(sb.toString());
			tvUserName.setText(userName);
			btSave = (Button) findViewById(R.id.bt_save);
			btSave.setOnClickListener(this);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			finish();
			break;
		case R.id.bt_save:
			// Drops repeated taps while a request is still running.
			if (!isSubmit)
				addHouse();
			break;

		default:
			break;
		}
	}

	/**
	 * @Description 添加房源
	 */
	private void addHouse() {
		String owner = edOwner.getText().toString();
		String phoneNumber = edPhoneNumber.getText().toString();
		// An empty number passes this length test and is caught by the empty check below; a
		// non-empty number must be exactly 11 characters, so "1380013800" (10 digits) is rejected
		// here.
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11) {
			Toast.makeText(AddHouseActivity.this, "手机号码位数不够", Toast.LENGTH_SHORT)
					.show();
			slightShake(edPhoneNumber);
			return;
		}
		String sellPrice1 = edSellPrice1.getText().toString();
		String sellPrice2 = edSellPrice2.getText().toString();
		String rentPrice = edRentPrice.getText().toString();
		// 业主姓名、电话号码不能为空
		boolean checkAllEdit = checkEditTextIsEmpty(edOwner, edPhoneNumber);
		if (!checkAllEdit)
			return;
		if (houseKind.equals("21")) {
			// 对外、净得报价不能为空
			checkAllEdit = checkEditTextIsEmpty(edSellPrice1, edSellPrice2);
			if (!checkAllEdit)
				return;
		} else if (houseKind.equals("11")) {
			// 租金不能为空
			checkAllEdit = checkEditTextIsEmpty(edRentPrice);
			if (!checkAllEdit)
				return;
		}
		// 判断是否有为0
		if (isZero(sellPrice1, sellPrice2, rentPrice))
			return;
		// 净得价位不应大于对外报价
		checkAllEdit = isLegalArea(sellPrice1, sellPrice2);
		if (!checkAllEdit)
			return;
		// 开始提交
		if (AppUtils.checkNetWork(ctx)) {
			// Turns null or the text "null" into "" so the query carries no literal "null" for
			// missing ids.
			companyId = replaceText(companyId);
			communityId = replaceText(communityId);
			buildingId = replaceText(buildingId);
			buildingUtilId = replaceText(buildingUtilId);
			buildingFloorId = replaceText(buildingFloorId);
			buildingHouseId = replaceText(buildingHouseId);

			ajaxParams.put("app_id", Config.app_id);
			ajaxParams.put("p0", companyId);
			ajaxParams.put("p1", houseKind);
			ajaxParams.put("p2", owner);
			ajaxParams.put("p3", phoneNumber);
			ajaxParams.put("p4", communityId);
			ajaxParams.put("p5", buildingId);
			ajaxParams.put("p6", buildingUtilId);
			ajaxParams.put("p7", buildingFloorId);
			ajaxParams.put("p8", buildingHouseId);
			ajaxParams.put("usersid", user.usersid);// 用户登陆唯一标识符
			String params = "";
			// Sale records send both prices plus shopId and userId in p10 to p13, while rental
			// records send only the rent in p9; the p0 to p8 keys are shared.
			if (houseKind.equals("21")) {
				ajaxParams.put("p10", sellPrice1);
				ajaxParams.put("p11", sellPrice2);
				ajaxParams.put("p12", shopId);
				ajaxParams.put("p13", userId);
				ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
				params = companyId + houseKind + phoneNumber + communityId + buildingId + buildingUtilId+ buildingFloorId
				+ buildingHouseId + sellPrice1  + sellPrice2  + shopId  + userId  + BvinApp.getInstance().getIMEI();
			} else if (houseKind.equals("11")) {

				ajaxParams.put("p9", rentPrice);
				ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
				params = companyId + houseKind + phoneNumber + communityId + buildingId + buildingUtilId+ buildingFloorId
				+ buildingHouseId + rentPrice + BvinApp.getInstance().getIMEI();
			}
			params.replace("null", "");
			// The request key is the MD5 of a fixed prefix followed by Config.app_id, the
			// BvinApp.getIMEI value and the cleaned house id, in that order.
			ajaxParams.put("key", MD5.getMD5("YOUR_MD5_KEY" + Config.app_id  + BvinApp.getInstance().getIMEI() + buildingHouseId));
			String reqUrl = BvinHttp.getUrlWithQueryString(
					Config.BASEURL_HOUSE_ADD, ajaxParams);
			Debuger.log_e("reqUrl:", reqUrl);
			// Starts the request off the UI thread; onPreExecute sets isSubmit before the
			// background work begins.
			new httpGetTask().execute(reqUrl);

		} else {
			Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		};
	};

	/**
	 * @Description 为空或为"null"时返回空串
	 */
	private String replaceText(String txt) {
		// Example: null, "" and "NULL" all give "", while "12" is returned as is.
		return (TextUtils.isEmpty(txt) || txt.equalsIgnoreCase("null")) ? "" : txt;
	};

	private void configText(String msg) {

	}

	/**
	 * @Description 判断是否为0
	 * @param str
	 * @return
	 */
	private boolean isZero(String... str) {
		for (int i = 0; i < str.length; i++) {
			if ("0".equals(str[i])) {
				Toast.makeText(ctx, "不能输入0", Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	/**
	 * @Description 判断其中是否有为空的
	 * @param et
	 * @return
	 */
	private boolean checkEditTextIsEmpty(EditText... et) {
		for (int i = 0; i < et.length; i++) {
			if (TextUtils.isEmpty(et[i].getText().toString().trim())) {
				slightShake(et[i]);
				return false;
			}
		}
		return true;
	}

	/**
	 * @param sellPirce1
	 * @param sellPrice2
	 * @return 净得价位不大于对外报价时返回true
	 */
	private boolean isLegalArea(String sellPirce1, String sellPrice2) {
		// 未填报价（如租赁房源）时不比较
		if (TextUtils.isEmpty(sellPirce1) || TextUtils.isEmpty(sellPrice2)) {
			return true;
		}
		boolean isLegal = false;
		// 比较 报价
		BigDecimal littleBD, largeBD;
		try {
			littleBD = new BigDecimal(sellPirce1);
			largeBD = new BigDecimal(sellPrice2);
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "报价格式不正确",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// compareTo returns 1 only when the first price is greater, e.g. 120 against 100 is
		// rejected, while 100 against 100 or 100 against 120 is accepted.
		if (1 == littleBD.compareTo(largeBD)) {
			Toast.makeText(getApplicationContext(), "净得价位不应大于对外报价!",
					Toast.LENGTH_SHORT).show();
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * Does nothing for a null view; the shake comes from the slight_horizontal_shake animation
	 * resource.
	 */
	private void slightShake(View target) {
		if (target != null) {
			Animation cycleAnim = AnimationUtils.loadAnimation(ctx,
					R.anim.slight_horizontal_shake);
			target.startAnimation(cycleAnim);
		}
	}

	class httpGetTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Only the first URL is used; addHouse passes exactly one.
			String reqUrl = params[0];
			try {
				return AppUtils.getStringFromUrl(reqUrl);
			} catch (Exception e) {
				// Returning null makes onPostExecute skip parsing, since TextUtils.isEmpty treats
				// null as empty.
				onError(e);
				handler.sendEmptyMessage(1);
				isSubmit = false;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String t) {
			super.onPostExecute(t);
			// Cleared before parsing so the user can resubmit after any failure, including an
			// empty or invalid reply.
			isSubmit = false;
			if (!TextUtils.isEmpty(t)) {
				try {
					OAJSONObject jobj = new OAJSONObject(t, ctx);
					// The reply must have result, errorstr and value keys; a missing key throws
					// JSONException and goes to onError.
					String result = jobj.getString("result");
					jobj.setResult(result);
					String errorstr = jobj.getString("errorstr");
					jobj.setErrorstr(errorstr);
					String value = jobj.getString("value");

					// A result of "1" means success, and value is itself a JSON text holding the
					// new house id.
					if ("1".equals(jobj.getResult())) {
						OAJSONObject object = new OAJSONObject(value, ctx);
						String houseid = object.getString("id");
						Toast.makeText(ctx, "房源编号 " + houseid + "添加成功",
								Toast.LENGTH_SHORT).show();
						Intent mIntent = new Intent(new Intent(
								AddHouseActivity.this, MainTabActivity.class));
						// The tab index is houseKind read as a number, so a sale record opens tab
						// 21 and a rental opens tab 11.
						mIntent.putExtra("currentTab", Integer.valueOf(houseKind));
						startActivity(mIntent);
						finish();
					} else {
						jobj.sendErrorStrByToast();
					}
				} catch (JSONException e) {
					onError(e);
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the flag is set before any further
			// click can be handled.
			isSubmit = true;
		}
	}
}
