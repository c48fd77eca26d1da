/*
 * Builds a house-listing search form for either sales (houseType 21) or rentals (any other value),
 * and keeps every criterion in the static fields of ResourceData rather than in the activity. Each
 * picker row fills the shared basicDataList from BaseData names, shows a DialogFragment list, and
 * maps the chosen label back to an id with getBaseDataId; the "any" entries map to an empty
 * string. Typed text drives area and community suggestion lookups through AsyncTasks, and picking
 * a community starts a Volley request that fills a pick-only building dropdown. The more button
 * copies the text fields into ResourceData, checks the build years, commits the picked dates,
 * notifies HouseListFragment and finishes.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.Community;
import net.obdato.app.extranet.cmls.data.NewCommunity;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DatePickerFragment;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.DateUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.StringUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.ThreeLevelLinkageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every form row and the action-bar button share this one onClick dispatcher. The typed dropdowns,
 * the date dialog and the network replies use inner listeners and tasks instead, and all of them
 * write into the same activity fields and ResourceData.
 */
public class SearchHouseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * autoCommunityName drives the area lookup (startGetData). houseName drives the community
	 * lookup (startGetData2), and its picks enable autoBuildingNumber.
	 */
	private AutoCompleteTextView autoCommunityName, houseName;

	/**
	 * The three bars belong, in order, to the area, community and building lookups. Handler
	 * messages 1, 2 and 3 hide them in that same order when a request fails.
	 */
	private ProgressBar pbSearchLoading, pbSearchLoading2, pbBuildingNumber;

	private LinearLayout moreView;
	private LinearLayout houseDataView;
	private TextView houseDataTag;
	private User user;
	/**
	 * Building names for autoBuildingNumber. Index 0 holds the "不限" entry and reply item i sits at
	 * index i + 1. handlerResult writes this array, and the building click handler reads it by
	 * dropdown position.
	 */
	String[] names = null;
	/**
	 * Areas from the last area reply, kept in the same order as the dropdown's names so that a
	 * matched index can be mapped to an areasid. httpGetTask's onPreExecute empties it while a
	 * request is pending.
	 */
	private ArrayList<Community> lists;
	private String userId;
	private String[] bigData;
	/**
	 * Communities from the last community reply, kept in the same order as the houseName adapter.
	 * The item click uses it to turn a tapped name into the NewCommunity whose id and
	 * isNewCommunity flag are sent to the building lookup.
	 */
	private ArrayList<NewCommunity> mNewCommnuityLists = null;
	private ArrayList<String> mBuildingNumberLists = null;
	private ArrayAdapter<String> arrayAdapterForBuildingNumber = null;
	private LinearLayout houseAreaView, housePriceView;
	private LinearLayout houseHasKey, houseNatureView, houseStatusView,
			houseOrientationsView, houseUseView, houseRecordingView,
			houseTaxView, houseCategoryView, houseHallView, houseBedView,
			houseToiletView, houseEstimateView, houseTimeView;
	private View houseIndeedView;

	private ImageView moreSearchImage;
	private TextView moreSearchTag;
	private TextView HousePriceTag;
	private TextView HouseAreaTag;
	private TextView HouseOrientationsTag;
	private TextView HouseStatusTag;
	private TextView HouseUseTag;
	private TextView HouseHasKeyTag;
	private TextView HouseNatureTag;
	private BasicData basicData;
	private TextView HouseIndeedTag;
	private TextView HouseTaxTag;
	private TextView HouseCategoryTag;
	private TextView HouseHallTag;
	private TextView HouseBedTag;
	private TextView HouseToiletTag;
	private TextView HouseEstimateTag;
	private AutoCompleteTextView autoBuildingNumber;

	/**
	 * Start and end registration dates as the date picker uses them, with months counted from
	 * zero. initViews sets both to today, and each onDateSet overwrites them with the last range
	 * picked.
	 */
	private int mYear, mMonth, mDay;
	private int mEndYear, mEndMonth, mEndDay;
	private TextView priceTag;
	private boolean searchType;
	private boolean isSelected = false;
	/**
	 * communityId is reset to "" on every edit of houseName, so any value it held belongs only to
	 * the text as it was before the edit.
	 */
	private String communityId = "", isNewCommunity = "", communityName = "";
	private String unitPriceStart;
	private String unitPriceEnd;
	/**
	 * Picked dates as eight digits without separators. They stay here until searchHouse copies
	 * them into ResourceData.p20/p21, so leaving the screen with back discards a pick.
	 */
	private String seleStartDate;
	private String seleEndDate;
	private String djDateStart;
	private String djDateEnd;

	private TextView HouseTypeTag;
	private TextView HouseRecordingTag;

	private ThreeLevelLinkageView levelLinkageView;

	private View view_divider;
	/**
	 * Read from the "searchType" intent extra. 21 selects the sale branch wherever the code forks;
	 * any other value, including the default 0, selects the rental branch.
	 */
	private int houseType;
	private String companyId;

	EditText start_house_price, end_house_price;
	EditText start_house_floor_area, end_house_floor_area;
	private EditText start_build_year, end_build_year;

	private EditText houseStartNumber, houseEndNumber;
	private EditText houseNumber, housePhone, houseAlias, ownerName;

	private LinearLayout ll_building_year;

	/**
	 * Unit suffix added to every price option after the first. "万" is used for sales and "元" for
	 * rentals, and the price listener strips it again before splitting the range.
	 */
	private String dataUnit;

	private String startLou, endLou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters here. parserIntent loads the user that initData reads, and initViews
		// runs after setContentView so that every findViewById finds the inflated layout.
		super.onCreate(savedInstanceState);
		parserIntent();
		initData();
		setContentView(R.layout.activity_house_search);
		initViews();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		// Loads the saved user from shared preferences. initData takes companyId and userId from
		// it, and those ids sign the lookup requests.
		user = SharedPrefsUtil.getUser(ctx);
	}

	@Override
	public void initData() {
		super.initData();
		try {
			// ctx is set here, so code that runs later in this activity (the tasks, BaseData calls
			// and toasts) gets this activity as its context.
			ctx = this;
			// basicDataList is static, so this replaces the list for every instance of the
			// activity. Each picker row then clears it and refills it before it shows a dialog.
			basicDataList = new ArrayList<BasicData>();
			ResourceData.clearData();
			mUrlParams = new UrlParams();
			// If no user was saved, this dereference throws. The catch then hands the exception to
			// onError, and lists, mNewCommnuityLists and mBuildingNumberLists stay unassigned
			// because they are created after this line.
			companyId = user.companysid;
			userId = user.usersid;
			lists = new ArrayList<Community>();
			mNewCommnuityLists = new ArrayList<NewCommunity>();
			mBuildingNumberLists = new ArrayList<String>();
		} catch (Exception e) {
			onError(e);
		}

	}

	@Override
	public void initViews() {
		super.initViews();
		getIntent().getExtras();
		// Example: an intent without "searchType" gives 0, so the rental title and the "元" unit
		// are used, and the building-year row below is hidden.
		houseType = getIntent().getIntExtra("searchType", 0);
		if (houseType == 21) {
			setActionBarTitle(true, false, 3, "二手房源查询");
			dataUnit = "万";
		} else {
			setActionBarTitle(true, false, 3, "租赁房源查询");
			dataUnit = "元";
		}

		// Both the start and the end picker dates begin at today. initDjDate reads them when no
		// earlier query dates are stored.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);

		houseDataTag = (TextView) findViewById(R.id.house_data_tag);
		houseTimeTag = (TextView) findViewById(R.id.house_time_tag);
		HousePriceTag = (TextView) findViewById(R.id.total_price_tag);
		HouseAreaTag = (TextView) findViewById(R.id.house_floor_area_tag);
		HouseOrientationsTag = (TextView) findViewById(R.id.house_orientations_tag);
		HouseStatusTag = (TextView) findViewById(R.id.house_status_tag);
		HouseNatureTag = (TextView) findViewById(R.id.house_nature_tag);
		HouseUseTag = (TextView) findViewById(R.id.house_use_tag);
		houseName = (AutoCompleteTextView) findViewById(R.id.autoCommunityName2);
		houseName.setFocusable(true);
		houseName.setFocusableInTouchMode(true);
		// Gives the community field the initial focus, so typing starts the community lookup.
		houseName.requestFocus();
		autoBuildingNumber = (AutoCompleteTextView) findViewById(R.id.autoBuildingNumber);
		// With no key listener and no cursor, the building field cannot be typed into. It changes
		// only through its dropdown, and through setText calls in this class.
		autoBuildingNumber.setCursorVisible(false);
		autoBuildingNumber.setKeyListener(null);
		houseStartNumber = (EditText) findViewById(R.id.start_tower_number);
		houseEndNumber = (EditText) findViewById(R.id.end_tower_number);
		houseNumber = (EditText) findViewById(R.id.search_number_box);
		housePhone = (EditText) findViewById(R.id.search_owner_phone);
		ownerName = (EditText) findViewById(R.id.search_owner_name);

		HouseIndeedTag = (TextView) findViewById(R.id.house_indeed_tag);
		HouseTaxTag = (TextView) findViewById(R.id.house_tax_tag);
		HouseCategoryTag = (TextView) findViewById(R.id.house_category_tag);
		HouseRecordingTag = (TextView) findViewById(R.id.house_recording_tag);
		HouseHallTag = (TextView) findViewById(R.id.house_type_hall_tag);
		HouseBedTag = (TextView) findViewById(R.id.house_type_bad_tag);
		HouseToiletTag = (TextView) findViewById(R.id.house_type_toilet_tag);
		houseAlias = (EditText) findViewById(R.id.search_building_alias);

		autoCommunityName = (AutoCompleteTextView) findViewById(R.id.autoCommunityName);
		pbSearchLoading = (ProgressBar) findViewById(R.id.pbSearchLoading);
		pbSearchLoading2 = (ProgressBar) findViewById(R.id.pbSearchLoading2);
		pbBuildingNumber = (ProgressBar) findViewById(R.id.pbBuildingNumber);
		start_house_price = (EditText) findViewById(R.id.start_house_price);
		end_house_price = (EditText) findViewById(R.id.end_house_price);
		start_house_floor_area = (EditText) findViewById(R.id.start_house_floor_area);
		end_house_floor_area = (EditText) findViewById(R.id.end_house_floor_area);
		start_build_year = (EditText) findViewById(R.id.start_build_year);
		end_build_year = (EditText) findViewById(R.id.end_build_year);
		ll_building_year = (LinearLayout) findViewById(R.id.ll_building_year);
		view_divider = (View) findViewById(R.id.view_divider);
		if (21 == houseType) {
			// 只有二手房显示建筑年代
			ll_building_year.setVisibility(View.VISIBLE);
			view_divider.setVisibility(View.VISIBLE);
		} else {
			ll_building_year.setVisibility(View.GONE);
			view_divider.setVisibility(View.GONE);
		}
		autoCommunityName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Closes the suggestion list as soon as the field is emptied, before
				// afterTextChanged runs.
				if (s.length() <= 0) {
					autoCommunityName.dismissDropDown();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				// Picking a suggestion replaces the field's text, which fires this watcher.
				// isPerformingCompletion is true during that replacement, so a pick does not start
				// a new lookup with the picked name.
				if (key.length() > 0
						&& !autoCommunityName.isPerformingCompletion()) {
					// 搜索的楼盘名字不为空的情况下，
					startGetData(key);
				} else {
					autoCommunityName.dismissDropDown();

				}
			}
		});

		autoCommunityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dropdown filters its names, so the row is found by the tapped name.
				for (int i = 0; i < lists.size(); i++) {
					// The tapped row's text is compared to each stored name. When nothing matches,
					// position keeps the dropdown index and only the bounds check below guards it.
					if (lists.get(i).name.equals(parent.getItemAtPosition(position))) {
						position = i;
						break;
					}
				}
				// lists is emptied while a request is pending, so a tap made during that time
				// fails this check and leaves ResourceData.p0 as it was.
				if (position < lists.size()) {
					ResourceData.p0 = "" + lists.get(position).id;
					autoCommunityName.dismissDropDown();
				}
			}
		});

		autoBuildingNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// names belongs to the activity and is written by the building list. The bounds
				// check stops a stale position from indexing past the current array.
				if (names != null && position < names.length) {
					String mBuildingNumber = names[position];
					// Position 0 is the "不限" entry that handlerResult puts in front of the
					// buildings. Choosing it, or an empty name, clears the building criterion.
					if (mBuildingNumber.equals("不限")
							|| TextUtils.isEmpty(mBuildingNumber)) {
						ResourceData.p39 = "";
					} else {
						ResourceData.p39 = mBuildingNumber;
					}
					autoBuildingNumber.dismissDropDown();
				}
			}
		});

		autoBuildingNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the key listener again on each tap, so that focusing the field cannot
				// turn it into a typed field. The soft keyboard is hidden before the dropdown
				// opens.
				autoBuildingNumber.setKeyListener(null);
				//主动隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autoBuildingNumber.getWindowToken(), 0);
				autoBuildingNumber.setFocusable(true);
				autoBuildingNumber.setFocusableInTouchMode(true);
				autoBuildingNumber.requestFocus();
				autoBuildingNumber.showDropDown();
			}
		});

		houseName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Any edit of the community name clears the chosen building, empties the
					// building field and disables it. A building therefore always belongs to the
					// community currently shown.
					communityId = "";
					houseName.dismissDropDown();
					autoBuildingNumber.dismissDropDown();
					autoBuildingNumber.setText("");
					autoBuildingNumber.setEnabled(false);
					if (s.length() <= 0) {
						houseName.dismissDropDown();
					}
				} catch (Exception e) {
					onError(e);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				communityId = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String key = s.toString();
					// Same guard as the area field. A completion is not searched again, and only
					// non-empty typed text sends a request.
					if (key.length() > 0
							&& !houseName.isPerformingCompletion()) {
						startGetData2(key);
					} else {
						houseName.dismissDropDown();
					}
				} catch (Exception e) {
					onError(e);
				}
			}
		});

		houseName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dropdown filters its names, so the row is found by the tapped name.
				for (int i = 0; i < mNewCommnuityLists.size(); i++) {
					// Maps the tapped name back to its index in mNewCommnuityLists, because the
					// dropdown position can differ from the list position once the dropdown
					// filters its names.
					if (mNewCommnuityLists.get(i).name.equals(parent.getItemAtPosition(position))) {
						position = i;
						break;
					}
				}
				if (position < mNewCommnuityLists.size()) {
					communityName = mNewCommnuityLists.get(position).name;
					ResourceData.p18 = communityName;
					// A new community starts with no building chosen. The building list is fetched
					// again for it just below.
					ResourceData.p39 = "";
					houseName.dismissDropDown();
					// A completion first replaces the text, and the watcher above disables this
					// field at that point. This click handler runs afterwards, so it can enable
					// the field again.
					autoBuildingNumber.setEnabled(true);
					autoBuildingNumber.setFocusable(true);
					autoBuildingNumber.setFocusableInTouchMode(true);
					autoBuildingNumber.requestFocus();
					//				主动隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(autoBuildingNumber.getWindowToken(), 0);

					// Passes the whole NewCommunity. The building request needs both its id and
					// its isNewCommunity flag.
					startGetDataForBuildingNumber2(mNewCommnuityLists.get(position));
				}
			}
		});

		moreSearchView = (LinearLayout) findViewById(R.id.more_search);
		moreSearchView.setOnClickListener(this);

		houseTimeView = (LinearLayout) findViewById(R.id.house_time);
		houseTimeView.setOnClickListener(this);

		houseDataView = (LinearLayout) findViewById(R.id.house_data);
		houseDataView.setOnClickListener(this);

		housePriceView = (LinearLayout) findViewById(R.id.total_price_view);
		housePriceView.setOnClickListener(this);

		houseAreaView = (LinearLayout) findViewById(R.id.house_floor_area);
		houseAreaView.setOnClickListener(this);

		HouseHasKeyTag = (TextView) findViewById(R.id.house_haskey_tag);
		houseHasKey = (LinearLayout) findViewById(R.id.house_haskey);
		houseHasKey.setOnClickListener(this);

		houseNatureView = (LinearLayout) findViewById(R.id.house_nature);
		houseNatureView.setOnClickListener(this);

		houseStatusView = (LinearLayout) findViewById(R.id.house_status);
		houseStatusView.setOnClickListener(this);

		houseOrientationsView = (LinearLayout) findViewById(R.id.house_orientations);
		houseOrientationsView.setOnClickListener(this);

		houseUseView = (LinearLayout) findViewById(R.id.house_use);
		houseUseView.setOnClickListener(this);

		houseTaxView = (LinearLayout) findViewById(R.id.house_tax);
		houseTaxView.setOnClickListener(this);

		houseIndeedView = (LinearLayout) findViewById(R.id.house_indeed);
		houseIndeedView.setOnClickListener(this);

		houseCategoryView = (LinearLayout) findViewById(R.id.house_category);
		houseCategoryView.setOnClickListener(this);

		houseHallView = (LinearLayout) findViewById(R.id.house_type_hall_view);
		houseHallView.setOnClickListener(this);

		houseBedView = (LinearLayout) findViewById(R.id.house_type_bad_view);
		houseBedView.setOnClickListener(this);

		houseToiletView = (LinearLayout) findViewById(R.id.house_type_toilet_view);
		houseToiletView.setOnClickListener(this);

		moreView = (LinearLayout) findViewById(R.id.more_view);
		moreView.setOnClickListener(this);

		moreSearchImage = (ImageView) findViewById(R.id.more_search_img);
		moreSearchTag = (TextView) findViewById(R.id.more_search_tag);

		houseRecordingView = (LinearLayout) findViewById(R.id.house_recording);
		houseRecordingView.setOnClickListener(this);

		LinearLayout layout_three_level_linkage = (LinearLayout) findViewById(R.id.layout_three_level_linkage);
		findViewById(R.id.three_level_linkage_area).setOnClickListener(this);
		findViewById(R.id.three_level_linkage_place).setOnClickListener(this);
		findViewById(R.id.three_level_linkage_agent).setOnClickListener(this);
		// The linkage view shares the activity's fragment manager and the container layout. Its
		// area, place and agent rows are routed through onClick below.
		levelLinkageView = new ThreeLevelLinkageView(
				layout_three_level_linkage, this, getSupportFragmentManager());
		if (houseType == 21) {
			// The permission type is keyed by the listing kind, "buyhouses" for sale and
			// "renthouses" for rent. It is passed the same MD5 signature that the area lookup
			// sends as "key".
			levelLinkageView.PermissionType(MD5.getMD5("YOUR_API_SECRET"
					+ Keys.app_id + "android" + userId), "buyhouses");

		} else {
			levelLinkageView.PermissionType(MD5.getMD5("YOUR_API_SECRET"
					+ Keys.app_id + "android" + userId), "renthouses");
		}

		// The "Source" extra decides the initial date text. "query" shows the stored registration
		// range when the dates are not the defaults, and "default" writes the default range into
		// ResourceData. Any other value leaves the tag untouched.
		String Source = getIntent().getStringExtra("Source");
		if (Source.equals("query")) {
			// When the stored dates are still the defaults, initDefaultTime rewrites them and the
			// tag in the same way as the "default" source does.
			if (!DateUtils.isDefaultDates()) {
				if (ResourceData.p20 != null
						&& ResourceData.p21 != null
						&& !ResourceData.p20.equals("")
						&& !ResourceData.p21.equals("")) {
					houseDataTag.setText(DateUtils.resetDateFormat(
							ResourceData.p20, "-")
							+ "至"
							+ DateUtils.resetDateFormat(
									ResourceData.p21, "-"));

				} else {
					houseDataTag.setText("不限");

				}
			} else {
				initDefaultTime();
			}
		} else if (Source.equals("default")) {
			initDefaultTime();
		}

		// moreButton is not declared in this class. Its clicks reach the same onClick dispatcher
		// as the form rows.
		moreButton.setOnClickListener(this);
	}

	/**
	 * Opens the registration-date range picker. The initial dates are chosen in three cases: the
	 * defaults show a recent window ending today, stored query dates are shown as saved, and
	 * otherwise the current mYear/mMonth/mDay fields are used.
	 */
	private void initDjDate() {
		// 得到的日期 数组
		int[] getDate = new int[3];
		int[] getEndDate = new int[3];
		if (DateUtils.isDefaultDates()) {
			//默认不限情况，显示最近两天
			getDate[0] = mYear;
			getDate[1] = mMonth;
			// Only the day is reduced, with no carry into the month. The picker receives the day
			// value exactly as computed here.
			getDate[2] = mDay - 2;
			getEndDate[0] = mEndYear;
			getEndDate[1] = mEndMonth;
			getEndDate[2] = mEndDay;
		} else {
			//非默认的情况，显示之前查询条件的实际登记日期
			if (ResourceData.p20 != null
					&& ResourceData.p21 != null
					&& !ResourceData.p20.equals("")
					&& !ResourceData.p21.equals("")) {
				String[] resolveDate = DateUtils
						.resolveDates(ResourceData.p20);
				String[] resolveEndDate = DateUtils
						.resolveDates(ResourceData.p21);
				// resolveDates must return year, month and day in that order. The month is lowered
				// by one because the picker counts months from zero; for example, a stored month
				// of 3 is passed as 2.
				for (int i = 0; i < 3; i++) {
					getDate[i] = Integer.valueOf(resolveDate[i]);
					getEndDate[i] = Integer.valueOf(resolveEndDate[i]);
					if (i == 1) {
						getDate[1] -= 1;
						getEndDate[1] -= 1;
					}
				}
			} else {
				//之前是不限的情况，还是显示现在的实际日期
				getDate[0] = mYear;
				getDate[1] = mMonth;
				getDate[2] = mDay;
				getEndDate[0] = mEndYear;
				getEndDate[1] = mEndMonth;
				getEndDate[2] = mEndDay;
			}
		}
		new DatePickerFragment.Builder(
				getSupportFragmentManager(), new DatePickerFragment.OnDateSetListener() {

					@Override
					public void onReset() {
						// A reset drops the pending pick, so searchHouse will not overwrite
						// p20/p21. The tag then shows either the stored range or "不限".
						seleStartDate = "";
						seleEndDate = "";
						if (ResourceData.p20 != null
								&& ResourceData.p21 != null
								&& !ResourceData.p20.equals("")
								&& !ResourceData.p21.equals("")) {
							houseDataTag.setText(DateUtils.resetDateFormat(
									ResourceData.p20, "-")
									+ "至"
									+ DateUtils.resetDateFormat(
											ResourceData.p21, "-"));
							djDateStart = DateUtils.resetDateFormat(
									ResourceData.p20, "-");
							djDateEnd = DateUtils.resetDateFormat(
									ResourceData.p21, "-");
						} else {
							houseDataTag.setText("不限");
							djDateStart = "";
							djDateEnd = "";
						}

					}

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth, int endyear,
							int endmonthOfYear, int enddayOfMonth) {
						// Stores the picked range, so reopening the picker outside the stored-date
						// case starts from this range.
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;

						mEndYear = endyear;
						mEndMonth = endmonthOfYear;
						mEndDay = enddayOfMonth;
						// The month is shifted back by one to undo the picker's zero-based count
						// before it is passed through StringUtils.AddZero, giving a hyphenated
						// year-month-day string.
						StringBuilder sb = new StringBuilder()
								.append(mYear)
								.append("-")
								.append(StringUtils
										.AddZero(mMonth + 1))
								.append("-")
								.append(StringUtils.AddZero(mDay)).append(
										"");

						StringBuilder endsb = new StringBuilder()
								.append(mEndYear)
								.append("-")
								.append(StringUtils.AddZero(mEndMonth + 1))
								.append("-")
								.append(StringUtils.AddZero(mEndDay))
								.append("");

						String time = sb.toString() + "至" + endsb.toString();
						// Removing the hyphens gives the compact form that searchHouse writes into
						// p20/p21, the same form initDefaultTime stores.
						seleStartDate = sb.toString().replace("-", "");
						Log.e("time", ResourceData.p20);
						seleEndDate = endsb.toString().replace("-", "");
						Log.e("time", ResourceData.p21);
						houseDataTag.setText(time);
						houseDataTag.setTextColor(Color.BLACK);

						djDateStart = sb.toString();
						djDateEnd = endsb.toString();
					}

				}, getDate[0], getDate[1], getDate[2], getEndDate[0],
				getEndDate[1], getEndDate[2]).setTitle("选择登记日期").show();
	}

	/**
	 * Shows the default range from DateUtils in hyphenated form and stores it in ResourceData
	 * without hyphens. The tag and the stored criteria therefore describe the same two dates.
	 */
	private void initDefaultTime() {
		String[] titleTime = DateUtils.getDefaultDates("-");
		houseDataTag.setText(titleTime[0] + "至" + titleTime[1]);

		ResourceData.p20 = titleTime[0].replace("-", "");
		ResourceData.p21 = titleTime[1].replace("-", "");
	}

	private TextView houseTimeTag;
	private LinearLayout moreSearchView;
	private List<String> multiplyFilter = new ArrayList<String>();

	/**
	 * Most cases follow one pattern. They clear the shared basicDataList, refill it from a
	 * BaseData category, and show a list dialog whose listener sets the row's tag, writes the
	 * mapped id or "" into one ResourceData field, and clears the list again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.more_search:
				changeMoreSearch();
				break;

			case R.id.home:
				// The home action clears all stored criteria before leaving. The hardware back key
				// calls back() directly and keeps them.
				ResourceData.clearData();
				back();
				break;
			case R.id.house_data:
				initDjDate();
				break;
			case R.id.house_time:
				basicDataList.clear();
				bigData = BaseData.getInstance(getApplicationContext())
						.getBaseDataName("buydatetype");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择登记时间")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										houseTimeTag.setText(queryData);
										// Unlike the other pickers, this one has no check for an
										// "any" label; every label goes through getBaseDataId,
										// including the first.
										ResourceData.p22 = BaseData
												.getInstance(
														getApplicationContext())
												.getBaseDataId("buydatetype",
														queryData);
										dialog.dismiss();
										houseTimeTag.setTextColor(Color.BLACK);
										// Each listener empties the shared list after its pick, so
										// the next row starts from an empty list.
										basicDataList.clear();
									}
								}).show();

				break;
			case R.id.total_price_view:
				basicDataList.clear();
				if (houseType == 21) {
					bigData = BaseData.getInstance(getApplicationContext())
							.getBaseDataName("buypricerange");
				} else {
					bigData = BaseData.getInstance(getApplicationContext())
							.getBaseDataName("rentpricerange");
				}
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					// The first price option is shown without a unit, so "全部" stays comparable
					// below. Every other option gets dataUnit appended for display.
					if (i == 0)
						basicData.setValue(bigData[i]);
					else
						basicData.setValue(bigData[i] + dataUnit);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源价格")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HousePriceTag.setText("");
										// Example: the option "100-200万" becomes "100-200" after
										// the unit is removed, and the split gives p14 = "100" and
										// p15 = "200". The "全部" option clears both bounds.
										String str = queryData.replace(
												dataUnit, "");
										if (("全部").equals(str)) {
											ResourceData.p14 = "";
											ResourceData.p15 = "";
										} else {
											ResourceData.p14 = str.split("-")[0];
											ResourceData.p15 = str.split("-")[1];
										}
										dialog.dismiss();
										// The chosen bounds are copied into the price boxes,
										// because the search button reads these boxes back into
										// p14/p15 when either of them is non-empty.
										start_house_price
												.setText(ResourceData.p14);
										end_house_price
												.setText(ResourceData.p15);
										HousePriceTag
												.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();
				break;
			case R.id.house_floor_area:
				basicDataList.clear();
				bigData = BaseData.getInstance(ctx).getBaseDataName("buyarearange");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();

					if (i == 0)
						basicData.setValue(bigData[i]);
					else
						basicData.setValue(bigData[i] + "平米");

					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源面积")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseAreaTag.setText("");
										String str = queryData.replace("平米",
												"");
										// This compares the displayed label instead of the
										// stripped string. That works because index 0 has no "平米"
										// suffix appended.
										if (("全部").equals(queryData)) {
											ResourceData.p12 = "";
											ResourceData.p13 = "";
										} else {
											ResourceData.p12 = str.split("-")[0];
											ResourceData.p13 = str.split("-")[1];
										}
										dialog.dismiss();
										start_house_floor_area
												.setText(ResourceData.p12);
										end_house_floor_area
												.setText(ResourceData.p13);
										HouseAreaTag.setTextColor(Color.BLACK);
										basicDataList.clear();

									}
								}).show();
				break;

			case R.id.house_haskey:
				basicDataList.clear();
				// The key options are fixed in code, not loaded from BaseData. They map to "1" for
				// 有, "2" for 无, and "" for 不限.
				bigData = new String[3];
				bigData[0] = "不限";
				bigData[1] = "有";
				bigData[2] = "无";

				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("房源是否有钥匙")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										// basicDataList is static and every row clears it, so by
										// the time this listener runs it may already be empty.
										// Rebuilding the three fixed options keeps the get(which)
										// call below inside the list's bounds.
										if(basicDataList.size()<=0){//列表已被清空时重新填充
											bigData = new String[3];
											bigData[0] = "不限";
											bigData[1] = "有";
											bigData[2] = "无";

											for (int i = 0; i < bigData.length; i++) {
												basicData = new BasicData();
												basicData.setValue(bigData[i]);
												basicDataList.add(basicData);
											}
										}
										queryData = basicDataList.get(which)
												.getValue();

										HouseHasKeyTag.setText(queryData);
										if (("有").equals(queryData)) {
											ResourceData.p19 = "1";
										} else if (("无").equals(queryData)) {
											ResourceData.p19 = "2";
										} else {
											ResourceData.p19 = "";
										}
										dialog.dismiss();
										HouseHasKeyTag.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();
				break;

			case R.id.house_nature:
				basicDataList.clear();
		bigData = BaseData.getInstance(ctx).getBaseDataName("houseown");
				for (int i = 0; i < bigData.length; i++) {

					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源性质")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {

										queryData = basicDataList.get(which)
												.getValue();
										HouseNatureTag
												.setText(queryData);

				// "不限" is this category's "any" label and clears the filter. Other labels are
				// looked up under "houseown". A label that differs from the BaseData text by a
				// single character would go to the lookup instead.
				if (("不限").equals(queryData)) {
												ResourceData.p35 = "";
				} else {
				ResourceData.p35 = BaseData.getInstance(
						ctx).getBaseDataId(
						"houseown",
						queryData);
				}

										dialog.dismiss();
										HouseNatureTag
												.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();
				break;

			case R.id.house_status:
				basicDataList.clear();
		bigData = BaseData.getInstance(ctx).getBaseDataName("housestate");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);

					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源状态")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseStatusTag.setText(queryData);
										// Status, orientation, bedroom, hall and toilet use "所有"
										// as their "any" label, while the other categories use
										// "不限". The literal must match the category's own first
										// entry.
										if (("所有").equals(queryData)) {
											ResourceData.p2 = "";
										} else {
											ResourceData.p2 = BaseData.getInstance(getApplicationContext()).getBaseDataId("housestate", queryData);
										}
										dialog.dismiss();
										HouseStatusTag
												.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();

				break;

			case R.id.house_orientations:
				basicDataList.clear();
		bigData = BaseData.getInstance(getApplicationContext())
				.getBaseDataName("heading");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源朝向")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseOrientationsTag
												.setText(queryData);
										if (("所有").equals(queryData)) {
											ResourceData.p31 = "";
										} else {
											ResourceData.p31 = BaseData
											.getInstance(getApplicationContext())
											.getBaseDataId(
													"heading",
															queryData);
										}
										dialog.dismiss();
										HouseOrientationsTag
												.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();

				break;

			case R.id.house_use:
				basicDataList.clear();
		bigData = BaseData.getInstance(getApplicationContext())
				.getBaseDataName("guihuayongtu");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);

					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源用途")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();

										HouseUseTag.setText(queryData);

					if (("不限").equals(queryData)) {
						ResourceData.p28 = "";
					} else {
				ResourceData.p28 = BaseData.getInstance(
						ctx).getBaseDataId(
						"guihuayongtu",
						queryData);
									}
										dialog.dismiss();
										HouseUseTag.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();

				break;

			case R.id.house_tax:
				basicDataList.clear();
		bigData = BaseData.getInstance(ctx).getBaseDataName("tax_state");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择税费情况")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseTaxTag.setText(queryData);
										if (("不限").equals(queryData)) {
											ResourceData.p29 = "";
										} else {
											ResourceData.p29 = BaseData
													.getInstance(ctx)
													.getBaseDataId(
															"tax_state",
															queryData);
										}
										dialog.dismiss();
										HouseTaxTag.setTextColor(Color.BLACK);
										basicDataList.clear();

									}
								}).show();

				break;
			case R.id.house_indeed:
				basicDataList.clear();
				bigData = BaseData.getInstance(ctx).getBaseDataName("have_or_no");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);

					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源实勘")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseIndeedTag.setText(queryData);
										if (("不限").equals(queryData)) {
											ResourceData.p17 = "";
										} else {
											ResourceData.p17 = BaseData
													.getInstance(ctx).getBaseDataId("have_or_no", queryData);
										}
										dialog.dismiss();
										HouseIndeedTag.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();
				break;
			case R.id.house_category:
				basicDataList.clear();
				bigData = BaseData.getInstance(ctx).getBaseDataName("houseslevel");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);

					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择房源类别")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseCategoryTag.setText(queryData);
										if (("不限").equals(queryData)) {
											ResourceData.p30 = "";
										} else {
											ResourceData.p30 = BaseData
													.getInstance(
															getApplicationContext())
													.getBaseDataId(
															"houseslevel",
															queryData);
										}
										dialog.dismiss();
										HouseCategoryTag
												.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();

				break;
			case R.id.house_type_bad_view:
				try {
					basicDataList.clear();
					bigData = BaseData.getInstance(getApplicationContext())
							.getBaseDataName("bedroom");
					for (int i = 0; i < bigData.length; i++) {
						basicData = new BasicData();
						basicData.setValue(bigData[i]);
						basicDataList.add(basicData);
					}
					new DialogFragment.Builder(getSupportFragmentManager())
							.setTitle("选择居室数")
							.setListItems(basicDataList,
									new DialogInterface.OnClickListener() {
										private String queryData;

										public void onClick(DialogInterface dialog,
												int which) {
											// As in the key picker, the bedroom names are reloaded
											// when the shared list has been emptied, so that the
											// selected index can still be resolved.
											if (basicDataList.size() <= 0) {//列表已被清空时重新填充
												bigData = BaseData.getInstance(
														getApplicationContext())
														.getBaseDataName("bedroom");
												for (int i = 0; i < bigData.length; i++) {
													basicData = new BasicData();
													basicData.setValue(bigData[i]);
													basicDataList.add(basicData);
												}
											}
											queryData = basicDataList.get(which)
													.getValue();
											HouseBedTag.setText(queryData);
											if (("所有").equals(queryData)) {
												ResourceData.p6 = "";
											} else {
												ResourceData.p6 = BaseData
														.getInstance(getApplicationContext())
														.getBaseDataId("bedroom", queryData);
											}
											dialog.dismiss();
											HouseBedTag.setTextColor(Color.BLACK);
											basicDataList.clear();
										}
									}).show();
				} catch (Exception e) {
					onError(e);
				}
				break;
			case R.id.house_type_hall_view:
				basicDataList.clear();
				bigData = BaseData.getInstance(ctx).getBaseDataName("hall");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择厅数")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseHallTag.setText(queryData);
										if (("所有").equals(queryData)) {
											ResourceData.p8 = "";
										} else {
											ResourceData.p8 = BaseData
													.getInstance(getApplicationContext())
													.getBaseDataId("hall", queryData);
										}
										dialog.dismiss();
										HouseHallTag.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();
				break;
			case R.id.house_type_toilet_view:
				basicDataList.clear();
				bigData = BaseData.getInstance(ctx).getBaseDataName("toilet");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);
					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("选择卫数")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseToiletTag.setText(queryData);
										if (("所有").equals(queryData)) {
											ResourceData.p7 = "";
										} else {
											ResourceData.p7 = BaseData
													.getInstance(getApplicationContext())
													.getBaseDataId("toilet", queryData);
										}
										dialog.dismiss();
										HouseToiletTag.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();
				break;
			case R.id.house_recording:
				basicDataList.clear();
		bigData = BaseData.getInstance(ctx).getBaseDataName("yes_or_no");
				for (int i = 0; i < bigData.length; i++) {
					basicData = new BasicData();
					basicData.setValue(bigData[i]);

					basicDataList.add(basicData);
				}
				new DialogFragment.Builder(getSupportFragmentManager())
						.setTitle("请选择是否有录音")
						.setListItems(basicDataList,
								new DialogInterface.OnClickListener() {
									private String queryData;

									public void onClick(DialogInterface dialog,
											int which) {
										queryData = basicDataList.get(which)
												.getValue();
										HouseRecordingTag.setText(queryData);
										// Only "是" sets the recording filter. Every other label,
										// including a "否" entry, leaves p47 empty, so "no" and
										// "any" send the same criteria.
										if (("是").equals(queryData)) {
											ResourceData.p47 = "1";
										} else {
											ResourceData.p47 = "";
										}
										dialog.dismiss();
										HouseRecordingTag
												.setTextColor(Color.BLACK);
										basicDataList.clear();
									}
								}).show();

				break;
			case R.id.three_level_linkage_area:
				// The first layer of the linkage is requested with permission id "1" for sale
				// listings and "3" for rentals, signed with the user-based MD5 key.
				String areaPermissionId = null;
				if (houseType == 21) {
					areaPermissionId = "1";
				} else {
					areaPermissionId = "3";
				}
				levelLinkageView.getFristLayerContent(
						areaPermissionId,
						MD5.getMD5("YOUR_API_SECRET"
								+ Keys.app_id
								+ "android"
								+ userId));
				break;

			case R.id.three_level_linkage_place:
				// The place and agent layers open only when the linkage view reports that they can
				// be clicked.
				if (levelLinkageView.isClickable(R.id.three_level_linkage_place))
					levelLinkageView.onSecondLayerClick();
				break;
			case R.id.three_level_linkage_agent:
				if (levelLinkageView.isClickable(R.id.three_level_linkage_agent))
					levelLinkageView.onThirdLayerClick();
				break;
			case R.id.tv_actionbar_more:
				// The text fields are copied into ResourceData on every search, so a field left
				// empty clears its criterion.
				ResourceData.p18 = houseName.getText().toString();
				ResourceData.p36 = houseAlias.getText().toString();
				ResourceData.p24 = houseNumber.getText().toString();
				ResourceData.p1 = ownerName.getText().toString();
				ResourceData.p27 = housePhone.getText().toString();

				ResourceData.p10 = houseStartNumber.getText()
						.toString();
				ResourceData.p11 = houseEndNumber.getText()
						.toString();

				// The range boxes overwrite p12/p13 and p14/p15 only when at least one box has
				// text. When both are empty, the values set earlier stay in place.
				if (!TextUtils.isEmpty(start_house_floor_area.getText()
						.toString())
						|| !TextUtils.isEmpty(end_house_floor_area.getText()
								.toString())) {
					ResourceData.p12 = start_house_floor_area
							.getText().toString();
					ResourceData.p13 = end_house_floor_area.getText()
							.toString();
				}
				if (!TextUtils.isEmpty(start_house_price.getText().toString())
						|| !TextUtils.isEmpty(end_house_price.getText()
								.toString())) {
					ResourceData.p14 = start_house_price.getText()
							.toString();
					ResourceData.p15 = end_house_price.getText()
							.toString();
				}
				String start_year = start_build_year.getText().toString();
				String end_year = end_build_year.getText().toString();
				// Four cases decide the build-year criteria: both years, neither year, only the
				// start year, and only the end year. searchHouse runs only when the case's length
				// check passes.
				if (!TextUtils.isEmpty(start_year)
						&& !TextUtils.isEmpty(end_year)) {
					// min/max order the two years whatever the order they were typed in. Example:
					// "12" and "5" store p40 = "5" and p41 = "12", and then isBuildYearLegal
					// rejects both because they are shorter than four characters.
					ResourceData.p40 = Math.min(
							Integer.valueOf(start_year),
							Integer.valueOf(end_year)) + "";
					ResourceData.p41 = Math.max(
							Integer.valueOf(start_year),
							Integer.valueOf(end_year)) + "";
					if (isBuildYearLegal(start_year, end_year))
						searchHouse();
				} else if (TextUtils.isEmpty(start_year)
						&& TextUtils.isEmpty(end_year)) {
					ResourceData.p40 = "";
					ResourceData.p41 = "";
					searchHouse();
				} else if (!TextUtils.isEmpty(start_year)
						&& TextUtils.isEmpty(end_year)) {
					ResourceData.p40 = start_year;
					ResourceData.p41 = "";
					// A single bound must be exactly four characters, while two bounds go through
					// isBuildYearLegal, which accepts four or more after trimming.
					if (start_year.length() == 4) {
						searchHouse();
					} else {
						Toast.makeText(getApplicationContext(),
								"建筑年代不能小于4位数字！", Toast.LENGTH_SHORT).show();
					}
				} else if (TextUtils.isEmpty(start_year)
						&& !TextUtils.isEmpty(end_year)) {
					ResourceData.p40 = "";
					ResourceData.p41 = end_year;
					if (end_year.length() == 4) {
						searchHouse();
					} else {
						Toast.makeText(getApplicationContext(),
								"建筑年代不能小于4位数字！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	/**
	 * Shows or hides the extra criteria and switches the label and arrow to match the state it has
	 * just set.
	 */
	private void changeMoreSearch() {
		int visiable = moreView.getVisibility();
		if (visiable == View.GONE) {
			moreView.setVisibility(View.VISIBLE);
			moreSearchTag.setText(R.string.slide_up);
			moreSearchImage.setImageResource(R.drawable.select_up);
		} else {
			moreView.setVisibility(View.GONE);
			moreSearchTag.setText(R.string.slide_down);
			moreSearchImage.setImageResource(R.drawable.select_down);
		}

	}

	/**
	 * Sets the tab to return to and closes the screen without notifying the list, so no search
	 * runs.
	 */
	private void back() {
		Config.currentTab = houseType;
		finish();
	}

	/**
	 * Commits the criteria and closes the screen. The picked dates go into p20/p21 first, then
	 * HouseListFragment gets message 2 when the dates are the defaults and message 3 otherwise,
	 * and finally the tab is set and the activity finishes.
	 */
	private void searchHouse() {

		if (seleStartDate != null && !seleStartDate.equals(""))
			ResourceData.p20 = seleStartDate;
		if (seleEndDate != null && !seleEndDate.equals(""))
			ResourceData.p21 = seleEndDate;

		// This check comes after the picked dates are committed. DateUtils.isDefaultDates takes no
		// arguments, so the order in this method is what it sees.
		if (DateUtils.isDefaultDates()) {
			NotifyObject no = new NotifyObject();
			no.what = 2;
			NotifyListenerMangager.getInstance().nofityContext(no,
					HouseListFragment.getTAG());
		} else {
			NotifyObject no = new NotifyObject();
			no.what = 3;
			NotifyListenerMangager.getInstance().nofityContext(no,
					HouseListFragment.getTAG());
		}
		Config.currentTab = houseType;
		finish();
	}

	/**
	 * 检查建筑年代是否至少为4位
	 */
	private boolean isBuildYearLegal(String start_year, String end_year) {
		boolean flag = false;
		// Only the length is checked. Both years must have at least four characters after
		// trimming, and a failure shows the toast and returns false.
		if (start_year.trim().length() >= 4 && end_year.trim().length() >= 4) {
			flag = true;
		} else {
			Toast.makeText(getApplicationContext(), "建筑年代不能小于4位数字！",
					Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * Static and shared by all the picker cases and their dialog listeners. Each case clears and
	 * refills it before showing a dialog, and each listener reads get(which) from it before
	 * clearing it again.
	 */
	private static ArrayList<BasicData> basicDataList;

	/**
	 * Requests area names that match the typed key. The request is signed with the user id and
	 * scoped by company and by houseType, which is sent as p0.
	 */
	private void startGetData(String key) {
		try {
			if (AppUtils.checkNetWork(getApplicationContext())) {
				// 获取区域列表
				mUrlParams.put("system", "s");
				mUrlParams.put("app_id", Keys.app_id);
				mUrlParams.put("companyid", companyId);
				mUrlParams.put("phonemark", "android");
				// The "key" value is an MD5 of a fixed prefix, the app id, "android" and the user
				// id. The linkage view receives the same signature.
				mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET"
						+ Keys.app_id + "android" + userId));
				mUrlParams.put("usersid", userId);
				mUrlParams.put("areaname", key);
				// All three lookups write their parameters into the one shared mUrlParams
				// instance, and each builds its URL from that instance.
				mUrlParams.put("p0", houseType + "");
				String reqUrl = UrlParams.getUrlWithQueryString(
						URLs.BASEURL_HOUSE_AREAS, mUrlParams);
				Debuger.log_e("reqUrl:", reqUrl);
				// A new task is started for every qualifying keystroke. Each reply updates the
				// dropdown when it arrives, in whatever order the replies finish.
				new httpGetTask().execute(reqUrl);
			} else {
				Toast.makeText(getApplicationContext(), "网络未连接",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("exception", e.getMessage());
			onError(e);
		}

	}

	/**
	 * Requests communities matching the key. p0 carries the company id and p1 the typed text, and
	 * the request is signed with the company id instead of the user id.
	 */
	private void startGetData2(String key) {
		try {
			if (AppUtils.checkNetWork(ctx)) {
				// 获取楼盘列表
				mUrlParams.put("app_id", Keys.app_id);
				mUrlParams.put("p0", companyId);
				mUrlParams.put("p1", key);
				mUrlParams.put("phonemark", "android");
				mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET"
						+ Keys.app_id + "android" + companyId));
				String reqUrl = UrlParams.getUrlWithQueryString(
						URLs.BASEURL_COMMUNITY_BYNAME, mUrlParams);
				Debuger.log_e("reqUrl:", reqUrl);
				new httpGetTask2().execute(reqUrl);
			} else {
				Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	/**
	 * Fetches area suggestions away from the UI thread. onPreExecute empties the outer lists and
	 * shows the spinner, and onPostExecute parses "value" into Community rows and a parallel names
	 * array for the dropdown.
	 */
	class httpGetTask extends AsyncTask<String, Integer, String> {
		private ArrayAdapter<String> arrayAdapter;
		/**
		 * This names hides the activity's names field, so area replies never touch the building
		 * array.
		 */
		private String[] names = null;

		@Override
		protected String doInBackground(String... param) {
			String result = null;

			try {
				// Runs off the main thread. A failure posts message 1 so that the handler, created
				// on the main thread, hides pbSearchLoading, and the null result skips the parsing
				// in onPostExecute.
				result = AppUtils.getStringFromUrl(param[0]);
			} catch (Exception e) {
				onError(e);
				handler.sendEmptyMessage(1);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String t) {
			super.onPostExecute(t);

			// The spinner is hidden before parsing, so it is also hidden for empty, failed and
			// unparsable replies.
			pbSearchLoading.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(t)) {

				try {
					OAJSONObject jobj = new OAJSONObject(t, ctx);
					// A result other than "1" shows the "无数据" toast. A JSONException from any step
					// is passed to onError and logged.
					if ("1".equals(jobj.getResult())) {
						JSONArray jsonArray = jobj.getJSONArray("value");
						int length = jsonArray.length();
						if (length > 0) {
							// A fresh list replaces the outer lists, so the dropdown adapter and
							// lists hold the same names at the same indices.
							lists = new ArrayList<Community>();
							names = new String[length];
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								Log.e("cityName",
										jsonObject.getString("areaname"));
								Log.e("cityName", jsonObject.getInt("areasid")
										+ "");
								Community community = new Community();
								community.id = jsonObject.getInt("areasid");
								community.name = jsonObject
										.getString("areaname");
								lists.add(community);
								names[i] = community.name;

							}
						}
						// If a successful reply has an empty array, names stays null and the
						// dropdown keeps its previous adapter.
						if (names != null && lists != null && lists.size() > 0) {
							arrayAdapter = new ArrayAdapter<String>(ctx,
									R.layout.listitem,
									R.id.autocompleteitem_tv, names);
							// The reply may arrive after the activity has started finishing. The
							// dropdown is shown only while the activity is still active.
							if (!isFinishing()) {
								autoCommunityName.setAdapter(arrayAdapter);
								autoCommunityName.showDropDown();
							}
						}

					} else {
						Toast.makeText(ctx, "无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					onError(e);

					Log.e("exception", e.getMessage());
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (arrayAdapter != null) {
				arrayAdapter.clear();
			}
			// lists is the outer field, emptied here so that taps made while the request is
			// pending find nothing to map.
			if (lists != null) {
				lists.clear();
			}
			pbSearchLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求失败时隐藏对应的加载进度条
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1, 2 and 3 hide the area, community and building progress bars respectively.
			// Any other value is ignored.
			if (msg.what == 1) {
				pbSearchLoading.setVisibility(View.GONE);
			} else if (msg.what == 2) {
				pbSearchLoading2.setVisibility(View.GONE);
			} else if (msg.what == 3) {
				pbBuildingNumber.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key leaves through back(), so the stored criteria are kept and the tab
		// is set, the same as closing without a search.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Fetches community suggestions. The reply's "value" is itself a JSON string whose "list"
	 * array holds id, isNewCommunity and name for each community.
	 */
	class httpGetTask2 extends AsyncTask<String, Integer, String> {
		private ArrayAdapter<String> arrayAdapter;
		private ArrayList<String> names = null;

		@Override
		protected String doInBackground(String... param) {
			String result = null;

			try {
				result = AppUtils.getStringFromUrl(param[0]);
			} catch (Exception e) {
				onError(e);
				handler.sendEmptyMessage(2);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String t) {
			super.onPostExecute(t);

			pbSearchLoading2.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(t)) {
				try {
					OAJSONObject jobj = new OAJSONObject(t, ctx);
					// "value" is read before the result is checked, so a reply without it ends in
					// the JSONException catch rather than in the error toast.
					String values = jobj.getString("value");
					if ("1".equals(jobj.getResult())) {
						JSONArray jsonArray = new OAJSONObject(values, ctx)
								.getJSONArray("list");
						int length = jsonArray.length();
						if (length > 0) {
							names = new ArrayList<String>();
							// mNewCommnuityLists is emptied before the loop so that it ends up
							// with exactly this reply's rows, in the same order as names.
							if (mNewCommnuityLists.size() > 0 || mNewCommnuityLists != null) {
								mNewCommnuityLists.clear();
							}

							for (int i = 0; i < jsonArray.length(); i++) {
								NewCommunity mNewCommunity = new NewCommunity();
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								mNewCommunity.id = jsonObject.getString("id");
								mNewCommunity.isNewCommunity = jsonObject.getString("isNewCommunity");
								mNewCommunity.name = jsonObject
										.getString("name");
								mNewCommnuityLists.add(mNewCommunity);
								// The name is read back from the row just added, which keeps names
								// and mNewCommnuityLists aligned index by index.
								names.add(mNewCommnuityLists.get(i).name);
							}
							if (mNewCommnuityLists != null && mNewCommnuityLists.size() > 0) {
								arrayAdapter = new ArrayAdapter<String>(ctx,
										R.layout.listitem,
										R.id.autocompleteitem_tv, names);
								if (!isFinishing()) {
									houseName.setAdapter(arrayAdapter);
									houseName.showDropDown();
								}
							}
						} else {
							Toast.makeText(ctx, "无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						// A non-"1" result lets OAJSONObject show its own error text. An empty
						// list with result "1" shows the "无数据" toast instead.
						jobj.sendErrorStrByToast();
					}

				} catch (JSONException e) {
					onError(e);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The outer community list is emptied when the request starts, so a houseName pick
			// made while the reply is pending fails its bounds check.
			if (mNewCommnuityLists != null) {
				mNewCommnuityLists.clear();
			}
			if (names != null) {
				names.clear();
			}
			if (arrayAdapter != null) {
				arrayAdapter.clear();
			}
			pbSearchLoading2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clearing names first means an empty building reply leaves names null, and the adapter below
	 * is not rebuilt from the previous community's data. The area lookup keeps its own names, so a
	 * dropdown position here maps only to a building.
	 */
	private void startGetDataForBuildingNumber2(NewCommunity mNewCommunity) {
		if (names != null) {
			names = null;
		}
		// The building spinner is shown only when an earlier building adapter exists, which means
		// only from the second building lookup onwards.
		if (arrayAdapterForBuildingNumber != null) {
			arrayAdapterForBuildingNumber.clear();

			pbBuildingNumber.setVisibility(View.VISIBLE);
		}
		try {
			// 获取楼号列表
			mUrlParams.put("app_id", Keys.app_id);

			// p0 is the community id and p1 its isNewCommunity flag, and the request is signed
			// with the community id.
			mUrlParams.put("p0", mNewCommunity.id);
			mUrlParams.put("p1", mNewCommunity.isNewCommunity);
			mUrlParams.put("phonemark", "android");
			mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET"
					+ Keys.app_id + "android" + mNewCommunity.id));
			String reqUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_COMMUNITY_BUILDING, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl);
			// Volley hands the reply to handlerResult through onComplete. Setup errors are caught
			// below and post message 3 to hide the building spinner.
			VolleyUtil.getData(true, reqUrl, null, this, false, new VolleyUtil.response() {
				@Override
				public void onComplete(String obj) {
					handlerResult(obj);
				}

				@Override
				public void onFailed() {

				}
			});
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			onError(e);
		}
	}

	/**
	 * Parses a building reply into names, with "不限" first, and attaches it to the building
	 * dropdown. Example: a list of three buildings gives a names array of length 4, whose index 0
	 * is "不限" and whose indices 1 to 3 hold the buildings.
	 */
	protected void handlerResult(String t) {
		pbBuildingNumber.setVisibility(View.GONE);
		// An empty reply only hides the spinner, and the building adapter stays as it was.
		if (!TextUtils.isEmpty(t)) {
			try {
				OAJSONObject jobj = new OAJSONObject(t, ctx);
				// "value" is again a nested JSON string whose "list" holds the building objects;
				// only their "name" is used.
				String values = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					JSONArray jsonArray = new OAJSONObject(values, ctx).getJSONArray("list");
					int length = jsonArray.length();
					if (length > 0) {
						names = new String[length + 1]; //添加一个不限的item
						for (int i = 0; i < jsonArray.length(); i++) {
							String buildingNumber = jsonArray.getJSONObject(i).getString("name");
							names[i + 1] = buildingNumber;
						}
						names[0] = "不限";

					}
					// names is non-null only when this reply or an earlier one filled it.
					// startGetDataForBuildingNumber2 cleared it, so a reply with an empty list
					// leaves the adapter as it was.
					if (names != null && names.length > 0) {
						arrayAdapterForBuildingNumber = new ArrayAdapter<String>(ctx, R.layout.listitem, R.id.autocompleteitem_tv, names);
						if (!isFinishing()) {
							autoBuildingNumber.setAdapter(arrayAdapterForBuildingNumber);
							//主动隐藏软键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(autoBuildingNumber.getWindowToken(), 0);
							autoBuildingNumber.showDropDown();
						}
					}
				} else {
					// A non-"1" result puts "不限" in the field and shows a toast, and the building
					// criterion keeps whatever value it already had.
					autoBuildingNumber.setText("不限");
					Toast.makeText(ctx, "无楼号数据", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				onError(e);
				Log.e("exception", e.getMessage());
			}
		}
	}
}
