/*
 * Fetches and lists the tracking steps of one contract. initData creates the shared list and its
 * adapter. initViews binds the views and reads the stored user and the "agreementid" extra.
 * startGetData then builds a signed query-string request and hands it to VolleyUtil. Its callback,
 * handlerResult, turns each entry of value.list into an AgreementList_Item and appends it to the
 * shared list. Only after that is the adapter attached, with a no-data image shown if nothing was
 * added.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.AgreementTraceList_Adapter;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.AgreementDetail;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: AgreementTrackActivity.java
 * @Description: 合同追踪
 * 
 */
public class AgreementTrackActivity extends CmlsRequestActivity<AgreementDetail> {

	/** 合同 */
	private AgreementList_Item agreement;
	/** 上下文 */
	private Context context;
	/** 数据界面 */
	private ListView lvAgreementTrack;
	/** 合同编号 */
	private TextView agreementNOView;
	/** 房屋编号 */
	private TextView houseNOView;
	/** 经纪人 */
	private TextView brokerNOView;
	/** 店名 */
	private TextView shopNameView;
	/** 支付方式 */
	private TextView paymentViewName;
	private TextView paymentView;
	/** 签约价格 */
	private TextView priceView;
	/** 地址 */
	private TextView addressView;
	/** 业主姓名 */
	private TextView sellerNameView;
	/** 业主电话 */
	private TextView sellerPhoneView;
	/** 业主佣金金额 */
	private TextView sellerMoney;
	/** 买方ID */
	private TextView buyyerNOView;
	/** 买方姓名 */
	private TextView buyyerName;
	/** 买方电话 */
	private TextView buyyerPhone;
	/** 买方佣金金额 */
	private TextView buyyerMoney;
	/** 签约日期 */
	private TextView assignDate;
	/** 过户日期 */
	private TextView transferDate;
	/** 收入日期 */
	private TextView centDate;
	/** 是否委托过户 */
	private TextView hasTransferName;
	private TextView hasTransfer;
	private TextView memoView;

	/**
	 * Made visible only when a parsed response leaves agreementList empty.
	 */
	private ImageView ivNoData;

	private AgreementTraceList_Adapter adapter;

	/**
	 * Shared with the adapter; handlerResult appends to it.
	 */
	private List<AgreementList_Item> agreementList;
	private TextView agentView;

	/**
	 * Created in initViews and cleared before each request, so parameters never carry over.
	 */
	private UrlParams ajaxParams;
	/** 用户实体类 */
	private User user;
	/** 用户ID */
	private String userId;
	/** 合同id */
	private String agreementId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before any response arrives so the list and adapter exist. initViews
		// must run before startGetData so ajaxParams, userId and agreementId are set.
		initData();
		setContentView(R.layout.agreement_track);
		initViews();
		startGetData();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
	}

	@Override
	public void initData() {
		agreement = (AgreementList_Item) getIntent().getSerializableExtra("agreement");
		context = this;
		agreementList = new ArrayList<AgreementList_Item>();
		adapter = new AgreementTraceList_Adapter(context, agreementList);
		super.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "合同追踪");
		getSupportActionBar().setTitle("合同追踪");
		ajaxParams = new UrlParams();
		user = SharedPrefsUtil.getUser(context);
		// agreementId is sent as p0. userId stays null when no user is stored.
		agreementId = getIntent().getStringExtra("agreementid");
		if (user != null) {
			userId = user.usersid;
			Debuger.log_e("userid=", userId);
		}
		lvAgreementTrack = (ListView) findViewById(R.id.lv_agreement_track);
		ivNoData = (ImageView) findViewById(R.id.iv_nodata);
	}

	/**
	 * 访问网络获取数据
	 */
	private void startGetData() {
		try {
			// Parameters are cleared and refilled; the signature below uses the same app_id, IMEI
			// and userId values.
			ajaxParams.clear();
			ajaxParams.put("usersid", userId);
			ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
			ajaxParams.put("app_id", Config.app_id);
			ajaxParams.put("p0", agreementId);
			// 签名：密钥 + app_id + IMEI + 用户ID 的 MD5
			ajaxParams.put("key",
					MD5.getMD5("YOUR_SIGN_KEY" + Config.app_id + BvinApp.getInstance().getIMEI() + userId));
			// Appends the parameters as a query string to the contract-trace base URL.
			String baseUrl = BvinHttp.getUrlWithQueryString(Config.BASEURL_CONTRACT_TRACE, ajaxParams);
			Log.e("reqUrl", Config.BASEURL_CONTRACT_TRACE);
			// The raw response text goes to handlerResult. Exceptions thrown while building the
			// request go to onError instead.
			VolleyUtil.getData(true, baseUrl, null, context, true, new VolleyUtil.response() {

				@Override
				public void toDo(String value) {
					Debuger.log_e("reqUrls:", "合同数据：" + value);
					handlerResult(value);
				}
			});
		} catch (Exception e) {
			onError(e);
		}
	}

	/** 数据处理 */
	protected void handlerResult(String value) {
		// A null or empty response is ignored: no adapter is attached and no image is shown.
		if (!TextUtils.isEmpty(value)) {
			try {
				OAJSONObject mPraseModel = new OAJSONObject(value, context);
				// result and errorstr are copied into the model's fields so that getResult and
				// sendErrorStrByToast can use them.
				mPraseModel.setResult(mPraseModel.getString("result"));
				mPraseModel.setErrorstr(mPraseModel.getString("errorstr"));
				String data = mPraseModel.getString("value");
				// Only result "1" counts as success. "value" holds a JSON string whose "list"
				// array carries one object per tracking step.
				if ("1".equals(mPraseModel.getResult())) {
					JSONObject object = new JSONObject(data);
					JSONArray jArray = object.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						Object obj = jArray.get(i);
						String  jsons = obj.toString();
						Debuger.log_e("reqResult:", jsons);
						// The model variable is reused for each element. The element's inputdate
						// is stored in inputdates, not inputdate.
						mPraseModel = new OAJSONObject(jsons, context);
						AgreementList_Item info = new AgreementList_Item();
						info.node = mPraseModel.getString("node");
						info.memo = mPraseModel.getString("memo");
						info.isfinish = mPraseModel.getString("isfinish");
						info.usersid = mPraseModel.getString("usersid");
						info.inputdates = mPraseModel.getString("inputdate");
						info.redate = mPraseModel.getString("redate");
						info.usertel = mPraseModel.getString("usertel");
						agreementList.add(info);
					}
				} else {
					mPraseModel.sendErrorStrByToast();
				}
				
				// The adapter is attached only after the list is filled. On the error path the
				// list stays empty, so the no-data image appears.
				lvAgreementTrack.setAdapter(adapter);
				if (agreementList.size() == 0) {
					ivNoData.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// A malformed JSON body goes to onError; the adapter and the no-data image are
				// left untouched.
				onError(e);
				Log.e("error", e.getMessage());
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated prepare calls from duplicating menu items.
		menu.clear();
		getMenuInflater().inflate(R.menu.agreement_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}
}
