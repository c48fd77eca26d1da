/*
 * Collects customer search criteria and stores each one in a static field of CustomerData, then
 * notifies the listener registered under "CustomFragment" and closes. Setup runs in a fixed order:
 * the user is read from shared preferences, then the company id is taken from that user, then the
 * layout is inflated and the views are bound. Pickers for status, date type, rooms, halls and
 * building shape show names from BaseData and store the matching id. The follow-up range picker
 * stores two compact dates. The address box fetches matching community names over HTTP in an
 * AsyncTask and keeps the chosen community's id. A search action copies the free-text fields and
 * finishes, and the home action clears everything before finishing.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.BaseDataBean;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DatePickerFragment;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.StringUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.ThreeLevelLinkageView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客户搜索
 * 
 */
public class SearchCustomerActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String NAME = "客户";
	public static String[] CUSTOMERKIND = { "私客", "组店公客", "组团公客" };
	public static String[] ISGOODDATA = { "非优质", "优质" };

	/******* views *******/

	/** 客户信息 **/
	EditText ev_CustomerCode, ev_Condition, ev_RegistrationDate,
			ev_Follow_update, ev_CustomerName, ev_EmployeeName, ev_CustomerType;
	/** 找房要求 **/
	EditText ev_NeedType;
	EditText ev_NeedPrice;
	EditText ev_NeedArea;
	AutoCompleteTextView ev_NeedAddress;
	TextView tv_needprice;

	LinearLayout iv_Allorgan;
	LinearLayout llSearchItemExpand;
	private EditText ev_NeedPrice2;

	private EditText ev_LouXing, ev_NeedRoom, ev_NeedGuard;
	/**
	 * Hold the last chosen follow-up range as year and zero-based month and day; they start at
	 * today and are passed back into the range picker as its initial values.
	 */
	private int mEndYear, mfollowYear, mfollowMonth, mfollowDay, mfollowEndYear,
			mfollowEndMonth, mfollowEndDay;
	/**
	 * Start and end of the follow-up range as year-month-day text with dashes; both are empty
	 * until a range is picked and after a reset.
	 */
	private String _followstartTime = "";
	private String _followendTime = "";
	/**
	 * 可折叠内容区域及展开折叠按钮
	 */
	private View llCollapseContent;
	private TextView tvExpandToggle;

	/**
	 * 行政区、板块、经纪人联动布局
	 */
	private ThreeLevelLinkageView levelLinkageView;

	/** 全局数据 **/
	private BaseData baseData;
	private BasicData basicData;
	private ArrayList<BasicData> infoList;
	private String[] wheelStrs;
	private ArrayList<BaseDataBean> addresslists;
	private BaseDataBean community;

	/**
	 * 公司ID
	 */
	private String companyId;

	AutoCompleteTextView autoShop;

	/** 拜访ID **/
	protected String VisitID = "";

	/** 拜访类型 **/
	protected String atype = "";
	/** 等级ID **/
	protected String LevelID = "";

	/** 意向ID **/
	protected String IntentID = "";

	/** 客户类型ID **/
	protected String TypeID = "";

	/** 需求类型ID **/
	protected String NeedHouseTypeID = "";

	/** 需求面积ID **/
	protected String NeedBuildAreaID = "";

	/** 需求区域ID **/
	protected String NeedAreaID = "";

	/**
	 * 加载网络进度条
	 * 
	 */
	private ProgressBar pbSearchLoading;

	/**
	 * Community names from the last lookup, filled at the same index as addresslists, so a name
	 * picked from the dropdown can be matched back to its id.
	 */
	private String[] areas = null;

	/**
	 * 请求失败时隐藏进度条
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				pbSearchLoading.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// parserIntent must run before initData, because initData reads companysid from the user
		// loaded here; a reversed order would dereference a user that has not been loaded yet.
		parserIntent();
		initData();
		// The layout must be set before initViews, since initViews and initView bind every widget
		// with findViewById.
		setContentView(R.layout.activity_customer_query);
		initViews();

		MobclickAgent.onEvent(ctx, "customer_query");
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		user = SharedPrefsUtil.getUser(ctx);
	}

	@Override
	public void initData() {
		super.initData();
		ctx = this;
		companyId = user.companysid;
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, 3, "客户搜索");
		// Search criteria live in static fields, so they are reset each time this screen is built;
		// otherwise values from an earlier search would be sent again.
		CustomerData.clearData();
		addresslists = new ArrayList<BaseDataBean>();
		infoList = new ArrayList<BasicData>();
		this.initView();
		// Routes clicks on the inherited action bar button to onClick, where the tv_actionbar_more
		// case starts the search.
		moreButton.setOnClickListener(this);
	}

	private void initView() {
		// Shared BaseData instance that supplies the picker names and maps a chosen name back to
		// its id.
		baseData = BaseData.getInstance(ctx);
		// 可折叠布局
		llCollapseContent = findViewById(R.id.llCollapseLayout);
		// 点击折叠按钮
		llSearchItemExpand = (LinearLayout) findViewById(R.id.llSearchItemExpand);
		// 折叠/展开按钮
		tvExpandToggle = (TextView) findViewById(R.id.tvExpandToggle);

		ev_CustomerCode = (EditText) findViewById(R.id.ev_CustomerCod);// 客戶編號
		ev_Condition = (EditText) findViewById(R.id.ev_Condition);// 客戶狀態
		ev_RegistrationDate = (EditText) findViewById(R.id.ev_RegistrationDate); // 登记日期
		ev_Follow_update = (EditText) findViewById(R.id.ev_Follow_update);// 跟进日期
		ev_CustomerName = (EditText) findViewById(R.id.ev_CustomerName); // 客戶姓名
		ev_EmployeeName = (EditText) findViewById(R.id.ev_EmployeeName); // 聯絡电话
		ev_NeedAddress = (AutoCompleteTextView) findViewById(R.id.ev_NeedAddress);// 地名
		ev_NeedType = (EditText) findViewById(R.id.ev_NeedType);// 需求户型
		ev_NeedPrice = (EditText) findViewById(R.id.ev_NeedPriceStart); // 需求价格
		ev_NeedPrice2 = (EditText) findViewById(R.id.ev_NeedPriceEnd); // 需求结束价格
		iv_Allorgan = (LinearLayout) findViewById(R.id.iv_Allorgan);

		ev_LouXing = (EditText) findViewById(R.id.ev_LouXing);
		ev_NeedRoom = (EditText) findViewById(R.id.ev_NeedRoom);
		ev_NeedGuard = (EditText) findViewById(R.id.ev_NeedGuard);
		pbSearchLoading = (ProgressBar) findViewById(R.id.pbSearchLoading);
		Calendar c = Calendar.getInstance();
		int mYear1 = c.get(Calendar.YEAR);
		int mMonth1 = c.get(Calendar.MONTH);
		int mDay1 = c.get(Calendar.DAY_OF_MONTH);
		mEndYear = c.get(Calendar.YEAR);
		int mEndMonth = c.get(Calendar.MONTH);
		int mEndDay = c.get(Calendar.DAY_OF_MONTH);

		mfollowYear = c.get(Calendar.YEAR);
		mfollowMonth = c.get(Calendar.MONTH);
		mfollowDay = c.get(Calendar.DAY_OF_MONTH);
		mfollowEndYear = c.get(Calendar.YEAR);
		mfollowEndMonth = c.get(Calendar.MONTH);
		mfollowEndDay = c.get(Calendar.DAY_OF_MONTH);

		String addresses = ev_NeedAddress.getText().toString().trim();

		ev_Condition.setOnClickListener(this);
		ev_RegistrationDate.setOnClickListener(this);
		ev_Follow_update.setOnClickListener(this);
		ev_NeedType.setOnClickListener(this);
		iv_Allorgan.setOnClickListener(this);
		ev_LouXing.setOnClickListener(this);
		ev_NeedRoom.setOnClickListener(this);
		ev_NeedGuard.setOnClickListener(this);
		llSearchItemExpand.setOnClickListener(this);
		// Each edit with non-empty text starts a new community lookup. isPerformingCompletion is
		// checked so that picking a suggestion, which writes the name into the box, does not start
		// another request for the same text.
		ev_NeedAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() <= 0) {
					ev_NeedAddress.dismissDropDown();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();

				if (key.length() > 0
						&& !ev_NeedAddress.isPerformingCompletion()) {
					getOneAdress(key);
				} else {
					ev_NeedAddress.dismissDropDown();
				}
			}
		});
		// 点击下拉框某一项
		ev_NeedAddress
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 设置小区ID
						String name = (String) parent.getItemAtPosition(position);
						// The chosen name is matched against addresslists and the first bean with
						// that name gives p0. If no bean matches, p0 keeps its earlier value.
						for (BaseDataBean bean : addresslists) {
							if (name != null && name.equals(bean.name)) {
								CustomerData.p0 = "" + bean.id;
								break;
							}
						}
						// 消除下拉框
						ev_NeedAddress.dismissDropDown();
					}
				});

		// 三级联动自定义View
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_three_level_linkage);
		findViewById(R.id.three_level_linkage_area).setOnClickListener(this);
		findViewById(R.id.three_level_linkage_place).setOnClickListener(this);
		findViewById(R.id.three_level_linkage_agent).setOnClickListener(this);
		// The linkage view takes the container layout and the fragment manager so it can bind its
		// own rows and open its own dialogs.
		levelLinkageView = new ThreeLevelLinkageView(layout, this,
				getSupportFragmentManager());
		/** 经纪人展示限制 **/
		if (Config.app_CustomType == 10) {
			// 租房
			levelLinkageView.PermissionType(
					MD5.getMD5("YOUR_API_SECRET" + Keys.app_id + "android"
							+ user.usersid), "rentcustomer");
		} else {
			// 售房
			levelLinkageView.PermissionType(
					MD5.getMD5("YOUR_API_SECRET" + Keys.app_id + "android"
							+ user.usersid), "buycustomer");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.search_house_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item copies the typed fields and finishes the screen. The call to super still
		// runs afterwards.
		if (item.getItemId() == R.id.action_search) {
			getEditext();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ev_Condition: // 状态
			// infoList and wheelStrs are shared by all picker cases, so each case rebuilds them
			// just before its dialog opens. The dialog index which then points to the same entry
			// in both, because infoList is filled in wheelStrs order.
			infoList.clear();
			wheelStrs = getDataFromNet("finalstatusid");
			if (wheelStrs.length != 0) {
				for (int i = 0; i < wheelStrs.length; i++) {
					basicData = new BasicData();
					basicData.setValue(wheelStrs[i]);
					infoList.add(basicData);
				}
			}
			new DialogFragment.Builder(getSupportFragmentManager())
					.setTitle("选择客户状态")
					.setListItems(infoList,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ev_Condition.setText(infoList.get(which)
											.getValue());
									// The chosen name is turned back into its id within the
									// finalstatusid category and stored in p7.
									CustomerData.p7 = baseData
											.getBaseDataId(
													"finalstatusid",
													wheelStrs[which]);
									dialog.dismiss();
									// The shared list is emptied after a choice so the next picker
									// starts from nothing.
									infoList.clear();
								}
							}).show();
			break;

		case R.id.ev_RegistrationDate: // 登记日期
			infoList.clear();
			wheelStrs = getDataFromNet("buydatetype");
			if (wheelStrs.length != 0) {
				for (int i = 0; i < wheelStrs.length; i++) {
					basicData = new BasicData();
					basicData.setValue(wheelStrs[i]);
					infoList.add(basicData);
				}
			}
			new DialogFragment.Builder(getSupportFragmentManager())
					.setTitle("选择登记时间")
					.setListItems(infoList,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ev_RegistrationDate.setText(infoList.get(
											which).getValue());
									// p1 stores only which date column to filter on: a label
									// containing 登记时间 selects REDATEVALUE, and any other label
									// selects LASTTOUCHDTVALUE. No date value is set here.
									if (ev_RegistrationDate
											.getText()
											.toString()
											.trim()
											.contains("登记时间")) {
										CustomerData.p1 = "REDATEVALUE";
									} else {
										CustomerData.p1 = "LASTTOUCHDTVALUE";
									}
									dialog.dismiss();
									infoList.clear();
								}
							}).show();
			break;

		case R.id.ev_Follow_update: // 跟进日期
			// The picker opens at the last chosen range, or at today if no range has been chosen.
			new DatePickerFragment.Builder(getSupportFragmentManager(),
					new DatePickerFragment.OnDateSetListener() {
						@Override
						public void onReset() {
							// A reset clears the shown text and p2 and p3, and moves both ends of
							// the picker back to today.
							ev_Follow_update.setText("");
							_followstartTime = "";
							_followendTime = "";
							CustomerData.p2 = "";
							CustomerData.p3 = "";

							Calendar c = Calendar.getInstance();

							mfollowEndYear = c.get(Calendar.YEAR);
							mfollowEndMonth = c.get(Calendar.MONTH);
							mfollowEndDay = c.get(Calendar.DAY_OF_MONTH);

							mfollowYear = c.get(Calendar.YEAR);
							mfollowMonth = c.get(Calendar.MONTH);
							mfollowDay = c.get(Calendar.DAY_OF_MONTH);

						}

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth, int endyear,
								int endmonthOfYear, int enddayOfMonth) {

							mfollowYear = year;
							mfollowMonth = monthOfYear;
							mfollowDay = dayOfMonth;
							mfollowEndYear = endyear;
							mfollowEndMonth = endmonthOfYear;
							mfollowEndDay = enddayOfMonth;
							// The picker month is zero-based, so 1 is added before formatting. For
							// example, month index 2 and day 5 give 03-05, provided AddZero pads
							// to two digits, so the start becomes year-03-05.
							String zmY1 = StringUtils
									.AddZero(mfollowMonth + 1);
							String strDateZ1 = zmY1 + "-"
									+ StringUtils.AddZero(mfollowDay);
							String zmY12 = StringUtils.AddZero(mfollowEndMonth +
									1);
							String strDateZ12 = zmY12
									+ "-"
									+ StringUtils
											.AddZero(mfollowEndDay);

							_followstartTime = mfollowYear + "-" + strDateZ1;
							_followendTime = mfollowEndYear + "-" + strDateZ12;

							ev_Follow_update.setText(_followstartTime
									+ "至" + _followendTime);

							// p2 and p3 hold the range without dashes, so year-03-05 becomes
							// year0305.
							CustomerData.p2 = _followstartTime
									.replace("-", "");
							CustomerData.p3 = _followendTime
									.replace("-", "");

						}

					}, mfollowYear, mfollowMonth, mfollowDay, mfollowEndYear, mfollowEndMonth,
					mfollowEndDay).setTitle("选择跟进日期").show();

			break;
		case R.id.ev_NeedType: // 需求室数
			infoList.clear();
			wheelStrs = getDataFromNet("bedroom");
			if (wheelStrs.length != 0) {
				for (int i = 0; i < wheelStrs.length; i++) {
					basicData = new BasicData();
					basicData.setValue(wheelStrs[i]);
					infoList.add(basicData);
				}
			}
			new DialogFragment.Builder(getSupportFragmentManager())
					.setTitle("选择需求室数")
					.setListItems(infoList,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									ev_NeedType.setText(infoList.get(which)
											.getValue());
									// A label containing 所有 clears both room criteria. Any other
									// label stores the same bedroom id in both p16 and p17.
									if(infoList.get(which).getValue().contains("所有")){
										/**
										 * 选择“所有”时清空室数条件
										 */
										CustomerData.p16 = "";
										CustomerData.p17 = "";
									} else {
										CustomerData.p17 = CustomerData.p16 = baseData
												.getBaseDataId("bedroom",
														wheelStrs[which]);
									}
									dialog.dismiss();
									infoList.clear();
								}
							}).show();
			break;
		case R.id.ev_NeedRoom:// 需求厅数
			infoList.clear();
			wheelStrs = getDataFromNet("hall");
			if (wheelStrs.length != 0) {
				for (int i = 0; i < wheelStrs.length; i++) {
					basicData = new BasicData();
					basicData.setValue(wheelStrs[i]);
					infoList.add(basicData);
				}
			}
			new DialogFragment.Builder(getSupportFragmentManager())
					.setTitle("选择需求厅数")
					.setListItems(infoList,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ev_NeedRoom.setText(infoList.get(which)
											.getValue());
									// As with bedrooms, a label containing 所有 clears p18. Any
									// other label stores the hall id.
									if(infoList.get(which).getValue().contains("所有")){
										/**
										 * 选择“所有”时清空厅数条件
										 */
										CustomerData.p18 = "";
									} else {
										CustomerData.p18 = baseData
												.getBaseDataId("hall",
														wheelStrs[which]);
									}
									dialog.dismiss();
									infoList.clear();
								}
							}).show();
			break;
		case R.id.ev_LouXing:// 楼形
			infoList.clear();
			wheelStrs = getDataFromNet("houseshape");
			if (wheelStrs.length != 0) {
				for (int i = 0; i < wheelStrs.length; i++) {
					basicData = new BasicData();
					basicData.setValue(wheelStrs[i]);
					infoList.add(basicData);
				}
			}
			new DialogFragment.Builder(getSupportFragmentManager())
					.setTitle("选择需求楼型")
					.setListItems(infoList,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ev_LouXing.setText(infoList.get(which).getValue());
									// Building shape has no 所有 case, so any label is looked up in
									// houseshape and its id is stored in p20.
									CustomerData.p20 = baseData
											.getBaseDataId("houseshape",
													wheelStrs[which]);
									dialog.dismiss();
									infoList.clear();
								}
							}).show();
			break;

		case R.id.tv_actionbar_more: // 搜索
			getEditext();
			break;
		// Criteria are cleared before isBack, so the notified listener reads empty values.
		case R.id.home:
			CustomerData.clearData();
			isBack();
			break;
		case R.id.llSearchItemExpand:
			// Toggles the extra criteria section and sets the button label to match the new state.
			if (llCollapseContent.getVisibility() == View.VISIBLE) {
				llCollapseContent.setVisibility(View.GONE);
				tvExpandToggle.setText("更多▼");
			} else {
				llCollapseContent.setVisibility(View.VISIBLE);
				tvExpandToggle.setText("收起▲");
			}
			break;
		case R.id.three_level_linkage_agent:
			// The agent layer opens only when the linkage view reports it as clickable.
			if (levelLinkageView
					.isClickable(R.id.three_level_linkage_agent)) {
				levelLinkageView.onThirdLayerClick();
			}
			break;
		// The first layer is loaded with type 2 when Config.app_CustomType is 10 and type 4
		// otherwise, using the same MD5 key as the permission setup.
		case R.id.three_level_linkage_area:
			/**
			 * 经纪人展示限制
			 */
			levelLinkageView
					.getFristLayerContent(
							Config.app_CustomType == 10 ? "2" : "4",
							MD5.getMD5("YOUR_API_SECRET" + Keys.app_id
									+ "android" + user.usersid));
			break;
		case R.id.three_level_linkage_place:
			if (levelLinkageView
					.isClickable(R.id.three_level_linkage_place)) {
				levelLinkageView.onSecondLayerClick();
			}
			break;

		default:
			break;
		}
	}

	public void setCustomerType(CustomerType customerType) {
	}

	/**
	 * 设置添加参数
	 */
	public void getEditext() {

		// Price bounds are trimmed before they are stored. Code, name and the phone text from
		// ev_EmployeeName are stored as typed, and empty fields are stored as empty strings.
		String startPrice = ev_NeedPrice.getText().toString().trim();
		CustomerData.p9 = startPrice;
		String endPrice = ev_NeedPrice2.getText().toString().trim();
		CustomerData.p10 = endPrice;
		String CustomerNumber = ev_CustomerCode.getText().toString();
		CustomerData.p4 = CustomerNumber;
		String CustomerName = ev_CustomerName.getText().toString();
		CustomerData.p5 = CustomerName;
		String CustomerPhone = ev_EmployeeName.getText().toString();
		CustomerData.p6 = CustomerPhone;

		isBack();
	}

	private void isBack() {
		// An empty NotifyObject tells the receiver registered as CustomFragment to act. The search
		// values themselves travel in CustomerData's static fields, which the receiver can read
		// after this screen finishes.
		NotifyListenerMangager.getInstance().nofityContext(
				new NotifyObject(), "CustomFragment");
		finish();
	}

	/**
	 * 获取数据
	 * 
	 * @param key
	 * @return
	 */
	public String[] getDataFromNet(String key) {
		// Returns the display names that BaseData holds for the given category key. The picker
		// cases read .length on the result directly.
		String[] baseDataName = baseData.getBaseDataName(key);
		return baseDataName;
	}

	// 通过小区名称搜索
	private void getOneAdress(String areaName) {
		String phonemark = "android";
		UrlParams mUrlParams1 = new UrlParams();
		mUrlParams1.put("usersid", user.usersid);
		mUrlParams1.put("app_id", Keys.app_id);
		mUrlParams1.put("system", "android");
		mUrlParams1.put("phonemark", phonemark);
		mUrlParams1.put("areaname", areaName);

		mUrlParams1.put("companyid", companyId);

		// The request key is an MD5 digest of a fixed prefix followed by app_id, phonemark and the
		// user id, the same pattern used for the linkage view.
		String params = Keys.app_id + phonemark + user.usersid;

		mUrlParams1.put("key",
				MD5.getMD5("YOUR_API_SECRET" + params));
		String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_HOUSE_AREAS,
				mUrlParams1);
		Debuger.log_e("地名reqUrl:", reqUrl);
		// Each accepted keystroke starts its own task. Whichever task finishes later replaces the
		// suggestion list and the areas array.
		new httpGetTask().execute(reqUrl);
	}

	class httpGetTask extends AsyncTask<String, Integer, String> {
		private ArrayAdapter<String> arrayAdapter;

		@Override
		protected String doInBackground(String... params) {
			// On failure the result stays null and message 1 hides the progress bar. onPostExecute
			// also hides it and then returns early because the result is empty.
			String result = null;
			try {
				result = AppUtils.getStringFromUrl(params[0]);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pbSearchLoading.setVisibility(View.GONE);
			if (TextUtils.isEmpty(result))
				return;
			try {
				OAJSONObject jobj = new OAJSONObject(result, ctx);
				// Only a result field equal to "1" counts as success. Any other value shows a
				// no-data toast and leaves the old suggestions in place.
				if ("1".equals(jobj.getResult())) {
					JSONArray jsonArea = jobj.getJSONArray("value");
					int length = jsonArea.length();
					if (length > 0) {
						// areas is sized to the array length and filled by index, so it stays in
						// step with addresslists, which is cleared just before.
						addresslists.clear();
						areas = new String[length];
						for (int i = 0; i < jsonArea.length(); i++) {
							String line = jsonArea.get(i).toString();
							community = new BaseDataBean();
							OAJSONObject jobj1 = new OAJSONObject(line, ctx);
							community.id = jobj1.getString("areasid");
							community.name = jobj1.getString("areaname");
							addresslists.add(community);
							areas[i] = community.name;

						}
					}
					// 适配器
					if (addresslists != null && addresslists.size() > 0) {
						arrayAdapter = new ArrayAdapter<String>(ctx,
								R.layout.listitem,
								R.id.autocompleteitem_tv, areas);
						if (!isFinishing()) {
							ev_NeedAddress.setAdapter(arrayAdapter);
							ev_NeedAddress.showDropDown();
						}

					}
				} else {
					Toast.makeText(ctx, "无数据", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the request starts. It clears addresslists so that
			// ids from an earlier lookup cannot be matched to the new names, and it shows the
			// progress bar.
			if (arrayAdapter != null)
				arrayAdapter.clear();
			if (addresslists != null)
				addresslists.clear();
			pbSearchLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The type of the parameter of setCustomerType.
	 */
	public enum CustomerType {
		FIRST, SECOND
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
