/*
 * Shows a paged list of house records for one community, with filter popups above it and a map
 * marking the device location and the house. onCreate runs initData, then initViews, then
 * refListData. initData resets the shared filter state, reads the intent and picks the rent or
 * sale filter tables. initViews builds the four popups, and refListData loads page 1. Filter
 * values live in static fields of ResourceDataForHouseSimiler: popup selections write them and
 * call refListData, which restarts paging, and startGetData turns them into a signed query.
 * handlerResult appends parsed items to the static houseList that the adapter displays, and
 * onResume restores this instance's list and intent values and redraws the map markers.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.ResourceDataForHouseSimiler;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.service.LocationService;
import net.obdato.app.extranet.cmls.utils.BasicUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.HouseList_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.ui.popupWindow.HouseSortWindow;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseListSimilarActivity extends BaseActivity implements
		P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener,
		View.OnClickListener, INotifyListener {
	/**
	 * The adapter is built on this same list object, so adding to it and then calling
	 * notifyDataSetChanged is what updates the screen; replacing the reference alone would not
	 * reach the adapter.
	 */
	public static List<HouseList_Item> houseList = null;
	/**
	 * The list this instance created in initData, kept so onResume can point the static houseList
	 * back at it.
	 */
	private List<HouseList_Item> ownHouseList;
	private HouseList_Adapter adapter = null;
	/**
	 * userId comes from the stored login in initData and is sent both as usersid and inside the
	 * key hash.
	 */
	public static String userId, companysid;
	private String strHouseName;
	/**
	 * Set per request to true only when the list is empty, so the loading indicator appears for a
	 * first page and not when appending later pages.
	 */
	private boolean isShowLoading=false;
	// 所需参数
	private UrlParams mUrlParams;
	// 当前页,//总页数
	private int totalpage = 0, pageIndex = 1;
	// 房盘类别
	public static String p25 = "";
	private BaseData mBaseData = null;
	private TextView tipsView;
	/**
	 * Total record count from the response's totalsize, shown by resetTips; reset to 0 when the
	 * response body is empty.
	 */
	private int totalRow;
	/**
	 * Names of the base-data tables that fill the area, price, assess and bedroom popups; initData
	 * chooses the sale or the rent set.
	 */
	private String assessFiled = null, priceFiled = null, areaFiled = null,
			statusFiled = null;

	// 此模块有筛选功能，调用此模块需分别得到筛选条件
	private TencentMap mMap;
	/**
	 * Created on the first setUpMap that has a known device location, then only moved on later
	 * resumes.
	 */
	private Marker markerStart = null;
	private Marker markerHouse = null;
	/**
	 * Coordinates of the house from the intent; "0" means absent, and setUpMap then skips the
	 * house marker.
	 */
	private String latitude = "0";
	private String longitude = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must come first: it creates the adapter that initViews binds and the table
		// names the popups read, and refListData needs the views found by initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_list_similar);
		initData();
		initActionBar();
		initViews();
		refListData();
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		if (TextUtils.isEmpty(latitude)) {
			latitude = "0";
		}
		if (TextUtils.isEmpty(longitude)) {
			longitude = "0";
		}
		// mMap must be set here because onResume, which runs after onCreate, calls setUpMap and
		// mMap.getMapView().
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap(); 
		}
		MobclickAgent.onEvent(this, "house_community");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Another instance may have replaced the shared list and filters since this one was shown.
		houseList = ownHouseList;
		// Rewrites the static p18 and p25 from this instance's intent, since another instance may
		// have overwritten them.
		getIntentAndUse();
		setUpMap();
		mMap.getMapView().onResume(); // 在activity执行onResume时必须调用mMapView. onResume ()
	}
	@Override
	protected void initViews() {
		super.initViews();
		// 房盘源
		mListView= (P2RListView)findViewById(R.id.list_similar_house);
		// The adapter already exists because initData ran before initViews.
		mListView.setAdapter(adapter);
		mListView.setOnLoadListener(this);
		mListView.setOnRefreshListener(this);
		rlAreaWindow = (RelativeLayout) findViewById(R.id.rl_pop_area);
		rlPriceWindow = (RelativeLayout) findViewById(R.id.rl_pop_price);
		rlAssessWindow = (RelativeLayout) findViewById(R.id.rl_pop_assess);
		rlStatusWindow = (RelativeLayout) findViewById(R.id.rl_pop_status);
		areaView = (TextView) findViewById(R.id.area_view);
		priceView = (TextView) findViewById(R.id.price_view);
		assessView = (TextView) findViewById(R.id.assess_view);
		statusView = (TextView) findViewById(R.id.status_view);
		areaArrowView = (ImageView) findViewById(R.id.area_arrow);
		priceArrowView = (ImageView) findViewById(R.id.price_arrow);
		assessArrowView = (ImageView) findViewById(R.id.assess_arrow);
		statusArrowView = (ImageView) findViewById(R.id.status_arrow);
		tipsView = (TextView) findViewById(R.id.house_similer_tips);
		rlAreaWindow.setOnClickListener(this);
		rlPriceWindow.setOnClickListener(this);
		rlAssessWindow.setOnClickListener(this);
		rlStatusWindow.setOnClickListener(this);
		// Built last because it fills assessView and passes the arrow views, which must be found
		// first.
		refilterPopupWindow();
	}

	@Override
	protected void initData() {
		super.initData();
		// getIntentAndUse runs after clearData, so p18 and p25 end up holding this intent's values
		// whatever clearData does to them.
		ResourceDataForHouseSimiler.clearData();
		getIntentAndUse();
		mBaseData = BaseData.getInstance(this);
		mUrlParams = new UrlParams();
		// 登录信息
		user = SharedPrefsUtil.getUser(this);
		if (user != null) {
			userId = user.usersid;
			Debuger.log_e("userid=", userId);
		}
		// houseList is static, so a new instance replaces the list any earlier instance filled,
		// and each instance puts its own back when it resumes.
		houseList = new ArrayList<HouseList_Item>();
		ownHouseList = houseList;
		adapter = new HouseList_Adapter(this, houseList);
		// Only p25 "21" selects the sale tables; any other value, null included, selects the rent
		// tables.
		if ("21".equals(p25)) {
			areaFiled = "buyarearange";
			priceFiled = "buypricerange";
			assessFiled = "assess_b";
			statusFiled = "bedroom";
		} else {
			areaFiled = "rentarearange";
			priceFiled = "rentpricerange";
			assessFiled = "rent_assess_b";
			statusFiled = "bedroom";
		}
	}

	/**
	 * A missing extra gives null, which is then stored in the shared p18 or p25 and sent with the
	 * next request.
	 */
	private void getIntentAndUse() {
		strHouseName = getIntent().getStringExtra("HouseCommunity");
		p25 = getIntent().getStringExtra("p25");
		ResourceDataForHouseSimiler.p18 = strHouseName;
		ResourceDataForHouseSimiler.p25 = p25;
	}
	private void initActionBar() {
		setActionBarTitle(true, strHouseName);
	}

	// 首次进入页面或刷新调用
	private void refListData() {
		if (houseList != null) {
			houseList.clear();
		}
		try {
			tipsView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			// Paging restarts at 1 so that onLoadMore counts up from the first page again.
			pageIndex = 1;
			mListView.resetIndex();
			startGetData();
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected void startGetData() {
		// mUrlParams is cleared first so values from the previous page or filter do not carry
		// over; the request sends p0 to p38 except p30, plus user, paging and client fields, at 10
		// items per page.
		mEmptyView.setVisibility(View.GONE);
		// try catch 在此方法中
		String reqUrl = "";
		try {
			/* 筛选条件 **************************************/
			mUrlParams.clear();
			mUrlParams.put("p0", ResourceDataForHouseSimiler.p0);
			mUrlParams.put("p1", ResourceDataForHouseSimiler.p1);
			mUrlParams.put("p2", ResourceDataForHouseSimiler.p2);
			mUrlParams.put("p3", ResourceDataForHouseSimiler.p3);
			mUrlParams.put("p4", ResourceDataForHouseSimiler.p4);
			mUrlParams.put("p5", ResourceDataForHouseSimiler.p5);
			mUrlParams.put("p6", ResourceDataForHouseSimiler.p6);
			mUrlParams.put("p7", ResourceDataForHouseSimiler.p7);
			mUrlParams.put("p8", ResourceDataForHouseSimiler.p8);
			mUrlParams.put("p9", ResourceDataForHouseSimiler.p9);
			mUrlParams.put("p10", ResourceDataForHouseSimiler.p10);
			mUrlParams.put("p11", ResourceDataForHouseSimiler.p11);
			mUrlParams.put("p12", ResourceDataForHouseSimiler.p12);
			mUrlParams.put("p13", ResourceDataForHouseSimiler.p13);
			mUrlParams.put("p14", ResourceDataForHouseSimiler.p14);
			mUrlParams.put("p15", ResourceDataForHouseSimiler.p15);
			mUrlParams.put("p16", ResourceDataForHouseSimiler.p16);
			mUrlParams.put("p17", ResourceDataForHouseSimiler.p17);
			mUrlParams.put("p18", ResourceDataForHouseSimiler.p18);
			mUrlParams.put("p19", ResourceDataForHouseSimiler.p19);
			mUrlParams.put("p20", ResourceDataForHouseSimiler.p20);
			mUrlParams.put("p21", ResourceDataForHouseSimiler.p21);
			mUrlParams.put("p22", ResourceDataForHouseSimiler.p22);
			mUrlParams.put("p23", ResourceDataForHouseSimiler.p23);
			mUrlParams.put("p24", ResourceDataForHouseSimiler.p24);
			mUrlParams.put("p25", ResourceDataForHouseSimiler.p25);
			mUrlParams.put("p26", ResourceDataForHouseSimiler.p26);
			mUrlParams.put("p27", ResourceDataForHouseSimiler.p27);
			mUrlParams.put("p28", ResourceDataForHouseSimiler.p28);
			mUrlParams.put("p29", ResourceDataForHouseSimiler.p29);
			mUrlParams.put("p31", ResourceDataForHouseSimiler.p31);
			mUrlParams.put("p32", ResourceDataForHouseSimiler.p32);
			mUrlParams.put("p33", ResourceDataForHouseSimiler.p33);
			mUrlParams.put("p34", ResourceDataForHouseSimiler.p34);
			mUrlParams.put("p35", ResourceDataForHouseSimiler.p35);
			mUrlParams.put("p36", ResourceDataForHouseSimiler.p36);
			mUrlParams.put("p37", ResourceDataForHouseSimiler.p37);
			mUrlParams.put("p38", ResourceDataForHouseSimiler.p38);
			mUrlParams.put("usersid", userId);
			mUrlParams.put("page", pageIndex + "");
			mUrlParams.addExtraParams();
			mUrlParams.put("app_id", Keys.app_id);
			mUrlParams.put("system", "android");
			mUrlParams.put("pagesize", "10");
			// p30 is sent only when the logged-in user's companysid is "2".
			if (user != null && "2".equals(user.companysid)) {
				mUrlParams.put("p30", ResourceDataForHouseSimiler.p30);
			}
			// The key is the MD5 of a fixed string followed by app_id, "android" and userId; a
			// null userId is concatenated as the text "null".
			mUrlParams.put("key",
					MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + "android"
							+ userId));
			reqUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_HOUSERENTORDEALS, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl);
			// True only when the list is still empty, so only the first page shows the loading
			// indicator.
			isShowLoading=(houseList.size() != 0?false:true);
			VolleyUtil.getData(true, reqUrl, null, this, isShowLoading,
					new VolleyUtil.response() {
						// resetTips runs after handlerResult so it shows the totalRow that
						// handlerResult has just parsed.
						public void onComplete(String response) {
							handlerResult(response);
							resetTips();
						}
						@Override
						public void onFailed() {
						}

					});
		} catch (Exception e) {
			onError(e);
		}
	}

	private void handlerResult(String response) {
		// Ends the list's loading state first, so it is cleared on every path below, including the
		// early return.
		mListView.onLoadComplete();
		// An empty body is treated as no data: paging stops and the empty view shows.
		if (TextUtils.isEmpty(response)) {
			mListView.onLoadAllComplete();
			mEmptyView.setVisibility(View.VISIBLE);
			totalRow = 0;
			return;
		}
		try {
			OAJSONObject jobj = new OAJSONObject(response, this);
			String value = jobj.getString("value");
			// Result "1" means success; value is a nested JSON string holding page, totalpage,
			// totalsize and the list.
			if ("1".equals(jobj.getResult())) {
				JSONObject jvalue = new JSONObject(value);
				int page = Integer.valueOf(jvalue.getString("page"));
				totalpage = Integer.valueOf(jvalue.getString("totalpage"));
				totalRow = Integer.valueOf(jvalue.getString("totalsize"));
				JSONArray jArray = jvalue.getJSONArray("list");
				// Items are appended, so each further page extends what earlier pages loaded.
				for (int i = 0; i < jArray.length(); i++) {
					String line = jArray.get(i).toString();
					Debuger.log_e("reqResult:", line);
					OAJSONObject jobj1 = new OAJSONObject(line, this);
					String string = jobj1.getString("memo");
					Debuger.log_e("reqResult:", string);
					HouseList_Item item = new HouseList_Item();
					item.houseId = jobj1.getString("housesid");
					item.houseKind = jobj1.getString("housekind");
					item.conmmunityname = jobj1.getString("conmmunityname");
					item.price = jobj1.getString("price");
					// Price unit follows the item's own kind: price "120" with kind "21" gives
					// "120万", any other kind gives "120元/月".
					if ("21".equals(item.houseKind)) {
						item.priceUnit = item.price + "万";
					} else {
						item.priceUnit = item.price + "元/月";
					}
					item.builderArea = jobj1.getString("buildarea");

					item.bedroom = jobj1.getString("bedroom");
					item.livingroom = jobj1.getString("livingroom");
					item.toilet = jobj1.getString("toilet");
					item.isKey = jobj1.getString("iskey");
					item.imgUrl = jobj1.getString("path");
					item.floor = jobj1.getString("floor");
					item.houseallfloor = jobj1.getString("houseallfloor");
					item.ownername = jobj1.getString("ownername");
					item.redatevalue = jobj1.getString("redatevalue");
					item.furniture = jobj1.getString("furniture");
					// The stored decoratelevel is an id and is swapped for its display name
					// through the base-data table.
					item.decoratelevel = BaseData.getInstance(this)
							.getBaseDataNameById("decoratelevel",
									jobj1.getString("decoratelevel"));
					item.protectinfo = jobj1.getString("protectinfo");
					item.prompttype = jobj1.getString("prompttype");
					item.phone = jobj1.getString("ownertel");// 联系电话显示为房源电话
					item.parentarea = jobj1.getString("parentareaname");
					item.finalstatusid = jobj1.getString("finalstatusid");
					item.othertype = jobj1.getString("othertype");
					item.infostate = jobj1.getString("info_state");
					item.ishousesinquistion = jobj1
							.getString("ishousesinquistion");
					// 经纬度
					item.latitude = jobj1.getString("y");
					item.longitude = jobj1.getString("x");
					item.iscollect = jobj1.getString("iscollect");
					item.issubmit = jobj1.getString("issubmit");
					item.isuploadpic = jobj1.getString("isimgedit");
					item.isRecording = jobj1.getString("isrecording");
					houseList.add(item);
				}
				// With totalpage 1 or 0 there is nothing more to load; 0 also means no results, so
				// the empty view shows. With totalpage 3 loading stays enabled.
				if (totalpage <= 1) {
					mListView.onLoadAllComplete();
					if (totalpage == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
					}
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			} else {
				// Any result other than "1" stops paging and shows the error message carried in
				// the response as a toast.
				mEmptyView.setVisibility(View.VISIBLE);
				mListView.onLoadAllComplete();
				jobj.sendErrorStrByToast();
			}
		} catch (JSONException e) {
			// A malformed body ends paging and shows the empty view, so the list does not keep
			// asking for more.
			onError(e);
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.onLoadAllComplete();
			Log.e("error", e.getMessage());
		}

	}

	/**
	 * Builds "共有房源N条" from totalRow; with totalRow 25 it reads "共有房源25条".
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
	public void onLoadMore(int loadIndex) {
		// pageIndex is raised before the comparison. With totalpage 3, the calls fetch page 2 and
		// then page 3, and the next call moves it to 4 and shows the toast. It stays past
		// totalpage until refListData resets it.
		if (totalpage >= ++pageIndex) {
			startGetData();
		} else {
			Toast.makeText(this, "已全部加载完成！", Toast.LENGTH_SHORT).show();
			mListView.onLoadAllComplete();
		}
	}

	@Override
	public void onRefresh() {
		refListData();
	}

	/**
	 * Scratch fields reused while building each popup; after refilterPopupWindow, areaList holds
	 * the list built last, the price options.
	 */
	private String[] datas;
	private TextView areaView, priceView, assessView, statusView;
	private ImageView areaArrowView, priceArrowView, assessArrowView,
			statusArrowView;
	private RelativeLayout rlAreaWindow, rlPriceWindow, rlAssessWindow,
			rlStatusWindow;
	private List<BasicData> areaList;
	private HouseSortWindow areaWindow, priceWindow, assessWindow, statusWindow;

	/**
	 * Each popup gets a type string ("c_needbuildarea", "s_sort", "s_area", "c_needprice"). The
	 * shared item listener compares the clicked list's tag with these strings to tell the popups
	 * apart.
	 */
	private void refilterPopupWindow() {
		datas = mBaseData.getBaseDataName(areaFiled);
		areaList = BasicUtils.getPopDatas(datas, "area");
		areaWindow = new HouseSortWindow(this, "c_needbuildarea", areaList,
				areaArrowView);
		datas = mBaseData.getBaseDataName(statusFiled);
		areaList = BasicUtils.getPopDatas(datas, statusFiled);
		// 规则设定
		statusWindow = new HouseSortWindow(this, "s_sort", areaList,
				statusArrowView);
		datas = mBaseData.getBaseDataName(assessFiled);
		areaList = BasicUtils.getPopDatas(datas, assessFiled);
		// 规则设定
		assessWindow = new HouseSortWindow(this, "s_area", areaList,
				assessArrowView);

		// For companysid "1" or "8", the assess filter p4 is preset to "1" and labelled "可售" for
		// sale (p25 "21") or "可租" for rent (p25 "11"). Because initViews runs before refListData,
		// the first request already carries it.
		if (user != null && ("1".equals(user.companysid) || "8".equals(user.companysid))
				&& "21".equals(p25)) {
			assessView.setText("可售");
			ResourceDataForHouseSimiler.p4 = "1";
		} else if (user != null && ("1".equals(user.companysid) || "8".equals(user.companysid))
				&& "11".equals(p25)) {
			assessView.setText("可租");
			ResourceDataForHouseSimiler.p4 = "1";
		} else {
			assessView.setText("评价");
		}
		datas = mBaseData.getBaseDataName(priceFiled);
		areaList = BasicUtils.getPopDatas(datas, priceFiled);
		// 规则设定
		priceWindow = new HouseSortWindow(this, "c_needprice", areaList,
				priceArrowView);
		// The custom price range callback only logs the two values; it does not change any filter.
		priceWindow.setListener(new HouseSortWindow.SelfDefineSearchListener() {
			@Override
			public void search(String startValue, String endValue) {
				Log.e("ids", startValue + "  " + endValue);
			}
		});
		// Every branch writes its filter fields, dismisses its popup and calls refListData, so a
		// selection always reloads from page 1.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BasicData basicData = (BasicData) view
						.getTag(R.id.sort_obj);
				String dataType = (String) parent.getTag();
				String[] priceFilter;
				// Sale prices are parsed by formatSearch and rent prices by rentPriceSearch; the
				// first two entries become the lower and upper bounds p14 and p15.
				if ("c_needprice".equalsIgnoreCase(dataType)) {
					priceView.setText(basicData.getValue());
					if ("21".equals(p25)) {
						priceFilter = BasicUtils
								.formatSearch(basicData.getValue());
					} else {
						priceFilter = BasicUtils.rentPriceSearch(
								basicData.getValue());
					}
					ResourceDataForHouseSimiler.p14 = priceFilter[0];
					ResourceDataForHouseSimiler.p15 = priceFilter[1];
					priceWindow.dismiss();
					refListData();
				} else if ("c_needbuildarea".equalsIgnoreCase(dataType)) {
					areaView.setText(basicData.getValue());
					priceFilter = BasicUtils.areaSearch(basicData.getValue());
					ResourceDataForHouseSimiler.p12 = priceFilter[0];
					ResourceDataForHouseSimiler.p13 = priceFilter[1];
					areaWindow.dismiss();
					refListData();
				} else if ("s_sort".equalsIgnoreCase(dataType)) {
					statusView.setText(basicData.getValue());
					if ("所有".equals(basicData.getValue())) {
						ResourceDataForHouseSimiler.p6 = "";
					} else if ("六居以上".equals(basicData.getValue())) {
						String baseDataId = mBaseData.getBaseDataId(statusFiled,
								"多");
						ResourceDataForHouseSimiler.p6 = baseDataId;
					} else {
						String newData = basicData.getValue().replace("居", "");
						String baseDataId = mBaseData.getBaseDataId(statusFiled,
								newData);
						ResourceDataForHouseSimiler.p6 = baseDataId;
					}
					statusWindow.dismiss();
					refListData();
				} else if ("s_area".equalsIgnoreCase(dataType)) {
					assessView.setText(basicData.getValue());
					String baseDataId = mBaseData.getBaseDataId(assessFiled,
							basicData.getValue());
					// A lookup result of "-1" is treated as no match and clears p4 instead of
					// sending "-1".
					if ("-1".equals(baseDataId)) {
						ResourceDataForHouseSimiler.p4 = "";
					} else {
						ResourceDataForHouseSimiler.p4 = baseDataId;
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
	public void onClick(View v) {
		// Before showing any popup, its options are rebuilt if the last built list came back
		// empty.
		switch (v.getId()) {
		case R.id.rl_pop_area:
			isAreaListNull(areaList);
			areaWindow.showAsDrop(v);
			break;
		case R.id.rl_pop_price:
			isAreaListNull(areaList);
			priceWindow.showAsDrop(v);
			break;
		case R.id.rl_pop_assess:
			isAreaListNull(areaList);
			assessWindow.showAsDrop(v);
			break;
		case R.id.rl_pop_status:
			isAreaListNull(areaList);
			statusWindow.showAsDrop(v);
			break;
		}
	}

	/**
	 * The check looks at the areaList field, which after refilterPopupWindow holds the price
	 * options; if that is empty, all four popups are rebuilt.
	 */
	private void isAreaListNull(List<BasicData> areaList) {
		if (areaList.size() <= 0) {
			refilterPopupWindow();
		}
	}

	/**
	 * Collects the points to frame: the device location when both LocationService coordinates are
	 * non-zero, and the house when the intent gave coordinates. The start marker is created once
	 * and then moved; the house marker is created once and not moved.
	 */
	private void setUpMap() {
		List<LatLng> listPoints = new ArrayList<LatLng>();
		if (markerStart == null) {
			if (LocationService.latitude != 0.0
					&& LocationService.longitude != 0.0) {
				markerStart = mMap.addMarker(new MarkerOptions()
						.position(
								new LatLng(LocationService.latitude,
										LocationService.longitude))
						.title("我的位置")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_location)));
				listPoints.add(new LatLng(LocationService.latitude,
						LocationService.longitude));
			}
		} else {
			if (LocationService.latitude != 0.0
					&& LocationService.longitude != 0.0) {
				// 已存在，修改位置
				markerStart.setPosition(new LatLng(LocationService.latitude,
						LocationService.longitude));
				listPoints.add(new LatLng(LocationService.latitude,
						LocationService.longitude));
			}
		}
		double x = 0;
		double y = 0;
		// 加载房源
		if (!("0".equals(latitude) || "0".equals(longitude))) {
			x = Double.parseDouble(latitude);
			y = Double.parseDouble(longitude);
			if (markerHouse == null) {
				markerHouse = mMap.addMarker(new MarkerOptions()
						.position(new LatLng(x, y))
						.anchor(1.0f, 1.0f)
						.title(strHouseName)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.marker_hotel_normal)));
			}
			listPoints.add(new LatLng(x, y));
		}
		zoomToSpan(listPoints);
	}

	/**
	 * With no points the camera is left unchanged. One point gives bounds around that single
	 * point, and two points frame both with 100 of padding on every side.
	 */
	private void zoomToSpan(List<LatLng> listPts) {
		if (listPts != null) {
			int iPtSize = listPts.size();
			if (iPtSize > 0) {
				LatLngBounds.Builder boundbuilder = new LatLngBounds.Builder();
				for (int i = 0; i < iPtSize; i++) {
					LatLng latlngPt = listPts.get(i);
					if (latlngPt != null) {
						boundbuilder.include(latlngPt);
					}
				}
				LatLngBounds bounds = boundbuilder.build();
				mMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
						bounds, 100, 100, 100, 100));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the notification manager so notifyContext no longer reaches
		// it after destruction.
		NotifyListenerMangager.getInstance().unRegisterListener(this);
	}

	@Override
	public void notifyContext(NotifyObject obj) {
		// Redraws the list when a notification arrives, since items in the shared list may have
		// changed elsewhere.
		adapter.notifyDataSetChanged();
	}
}
