/*
 * Shows a paged list of houses from the server that can be filtered, sorted, pulled to refresh and
 * scrolled to load more pages. onCreateView picks the base-data field names from
 * BvinApp.app_HouseType, then runs initData, initView and refListData in that order, so the
 * adapter exists before the list binds it and the views exist before the first request. Each
 * request is built from the static ResourceData values plus paging and identity parameters. Filter
 * popups, sort icons and menu items write into ResourceData and call refListData, which clears the
 * shared list and asks for page 1. handlerResult appends parsed items and sets isLodDataComp,
 * which the scroll listener checks before it loads another page.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.HouseList_Adapter;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.model.Customer;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.LocationManager;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.activity.HouseCommunityChoose_Activity;
import net.obdato.app.extranet.cmls.ui.activity.NearlyHouseActivity;
import net.obdato.app.extranet.cmls.ui.activity.SearchHouseActivity;
import net.obdato.app.extranet.cmls.ui.house.HouseList_Item;
import net.obdato.app.extranet.cmls.ui.popupWindow.HouseSortWindow;
import net.obdato.app.extranet.cmls.utils.BasicUtils;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.view.ExListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源列表
 */
public class HouseListFragment extends NavItemFragment<Customer> implements
		View.OnClickListener {
	// 列表数据
	public static List<HouseList_Item> houseList = null;
	/**
	 * Reused for every request and cleared at the start of each startGetData.
	 */
	private UrlParams ajaxParams;
	private TextView tipsView;
	private ExListView lvHouse;
	private FragmentActivity ctx;
	private HouseList_Adapter adapter = null;
	// 用户信息
	private User user;
	/**
	 * 1-based page number sent as "page". refListData resets it to 1 and the scroll listener
	 * increments it.
	 */
	private int pageIndex = 1;
	/**
	 * Static, taken from the stored user in initData. It is sent as "usersid" and hashed into
	 * "key". If no user is stored, it keeps whatever value it had before.
	 */
	public static String userId;
	public static String companysid;
	/**
	 * Page count from the server's "totalpage". The scroll listener stops loading once pageIndex
	 * passes it.
	 */
	private int totalpage = 0;
	// 页记录数
	private Integer totalsize;
	/**
	 * Starts at 0 and is sent as-is. Only the nearby-location menu item assigns it (100), and
	 * nothing in this class sets it back.
	 */
	private int pagesize;
	/**
	 * The server's "totalsize" value, shown by resetTips.
	 */
	private int totalRow;

	/**
	 * Together with getLastVisiblePosition, this remembers where the bottom of the list was
	 * reached. Both are set back to 0 at the end of every scroll-state change.
	 */
	private int lastVisiblePositionY = 0;

	private int getLastVisiblePosition = 0;
	/**
	 * Gate for loading more pages. handlerResult sets it to true only after a successful parse,
	 * and the scroll listener clears it before requesting the next page, so scrolling starts at
	 * most one page request at a time.
	 */
	private boolean isLodDataComp = false;

	private BaseData mBaseData = null;
	private String[] datas;

	private View footView;

	private ImageView iv_sort_price, iv_sort_area;

	private RelativeLayout rlStatusWindow, rlAreaWindow, rlPriceWindow,
			rlAssessWindow;

	private HouseSortWindow priceWindow;

	private HouseSortWindow assessWindow, statusWindow, areaWindow;

	private TextView priceView, areaView, assessView, statusView;

	private ImageView priceArrowView, areaArrowView, assessArrowView,
			statusArrowView;

	private View empty_frame;

	/**
	 * Scratch list reused while building each popup. After refilterPopupWindow finishes, it holds
	 * the price popup's data.
	 */
	private List<BasicData> areaList;

	private boolean isShowLoading = false;

	/**
	 * These four base-data field names are set in onCreateView from the house type and read by
	 * refilterPopupWindow and the item-click lookups.
	 */
	private String assessFiled = null;
	private String priceFiled = null;
	private String areaFiled = null;
	private String statusFiled = null;

	// 0 未排序，1 升序，2 降序
	private int arrowStatusPrice = 0;
	private int arrowStatusArea = 0;

	/**
	 * 升序
	 */
	public static final String ASC = "asc";
	/**
	 * 降序
	 */
	public static final String DESC = "desc";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_house_list, null);

		// Footer that shows "loading more" while further pages may exist. handlerResult and the
		// scroll listener add and remove it.
		footView = inflater.inflate(R.layout.listview_footer, null);
		TextView tv = (TextView) footView.findViewById(R.id.tvLoadTips);
		tv.setText("正在获取更多房源,请稍等!");
		
		// The house type is concatenated to a String before comparing. "21" selects the buy* range
		// fields and every other type the rent* ones; the assess field differs too.
		if("21".equals(BvinApp.app_HouseType +"")){
			areaFiled = "buyarearange";
			priceFiled = "buypricerange";
			assessFiled = "assess_b";
			statusFiled = "bedroom";
			
			arrowStatusPrice=0;
			arrowStatusArea=0;
			
		}else{
			arrowStatusPrice=0;
			arrowStatusArea=0;
			areaFiled = "rentarearange";
			priceFiled = "rentpricerange";
			assessFiled = "rent_assess_b";
			statusFiled = "bedroom";
		}

		// initData must run first, because initView binds the adapter it creates and
		// refilterPopupWindow needs mBaseData and the field names.
		initData();
		initView(view);

		// The first page is requested as soon as the view is created.
		refListData();

		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * #功能:初始化数据
	 */

	public void initData() {
		ajaxParams = new UrlParams();

		ctx = this.getActivity();
		user = SharedPrefsUtil.getUser(ctx);

		// Without a stored user, userId is left unchanged and companysid is not read here.
		if (user != null) {
			userId = user.usersid;
			Debuger.log_e("userid=", userId);
		}

		mBaseData = BaseData.getInstance(ctx);

		// The adapter holds this same list object, so later clear and add calls on houseList
		// appear after notifyDataSetChanged. refListData clears the list instead of replacing it
		// for this reason.
		houseList = new ArrayList<HouseList_Item>();
		adapter = new HouseList_Adapter(ctx, houseList);
	}

	// 刷新列表
	private void refListData() {
		// Resets to a fresh first page: empty list, hidden count text, scroll back to the top,
		// page 1 and no footer. handlerResult adds the footer back if the new first page is full.
		if (houseList != null) {
			houseList.clear();
		}
		tipsView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		lvHouse.setSelection(0);
		pageIndex = 1;
		lvHouse.removeFooterView(footView);
		startGetData();
	}

	/**
	 * Static copy of the current house type, sent as p25.
	 */
	public static String p25 = "";

	/**
	 * #功能:开始请求数据
	 */
	private void startGetData() {
		try {
			p25 = BvinApp.app_HouseType + "";
			Debuger.log_e("p25:", p25 + "");

			// Clearing first keeps parameters from lingering between requests. For example, p30 is
			// added only when companysid is "2".
			ajaxParams.clear();
			ajaxParams.put("p0", ResourceData.p0);
			ajaxParams.put("p1", ResourceData.p1);
			ajaxParams.put("p2", ResourceData.p2);
			ajaxParams.put("p3", ResourceData.p3);
			// 评价
			ajaxParams.put("p4", ResourceData.p4);
			ajaxParams.put("p5", ResourceData.p5);
			// 户型
			ajaxParams.put("p6", ResourceData.p6);
			ajaxParams.put("p7", ResourceData.p7);
			ajaxParams.put("p8", ResourceData.p8);
			ajaxParams.put("p9", ResourceData.p9);
			ajaxParams.put("p10", ResourceData.p10);
			ajaxParams.put("p11", ResourceData.p11);
			// 面积
			ajaxParams.put("p12", ResourceData.p12);
			ajaxParams.put("p13", ResourceData.p13);
			// 需求价格
			ajaxParams.put("p14", ResourceData.p14);
			ajaxParams.put("p15", ResourceData.p15);
			ajaxParams.put("p16", ResourceData.p16);
			ajaxParams.put("p17", ResourceData.p17);
			ajaxParams.put("p18", ResourceData.p18);

			ajaxParams.put("p19", ResourceData.p19);
			ajaxParams.put("p20", ResourceData.p20);
			ajaxParams.put("p21", ResourceData.p21);
			ajaxParams.put("p22", ResourceData.p22);
			ajaxParams.put("p23", ResourceData.p23);
			ajaxParams.put("p24", ResourceData.p24);
			// 类型
			ajaxParams.put("p25", p25);

			ajaxParams.put("p26", ResourceData.p26);
			ajaxParams.put("p27", ResourceData.p27);
			ajaxParams.put("p28", ResourceData.p28);
			ajaxParams.put("p29", ResourceData.p29);
			ajaxParams.put("p31", ResourceData.p31);

			// 地图附近
			ajaxParams.put("p32", ResourceData.p32);
			ajaxParams.put("p33", ResourceData.p33);

			ajaxParams.put("p34", ResourceData.p34);
			ajaxParams.put("p35", ResourceData.p35);
			ajaxParams.put("p36", ResourceData.p36);
			// 排序
			ajaxParams.put("p37", ResourceData.p37);
			ajaxParams.put("p38", ResourceData.p38);

			ajaxParams.put("usersid", userId);
			ajaxParams.put("page", pageIndex + "");
			ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
			ajaxParams.put("app_id", Config.app_id);
			ajaxParams.put("system", "android");

			// Sends "0" unless the nearby-location menu item has set it to 100.
			ajaxParams.put("pagesize", pagesize + "");

			if ("2".equals(user.companysid)) {
				ajaxParams.put("p30", ResourceData.p30);
			}

			// The request signature is the MD5 of a fixed prefix, app_id, the device IMEI and
			// userId, recomputed on every request.
			ajaxParams.put("key", MD5.getMD5("YOUR_APP_KEY" + Config.app_id
					+ BvinApp.getInstance().getIMEI() + userId));

			String reqUrl = BvinHttp.getUrlWithQueryString(
					Config.BASEURL_HOUSERENTORDEALS, ajaxParams);
			Debuger.log_e("reqUrl:", reqUrl);

			// The blocking loading indicator appears only while the list is empty (the first
			// page). Later pages load behind the footer instead.
			if (houseList.size() != 0) {
				isShowLoading = false;
			} else {
				isShowLoading = true;
			}

			VolleyUtil.getData(true, reqUrl, null, getActivity(),
					isShowLoading, new VolleyUtil.response() {

						@Override
						public void toDo(String result) {
							// Ends the pull-to-refresh state, appends the parsed page, then
							// rewrites the count text. resetTips runs even when parsing failed, so
							// it shows the last known totalRow.
							lvHouse.onRefreshComplete();
							
							handlerResult(result);
							resetTips();
						}
					});

		} catch (Exception e) {
			// Errors thrown while building the request go to onError, and no request is sent.
			onError(e);
		}

	}

	@Override
	protected void initView(View view) {

		super.initView(view);
		// 内容显示区域
		lvHouse = (ExListView) view.findViewById(R.id.house_listView);
		// Binds the adapter that initData created over the shared houseList.
		lvHouse.setAdapter(adapter);

		empty_frame = view.findViewById(R.id.empty_frame);

		// 数据条数
		tipsView = (TextView) view.findViewById(R.id.search_house_tips);

		rlAreaWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_area);
		rlPriceWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_price);
		rlAssessWindow = (RelativeLayout) view
				.findViewById(R.id.rl_pop_assess);
		rlStatusWindow = (RelativeLayout) view
				.findViewById(R.id.rl_pop_status);

		areaView = (TextView) view.findViewById(R.id.area_view);
		priceView = (TextView) view.findViewById(R.id.price_view);
		assessView = (TextView) view.findViewById(R.id.assess_view);
		statusView = (TextView) view.findViewById(R.id.status_view);

		areaArrowView = (ImageView) view.findViewById(R.id.area_arrow);
		priceArrowView = (ImageView) view.findViewById(R.id.price_arrow);
		assessArrowView = (ImageView) view.findViewById(R.id.assess_arrow);
		statusArrowView = (ImageView) view.findViewById(R.id.status_arrow);
		
		iv_sort_price = (ImageView)view.findViewById(R.id.iv_sort_price);
		iv_sort_area = (ImageView)view.findViewById(R.id.iv_sort_area);

		rlAreaWindow.setOnClickListener(this);
		rlPriceWindow.setOnClickListener(this);
		rlAssessWindow.setOnClickListener(this);
		rlStatusWindow.setOnClickListener(this);
		
		iv_sort_price.setOnClickListener(this);
		iv_sort_area.setOnClickListener(this);

		// Loads the next page when scrolling stops with the last row visible. Example: with
		// totalpage 3 and pageIndex 3, reaching the bottom after a completed load makes pageIndex
		// 4, which is greater than 3. The footer is removed and a toast appears, and isLodDataComp
		// stays false, so nothing more loads until refreshed.
		lvHouse.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 滚动状态改变时调用
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 滚动到最后一项时加载下一页
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// The last child is the bottom row on screen. Its on-screen y is compared with
					// the stored value.
					View v = (View) view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在当前窗口内的绝对坐标
					int y = location[1];
					if (view.getLastVisiblePosition() != getLastVisiblePosition
							&& lastVisiblePositionY != y) {// 第一次拖至底部
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						if (isLodDataComp) {
							isLodDataComp = false;
							pageIndex++;

							if (pageIndex > totalpage) {
								lvHouse.removeFooterView(footView);
								Toast.makeText(ctx, "已全部加载完",
										Toast.LENGTH_SHORT).show();
							} else {
								startGetData();
							}
						}
					}
				}
				// Both markers return to 0 after every state change, whether or not a page was
				// requested.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Hands the first visible position to ExListView on every scroll.
				lvHouse.mFirstItemIndex = firstVisibleItem;
			}
		});

		// 设置刷新监听器
		lvHouse.setOnRefreshListener(new ExListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refListData();
			}
		});
		
		
		
		// Built last because the popups take the arrow ImageViews found above.
		refilterPopupWindow();

	}


	/**
	 * 重新生成筛选PopWindow
	 */
	private void refilterPopupWindow() {
		 // 面积
		datas = mBaseData.getBaseDataName(areaFiled);
		// Each popup gets its base-data names and a tag string ("c_needbuildarea", "s_sort",
		// "s_area", "c_needprice"). The shared click listener reads that tag back to tell which
		// popup fired. The area popup passes "area" as its type, while the others pass their field
		// name.
		areaList = BasicUtils.getPopDatas(datas, "area");
		areaWindow = new HouseSortWindow(getActivity(),
				"c_needbuildarea", areaList, areaArrowView);
		
		

		// 户型
		datas = mBaseData.getBaseDataName(statusFiled);
		areaList = BasicUtils.getPopDatas(datas, statusFiled);
		statusWindow = new HouseSortWindow(getActivity(), "s_sort", areaList,
				statusArrowView);

		// 评价
		datas = mBaseData.getBaseDataName(assessFiled);
		areaList = BasicUtils.getPopDatas(datas, assessFiled);
		assessWindow = new HouseSortWindow(getActivity(), "s_area", areaList,
				assessArrowView);
		
		// The assess label depends on companysid being "1" or "8" together with house type "21" or
		// "11". Otherwise it falls back to the generic label.
		if(user != null && ("1".equals(user.companysid)||"8".equals(user.companysid))&&"21".equals(BvinApp.app_HouseType +"")){
			assessView.setText("可售");
		}else if(user != null && ("1".equals(user.companysid)||"8".equals(user.companysid))&&"11".equals(BvinApp.app_HouseType +"")){
			assessView.setText("可租");
		}else{
			assessView.setText("评价");
		}

		// 总价
		datas = mBaseData.getBaseDataName(priceFiled);
		areaList = BasicUtils.getPopDatas(datas, priceFiled);
		priceWindow = new HouseSortWindow(getActivity(), "c_needprice",
				areaList, priceArrowView);

		// The custom-range callback only logs the two values and does not change any filter.
		priceWindow
				.setListener(new HouseSortWindow.SelfDefineSearchListener() {

					@Override
					public void search(String startValue, String endValue) {
						Log.e("ids", startValue + "  " + endValue);
					}
				});

		// One listener serves all four popups. It sets the matching ResourceData filter, closes
		// that popup and reloads from page 1.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The chosen BasicData is stored on the row view under R.id.sort_obj.
				BasicData areaCus = (BasicData) view.getTag(R.id.sort_obj);
				String dataType = (String) adapter.getTag();

				if ("c_needprice".equalsIgnoreCase(dataType)) {// 总价
					priceView.setText(areaCus.getValue());
					// 设定总价
					String arr[];
					
					// House type "21" parses the label with formatSearch, and other types use
					// rentPriceSearch. Both results give the lower and upper bounds at indexes 0
					// and 1.
					if("21".equals(BvinApp.app_HouseType+"")){
						arr = BasicUtils.formatSearch(areaCus.getValue());
					}else{
						arr = BasicUtils.rentPriceSearch(areaCus.getValue());
					}

					ResourceData.p14 = arr[0];
					ResourceData.p15 = arr[1];
					
					
					priceWindow.dismiss();
					refListData();

				} else if ("c_needbuildarea".equalsIgnoreCase(dataType)) { // 面积
					areaView.setText(areaCus.getValue());
					String arr[] = BasicUtils
							.areaSearch(areaCus.getValue());

					ResourceData.p12 = arr[0];
					ResourceData.p13 = arr[1];

					areaWindow.dismiss();
					refListData();

				} else if ("s_sort".equalsIgnoreCase(dataType)) { // 户型
					statusView.setText(areaCus.getValue());

					String typeId = "";
					String modText = "";
					// "所有" clears the room filter. "六居以上" is looked up as "多". Any other label
					// drops "居", so "三居" is looked up as "三" in the bedroom base data.
					if ("所有".equals(areaCus.getValue())) {
						ResourceData.p6 = "";
					} else if ("六居以上".equals(areaCus.getValue())) {
						modText = "多";
						typeId = mBaseData
								.getBaseDataId(statusFiled, modText);
						ResourceData.p6 = typeId;
					} else {
						modText = areaCus.getValue().replace("居", "");
						typeId = mBaseData.getBaseDataId(statusFiled,
								modText);
						ResourceData.p6 = typeId;
					}

					statusWindow.dismiss();
					refListData();

				} else if ("s_area".equalsIgnoreCase(dataType)) { // 评价
					assessView.setText(areaCus.getValue());
					String typeId = mBaseData.getBaseDataId(assessFiled, areaCus.getValue());
					// A lookup result of "-1" clears the assess filter instead of sending "-1".
					if ("-1".equals(typeId)) {
						ResourceData.p4 = "";
					} else {
						ResourceData.p4 = typeId;
					}

					assessWindow.dismiss();
					refListData();
				}
			}
		};

		priceWindow.setOnItemClickListener(onItemClickListener);
		areaWindow.setOnItemClickListener(onItemClickListener);
		statusWindow.setOnItemClickListener(onItemClickListener);
		assessWindow.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first stops the menu items from being added twice when the host activity
		// rebuilds the menu.
		menu.clear();

		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {

		// Clears the nearby coordinates before opening the search screen, then finishes the host
		// activity.
		case R.id.action_more_house_query: // 查询
			ResourceData.p32 = "";
			ResourceData.p33 = "";

			intent = new Intent(getActivity(), SearchHouseActivity.class);
			intent.putExtra("searchType", BvinApp.app_HouseType);
			startActivity(intent);
			getActivity().finish();
			break;
		case R.id.action_more_house_dj: // 概况

			Intent i = new Intent(getActivity(),
					HouseCommunityChoose_Activity.class);
			i.putExtra("houseKind", BvinApp.app_HouseType + "");
			startActivity(i);

			break;
		case R.id.action_more_house_dt: // 地图

			Intent nearIntent = new Intent(getActivity(),
					NearlyHouseActivity.class);
			startActivity(nearIntent);

			break;
		case R.id.action_more_house_fj:

			// A coordinate of exactly 0.0 counts as "no location yet", and no request is made.
			if (LocationService.latitude == 0.0
					|| LocationService.longitude == 0.0) {
				Toast.makeText(ctx, "暂时没有获取到位置", Toast.LENGTH_SHORT).show();
				break;
			}
			// Longitude goes into p32 and latitude into p33. The page size rises to 100 for the
			// nearby list, and that size stays for later requests.
			ResourceData.p32 = LocationManager
					.convertIntegerLAL(LocationService.longitude);
			ResourceData.p33 = LocationManager
					.convertIntegerLAL(LocationService.latitude);
			pagesize = 100;

			refListData();

			break;
		}
		// Reached for every item, including handled ones, so the superclass still sees the
		// selection.
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * #功能:解析返回的字符串
	 * 
	 * @param result
	 */
	private void handlerResult(String result) {
		// An empty response is ignored. The list and the loading gate stay as they were.
		if (!TextUtils.isEmpty(result)) {
			try {
				OAJSONObject jobj = new OAJSONObject(result, this.getActivity());
				jobj.setResult(jobj.getString("result"));
				jobj.setErrorstr(jobj.getString("errorstr"));

				String value = jobj.getString("value");

				// Only result "1" is parsed. Any other result shows the server's errorstr through
				// a toast.
				if ("1".equals(jobj.getResult())) {
					JSONObject jvalue = new JSONObject(value);
					Integer.valueOf(jvalue.getString("page"));

					String totalpageStr = jvalue.getString("totalpage");
					totalpage = Integer.valueOf(totalpageStr);

					String totalp = jvalue.getString("pagesize");
					totalsize = Integer.valueOf(totalp);

					String totalRowStr = jvalue.getString("totalsize");
					totalRow = Integer.valueOf(totalRowStr);

					JSONArray jArray = jvalue.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {

						value = jArray.get(i).toString();
						Debuger.log_e("reqResult:", value);

						jobj = new OAJSONObject(value, this.getActivity());

						String memo = jobj.getString("memo");
						Debuger.log_e("reqResult:", memo);

						// 解析列表
						HouseList_Item item = new HouseList_Item();
						item.houseId = jobj.getString("housesid");
						item.houseKind = jobj.getString("housekind");
						item.conmmunityname = jobj.getString("conmmunityname");
						item.price = jobj.getString("price");
						// The price unit follows each item's housekind: "350" becomes "350万" for
						// "21", and "350元/月" for any other kind.
						if("21".equals(item.houseKind)){
							item.priceUnit = item.price + "万";
						}else{
							item.priceUnit = item.price + "元/月";
						}
						
						item.builderArea = jobj.getString("buildarea");
						item.bedroom = jobj.getString("bedroom");
						item.livingroom = jobj.getString("livingroom");
						item.toilet = jobj.getString("toilet");
						item.isKey = jobj.getString("iskey");
						item.imgUrl = jobj.getString("path");
						item.floor = jobj.getString("floor");
						item.houseallfloor = jobj.getString("houseallfloor");
						item.ownername = jobj.getString("ownername");
						item.redatevalue = jobj.getString("redatevalue");
						item.furniture = jobj.getString("furniture");
						item.decoratelevel = BaseData.getInstance(
								getActivity()).getBaseDataNameById(
								"decoratelevel",
								jobj.getString("decoratelevel"));

						// "-" maps to 0 and an empty string leaves the default. Any other value is
						// parsed as an integer.
						if ("-".equals(jobj.getString("protectinfo"))) {
							item.protectinfo = 0;
						} else {
							String s = jobj.getString("protectinfo");
							if (!"".equals(s)) {
								item.protectinfo = Integer.valueOf(jobj
										.getString("protectinfo"));
							}
							
						}

						item.prompttype = jobj.getString("prompttype");

						item.phone = jobj.getString("ownertel");
						item.parentarea = jobj.getString("parentareaname");

						item.finalstatusid = jobj.getString("finalstatusid");
						item.othertype = jobj.getString("othertype");
						item.infostate = jobj.getString("info_state");
						item.ishousesinquistion = jobj.getString("ishousesinquistion");
						// The server's "y" value is the latitude and "x" the longitude.
						item.latitude = jobj.getString("y");
						item.longitude = jobj.getString("x");
						item.iscollect = jobj.getString("iscollect");
						item.issubmit = jobj.getString("issubmit");
						item.isuploadpic = jobj.getString("isimgedit");
						
						houseList.add(item);
					}
					// Visibility follows the length of this response's list only.
					if (jArray.length() == 0) {// 判断页面有没有数据，若无数据，显示emptyLayout
						empty_frame.setVisibility(View.VISIBLE);
						lvHouse.setVisibility(View.GONE);

					} else {
						empty_frame.setVisibility(View.GONE);
						lvHouse.setVisibility(View.VISIBLE);
					}

					// 大于允许的分页并且是在第一页
					if (jArray.length() >= totalsize && pageIndex == 1) {
						 lvHouse.addFooterView(footView);
					}

					// 小于允许的分页则去掉Footer
					if (jArray.length() < totalsize) {
						 lvHouse.removeFooterView(footView);
					}

					if (adapter.getCount() <= 0) {
						 lvHouse.removeFooterView(footView);
					}

					if (totalsize < 10) {
						 lvHouse.removeFooterView(footView);
					}

					if (adapter.getCount() <= 0) {
						lvHouse.removeFooterView(footView);
					}

					adapter.notifyDataSetChanged();

					// Set only on this success path. After an error it stays false, so scrolling
					// cannot load more until a later request succeeds.
					isLodDataComp = true;
					
					return;
				}

				jobj.sendErrorStrByToast();
			} catch (JSONException e) {
				onError(e);
				Log.e("error", e.getMessage());
			}

		}
	}
	
	
	

	/**
	 * Builds the text "共有房源N条" from totalRow and makes the count text visible again.
	 */
	private void resetTips() {
		tipsView.setVisibility(View.VISIBLE);
		StringBuffer str = new StringBuffer();
		str.append("共有");

		str.append("房源");
		str.append(totalRow);
		str.append("条");

		tipsView.setText(str.toString());
	}

	@Override
	public void onClick(View arg0) {

		// The sort icons toggle ordering. The filter rows first rebuild the popups if needed, then
		// drop the matching popup below the clicked row.
		switch (arg0.getId()) {
		case R.id.iv_sort_price: {//价格

			isPriceDescOrAsc();

			break;
		}
		case R.id.rl_pop_price: {
			isAreaListNull(areaList);// areaList无数据时重新生成popWindow
			
			priceWindow.showAsDrop(arg0);

			break;
		}
		case R.id.iv_sort_area: {//面积
			
			isAreaDescOrAsc();

			break;
		}
		case R.id.rl_pop_area: {
			isAreaListNull(areaList);
			
			areaWindow.showAsDrop(arg0);

			break;
		}
		case R.id.rl_pop_assess: {
			isAreaListNull(areaList);
			
			assessWindow.showAsDrop(arg0);

			break;
		}

		case R.id.rl_pop_status: {
			isAreaListNull(areaList);
			
			statusWindow.showAsDrop(arg0);
			break;
		}

		default:
			break;

		}
	}
	
	
	/**
	 * 价格排序：在升序(asc)与降序(desc)之间切换并刷新列表
	 */

	private void isPriceDescOrAsc() {
		// Cycles 0→1 (ascending), 1→2 (descending) and 2→1, so the state never returns to
		// unsorted. p37 is independent of the area order in p38, so both can be sent together.
		if(arrowStatusPrice == 0){
			arrowStatusPrice = 1;
			iv_sort_price.setImageResource(R.drawable.arrow_up);
			ResourceData.p37 = ASC;
			refListData();
		}else if(arrowStatusPrice == 1){
			arrowStatusPrice = 2;
			iv_sort_price.setImageResource(R.drawable.arrow_down);
			ResourceData.p37 = DESC;
			refListData();
		}else if(arrowStatusPrice == 2){
			arrowStatusPrice = 1;
			iv_sort_price.setImageResource(R.drawable.arrow_up);
			ResourceData.p37 = ASC;
			refListData();
		}
	}
	/**
	 * Same cycle as price sorting, applied to the area order sent as p38.
	 */
	private void isAreaDescOrAsc() {
		if(arrowStatusArea == 0){
			arrowStatusArea = 1;
			iv_sort_area.setImageResource(R.drawable.arrow_up);
			ResourceData.p38 = ASC;
			refListData();
		}else if(arrowStatusArea ==1){
			arrowStatusArea = 2;
			iv_sort_area.setImageResource(R.drawable.arrow_down);
			ResourceData.p38 = DESC;
			refListData();
		}else if(arrowStatusArea ==2){
			arrowStatusArea = 1;
			iv_sort_area.setImageResource(R.drawable.arrow_up);
			ResourceData.p38 = ASC;
			refListData();
		}
	}
	
	/**
	 * Rebuilds all four popups when the given list is empty. Callers pass the areaList field,
	 * which holds the data of the popup built last.
	 */
	private void isAreaListNull(List<BasicData> areaList) {
		if(areaList.size() <= 0){
			refilterPopupWindow();
		}
	}
}
