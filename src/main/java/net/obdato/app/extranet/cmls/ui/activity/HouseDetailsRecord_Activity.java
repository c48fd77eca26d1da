/*
 * Walks the user step by step through choosing a building, unit, floor and room in a community,
 * and sometimes a shop, group and agent, then opens AddHouseActivity to enter a sale or rental
 * listing. Each step is a new instance of this same activity. It is started with an integer "type"
 * extra plus every id and name chosen so far. parserIntent copies those extras into fields,
 * startGetDate sends a signed request for that step, and handlerResult turns the JSON reply into
 * id/name rows for the list. Clicking a row stores its choice and starts the next step.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.DetailsAdapter;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.tools.AndroidTools;
import net.obdato.app.extranet.cmls.tools.AppUtils;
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
 * 楼盘列表
 */

public class HouseDetailsRecord_Activity extends CmlsRequestActivity<Houses> implements View.OnClickListener{
	/** 请求签名密钥 */
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/** 楼盘 */
	private String communityId = "";
	private String communityName = "";
	/**
	 * Compared only by equality. "1" makes the building step go on to units, and "0" makes it jump
	 * straight to rooms. At the room step, "0" picks the old endpoint with fewer parameters; any
	 * other value, including null, picks the new one.
	 */
	private String isNewCommunity = "";//是否是新的楼盘接口

	/** 楼号 */
	private String buildingId = "";
	private String buildingName = "";

	/** 座号 */
	private String buildingUtilId = "";
	private String buildingUtilName = "";

	/** 楼层号 */
	private String buildingFloorId = "";
	private String buildingFloorName = "";

	/** 房间号 */
	private String buildingHouseId = "";
	private String buildingHouseName = "";

	/** 标记类型：0为选择楼盘，1为选择楼号，2为选择座号，3为选择楼层，4为选择房间号 */
	private int type;
	/** 房源种类：11为租赁房源，21为买卖房源 */
	private String houseKind = "";

	/**
	 * Set to this activity in initData, and used for intents, toasts and requests.
	 */
	private Context ctx;
	/**
	 * The agent the listing is entered for. It is either the logged-in user or the row picked on
	 * the agent step (type 7), and it is passed to AddHouseActivity.
	 */
	private String userId;
	private String userName;

	/**
	 * Every row map in lists stores its id and name under these two keys. DetailsAdapter shows the
	 * rows and the click listener reads them back by position.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private ListView lvBuilding;
	private AndroidTools.ToastUtils toast = null;
	/**
	 * Loaded from shared preferences in initData. It supplies companyId, and its usersid and
	 * loginname when the listing is entered for the logged-in user.
	 */
	private User user;
	/** 类别名称 */
	private TextView tvTitle;
	/**
	 * This view and layoutContent are toggled as a pair, so one is shown and the other hidden
	 * depending on whether the last reply produced rows.
	 */
	private LinearLayout emView;// 没有数据的时候显示
	private LinearLayout layoutContent;  // 有数据的时候显示
	private DetailsAdapter adapter;
	private ViewStub loadView;
	private ImageView iv; // 点击关闭页面
	/**
	 * "1" makes onCreate skip the list and open AddHouseActivity at once. It is read from the
	 * intent on types 5 and 6, replaced by the server reply on the shop step, and forwarded by a
	 * shop-row click.
	 */
	private String flag = "0";
	private BvinApp app;
	/**
	 * Reused holder: each row gets a fresh HashMap before it is added, so earlier rows are not
	 * overwritten.
	 */
	private HashMap<String, String> map;
	private String shopId;
	private String shopName;
	/**
	 * Taken from the logged-in user and sent as p0 of the check, shop, group and agent requests.
	 * If the room check passes and this value is "1", the flow goes to the shop step.
	 */
	private String companyId = "";
	/**
	 * The one row list shared by the adapter and the click listener. List requests clear it and
	 * handlerResult refills it.
	 */
	private ArrayList<HashMap<String, String>> lists;
	/**
	 * One instance is reused for every request, which is why startGetDate clears it first.
	 */
	private UrlParams ajaxParams = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building_layout);
		// Runs first so that type, houseKind and the inherited ids are in fields before initData
		// reads houseKind and before any request is built.
		parserIntent();
		initData();
		initViews();
		// When flag is "1", as forwarded by a shop-row click, no list is loaded. The logged-in
		// user becomes the agent, AddHouseActivity opens, and this screen finishes so Back skips
		// it.
		if ("1".equals(flag)) {
			userId = user.usersid;
			userName = user.loginname;
			gotoHouseRecord();
			this.finish();
		}else{
			// The request is asynchronous and its reply is bound in handlerResult, so the check
			// below only finds rows that lists already holds when it runs.
			startGetDate(type);
			if(lists != null && lists.size() > 0){
				emView.setVisibility(View.GONE);
				layoutContent.setVisibility(View.VISIBLE);
				adapter = new DetailsAdapter(this, lists);// 适配器，绑定这个集合
				lvBuilding.setAdapter(adapter);
			}
			lvBuilding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					String id = lists.get(position).get(KEY_ID);
					String name = lists.get(position).get(KEY_NAME);
					Intent intent = null;
					// Branches on this screen's type. Each case forwards all ids and names
					// collected so far plus the new one, because the next instance knows only what
					// its intent carries.
					switch (type) {
					case BuildingType.BUILDING:
						buildingId = id;
						buildingName = name;
						intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
						//新楼盘时候，下一级启动新楼盘的动作
						if (isNewCommunity.equals("1")) {
							intent.putExtra("type", BuildingType.BUILDING_UTIL);
						}else if(isNewCommunity.equals("0")){
							intent.putExtra("type", BuildingType.BUILDING_HOUSE);
							intent.putExtra("isNewCommunity", isNewCommunity);
						}
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("communityId", communityId);
						intent.putExtra("communityName", communityName);
						intent.putExtra("houseKind", houseKind);
						startActivity(intent);
						break;
					// A unit was picked, so the next step is the floor step (type 2).
					case BuildingType.BUILDING_UTIL:
						buildingUtilId = id;
						buildingUtilName = name;
						intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
						intent.putExtra("type", BuildingType.BUILDING_FLOOR);
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingUtilId", buildingUtilId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("buildingUtilName", buildingUtilName);
						intent.putExtra("communityId", communityId);
						intent.putExtra("communityName", communityName);
						intent.putExtra("houseKind", houseKind);
						startActivity(intent);
						break;
					case BuildingType.BUILDING_FLOOR:
						buildingFloorId = id;
						buildingFloorName = name;
						// No isNewCommunity extra is added here, so the room step reads null and
						// uses the new endpoint with the unit and floor ids.
						intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
						intent.putExtra("type", BuildingType.BUILDING_HOUSE);
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingUtilId", buildingUtilId);
						intent.putExtra("buildingFloorId", buildingFloorId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("buildingUtilName", buildingUtilName);
						intent.putExtra("buildingFloorName", buildingFloorName);
						intent.putExtra("communityId", communityId);
						intent.putExtra("communityName", communityName);
						intent.putExtra("houseKind", houseKind);
						startActivity(intent);
						break;
					// A room was picked. Instead of opening a new screen, the server check runs
					// here, and handlerResult2 decides where to go next.
					case BuildingType.BUILDING_HOUSE:
						buildingHouseId = id;
						buildingHouseName = name;
						startGetDate(BuildingType.CHECK_BUILDING);
						break;
					// A shop was picked. The group step gets the shop as shopId and shopName, plus
					// flag; a flag of "1" from the shop reply makes that next onCreate go straight
					// to AddHouseActivity.
					case BuildingType.COMMUNITYSHOP:
						shopId = id;
						shopName = name;
						intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
						intent.putExtra("type", BuildingType.COMMUNITYGROUP);
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingUtilId", buildingUtilId);
						intent.putExtra("buildingFloorId", buildingFloorId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("buildingUtilName", buildingUtilName);
						intent.putExtra("buildingFloorName", buildingFloorName);
						intent.putExtra("communityId", communityId);
						intent.putExtra("communityName", communityName);
						intent.putExtra("buildingHouseName", buildingHouseName);
						intent.putExtra("buildingHouseId", buildingHouseId);
						intent.putExtra("houseKind", houseKind);
						intent.putExtra("shopId", shopId);
						intent.putExtra("shopName", shopName);
						intent.putExtra("flag", flag);
						startActivity(intent);
						break;
					// A group was picked. Its id replaces shopId, so the agent request and
					// AddHouseActivity receive the group id under that key.
					case BuildingType.COMMUNITYGROUP:
						shopId = id;
						shopName = name;
						intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
						intent.putExtra("type", BuildingType.COMMUNITYUSER);
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingUtilId", buildingUtilId);
						intent.putExtra("buildingFloorId", buildingFloorId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("buildingUtilName", buildingUtilName);
						intent.putExtra("buildingFloorName", buildingFloorName);
						intent.putExtra("communityId", communityId);
						intent.putExtra("communityName", communityName);
						intent.putExtra("buildingHouseName", buildingHouseName);
						intent.putExtra("buildingHouseId", buildingHouseId);
						intent.putExtra("houseKind", houseKind);
						intent.putExtra("shopId", shopId);
						intent.putExtra("shopName", shopName);
						
						startActivity(intent);
						break;
					// An agent was picked. This agent's id and name, not the logged-in user's, go
					// to AddHouseActivity.
					case BuildingType.COMMUNITYUSER:
						userId = id;
						userName = name;
						gotoHouseRecord();
						break;
				  }
				}
			});
		}
	}
	
	/**
	 * 参数解析
	 */
	@Override
	public void parserIntent() {
		// type defaults to 0, the building step, when the extra is missing. Each case reads only
		// the extras its sender sets. Fields that are not read keep their "" start values, and
		// fields read from an absent extra become null.
		type = this.getIntent().getIntExtra("type", 0);
		houseKind = this.getIntent().getStringExtra("houseKind");
		// There is no case 4, because the room check runs on the room screen and never starts a
		// screen of its own.
		switch (type) {
		case 0:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			isNewCommunity = this.getIntent().getStringExtra("isNewCommunity");
			break;
		case 1:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			buildingId = this.getIntent().getStringExtra("buildingId");
			buildingName = this.getIntent().getStringExtra("buildingName");
			break;
		case 2:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			buildingId = this.getIntent().getStringExtra("buildingId");
			buildingName = this.getIntent().getStringExtra("buildingName");
			buildingUtilId = this.getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = this.getIntent().getStringExtra("buildingUtilName");
			break;
		case 3:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			buildingId = this.getIntent().getStringExtra("buildingId");
			buildingName = this.getIntent().getStringExtra("buildingName");
			buildingUtilId = this.getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = this.getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = this.getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = this.getIntent().getStringExtra("buildingFloorName");
			isNewCommunity = this.getIntent().getStringExtra("isNewCommunity");
			break;
		case 5:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			buildingId = this.getIntent().getStringExtra("buildingId");
			buildingName = this.getIntent().getStringExtra("buildingName");
			buildingUtilId = this.getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = this.getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = this.getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = this.getIntent().getStringExtra("buildingFloorName");
			houseKind = this.getIntent().getStringExtra("houseKind");
			buildingHouseName = this.getIntent().getStringExtra("buildingHouseName");
			buildingHouseId = this.getIntent().getStringExtra("buildingHouseId");
			flag = this.getIntent().getStringExtra("flag");
			break;
		case 6:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			buildingId = this.getIntent().getStringExtra("buildingId");
			buildingName = this.getIntent().getStringExtra("buildingName");
			buildingUtilId = this.getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = this.getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = this.getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = this.getIntent().getStringExtra("buildingFloorName");
			houseKind = this.getIntent().getStringExtra("houseKind");
			buildingHouseName = this.getIntent().getStringExtra("buildingHouseName");
			buildingHouseId = this.getIntent().getStringExtra("buildingHouseId");
			shopId = this.getIntent().getStringExtra("shopId");
			shopName = this.getIntent().getStringExtra("shopName");
			flag = this.getIntent().getStringExtra("flag");
			break;
		case 7:
			communityId = this.getIntent().getStringExtra("communityId");
			communityName = this.getIntent().getStringExtra("communityName");
			buildingId = this.getIntent().getStringExtra("buildingId");
			buildingName = this.getIntent().getStringExtra("buildingName");
			buildingUtilId = this.getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = this.getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = this.getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = this.getIntent().getStringExtra("buildingFloorName");
			houseKind = this.getIntent().getStringExtra("houseKind");
			buildingHouseName = this.getIntent().getStringExtra("buildingHouseName");
			buildingHouseId = this.getIntent().getStringExtra("buildingHouseId");
			shopId = this.getIntent().getStringExtra("shopId");
			shopName = this.getIntent().getStringExtra("shopName");
			break;
		}
	}

	@Override
	public void initData() {
		ctx = this;
		ajaxParams = new UrlParams();
		app = BvinApp.getInstance();
		user = SharedPrefsUtil.getUser(ctx);
		companyId = user.companysid;
		lists = new ArrayList<HashMap<String, String>>();
		this.toast = new AndroidTools.ToastUtils(ctx);
		// "21" sets the sale-entry title and "11" sets the rental-entry title. Any other value
		// leaves the action bar title as it was.
		if (houseKind.equals("21")) {
			setActionBarTitle(true, "买卖房源录入");
			getSupportActionBar().setTitle("买卖房源录入");
		} else if (houseKind.equals("11")) {
			setActionBarTitle(true, "租赁房源录入");
			getSupportActionBar().setTitle("租赁房源录入");
		}
	}

	/**
	 * 获取服务器数据
	 */
	private void startGetDate(int type) {
		// Without a network only a toast appears: nothing is sent, and lists and the views stay as
		// they were.
		if (!AppUtils.checkNetWork(ctx))
			Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
		else {
			// Clearing stops parameters from an earlier request, such as p2 to p6 of the room
			// check, from leaking into this one.
			ajaxParams.clear();
			switch (type) {
			// 楼盘
			case BuildingType.BUILDING:
				// Building step: p0 is the community and p1 is isNewCommunity, which tells the
				// server which kind of community to list.
				tvTitle.setText("选择楼号");
				lists.clear();
				ajaxParams.put("app_id", Config.app_id);
				ajaxParams.put("p0", communityId);
				ajaxParams.put("p1", isNewCommunity);
				ajaxParams.put("phonemark", app.getIMEI());
				// The key is the MD5 of SIGN_KEY, app_id, IMEI and this step's own id joined with
				// no separator. With app_id "A", IMEI "I" and communityId "C", the hash input is
				// SIGN_KEY followed by "AIC". Later steps use buildingId, buildingUtilId,
				// buildingFloorId or buildingHouseId in place of communityId.
				ajaxParams.put("key", MD5.getMD5(SIGN_KEY + Config.app_id + app.getIMEI() + communityId));
				String reqUrl = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BUILDING, ajaxParams);
				Debuger.log_e("reqUrl:", reqUrl);
				// The reply is parsed by handlerResult, which chooses the field names by the
				// screen's type field, not by this method's parameter.
				VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
					@Override
					public void toDo(String jsonStr) {
						handlerResult(jsonStr);
					}
				});
				break;
			// 楼号
			case BuildingType.BUILDING_UTIL:

				tvTitle.setText("选择单元");
				lists.clear();
				ajaxParams.put("app_id", Config.app_id);
				ajaxParams.put("p0", communityId);
				ajaxParams.put("p1", buildingId);
				ajaxParams.put("phonemark", app.getIMEI());
				ajaxParams.put("key", MD5.getMD5(SIGN_KEY + Config.app_id + app.getIMEI() + buildingId));

				String BUILDING_UTIL = BvinHttp
						.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BUILDING_UNIT, ajaxParams);
				Debuger.log_e("reqUrl:", BUILDING_UTIL);
				VolleyUtil.getData(true, BUILDING_UTIL, null, ctx, true, new VolleyUtil.response() {
					@Override
					public void toDo(String jsonStr) {
						handlerResult(jsonStr);
					}
				});
				break;
			// 座号
			case BuildingType.BUILDING_FLOOR:

				tvTitle.setText("选择楼层");
				lists.clear();
				ajaxParams.put("app_id", Config.app_id);
				ajaxParams.put("p0", communityId);
				ajaxParams.put("p1", buildingUtilId);
				ajaxParams.put("phonemark", app.getIMEI());
				ajaxParams.put("key", MD5.getMD5(SIGN_KEY + Config.app_id + app.getIMEI() + buildingUtilId));

				String BUILDING_FLOOR = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BUILDING_FLOOR,
						ajaxParams);
				Debuger.log_e("reqUrl:", BUILDING_FLOOR);
				VolleyUtil.getData(true, BUILDING_FLOOR, null, ctx, true, new VolleyUtil.response() {
					@Override
					public void toDo(String jsonStr) {
						handlerResult(jsonStr);
					}
				});
				break;
			// 楼层
			case BuildingType.BUILDING_HOUSE:
				tvTitle.setText("选择房间号");
				lists.clear();
				// The old endpoint takes only the community and building, which matches the old
				// flow that skips the unit and floor steps.
				if("0".equals(isNewCommunity)){
					ajaxParams.put("app_id", Config.app_id);
					ajaxParams.put("p0", communityId);
					ajaxParams.put("p1", buildingId);
					ajaxParams.put("phonemark", app.getIMEI());
					ajaxParams.put("key", MD5.getMD5(SIGN_KEY + Config.app_id + app.getIMEI() + buildingId));

					String BUILDING_HOUSE = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BUILDING_HOUSE_OLD, ajaxParams);
					Debuger.log_e("reqUrl:", BUILDING_HOUSE);
					VolleyUtil.getData(true, BUILDING_HOUSE, null, ctx, true,new VolleyUtil.response() {
						@Override
						public void toDo(String jsonStr) {
							handlerResult(jsonStr);
						}
					});
				}else{
					ajaxParams.put("app_id", Config.app_id);
					ajaxParams.put("p0", communityId);
					ajaxParams.put("p1", buildingId);
					ajaxParams.put("p2", buildingUtilId);
					ajaxParams.put("p3", buildingFloorId);
					ajaxParams.put("phonemark", app.getIMEI());
					// The new endpoint is signed with the floor id, although it also receives the
					// building and unit ids.
					ajaxParams.put("key", MD5.getMD5(SIGN_KEY + Config.app_id + app.getIMEI() + buildingFloorId));

					String BUILDING_HOUSE = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BUILDING_HOUSE_NEW, ajaxParams);
					Debuger.log_e("reqUrl:", BUILDING_HOUSE);
					VolleyUtil.getData(true, BUILDING_HOUSE, null, ctx, true,new VolleyUtil.response() {
						@Override
						public void toDo(String jsonStr) {
							handlerResult(jsonStr);
						}
					});

				}

				break;
				// lists is not cleared here, so the room rows stay visible while the check runs.
				// For old communities the unit and floor ids (p4, p5) are left out. Both variants
				// are signed with the room id.
				case BuildingType.CHECK_BUILDING:
					if("0".equals(isNewCommunity)){
						ajaxParams.put("p0", companyId);
						ajaxParams.put("p1", houseKind);
						ajaxParams.put("p2", communityId);
						ajaxParams.put("p3", buildingId);
						ajaxParams.put("p6", buildingHouseId);
						
					}else{
						ajaxParams.put("p0", companyId);
						ajaxParams.put("p1", houseKind);
						ajaxParams.put("p2", communityId);
						ajaxParams.put("p3", buildingId);
						ajaxParams.put("p4", buildingUtilId);
						ajaxParams.put("p5", buildingFloorId);
						ajaxParams.put("p6", buildingHouseId);
					}
					ajaxParams.put("app_id", Config.app_id);
					ajaxParams.put("phonemark", app.getIMEI());
					ajaxParams.put("key", MD5.getMD5(SIGN_KEY + Config.app_id + app.getIMEI() + buildingHouseId));
					
					String BASEURL_COMMUNITY_BUILDING_CHECK = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BUILDING_CHECK_HOUSE, ajaxParams);
					Debuger.log_e("reqUrl:", BASEURL_COMMUNITY_BUILDING_CHECK);
					VolleyUtil.getData(true, BASEURL_COMMUNITY_BUILDING_CHECK, null, ctx, true, new VolleyUtil.response() {
						@Override
						public void toDo(String jsonStr) {
							handlerResult2(jsonStr);
						}
					});
					break;
				case BuildingType.COMMUNITYSHOP:
					lists.clear();
					ajaxParams.put("app_id", Config.app_id);
					ajaxParams.put("p0", companyId);
					ajaxParams.put("p1", communityId);
					ajaxParams.put("phonemark", app.getIMEI());
					ajaxParams.put("usersid", user.usersid);
					// Unlike the other steps, this signature also covers companyId and the user's
					// usersid, joined in this order after SIGN_KEY.
					String assignkey = Config.app_id + companyId + communityId + app.getIMEI() + user.usersid;
					ajaxParams.put("key", MD5.getMD5(SIGN_KEY + assignkey));
					
					String BASEURL_COMMUNITYSHOP = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_COMMUNITYPHYSICALSHOP, ajaxParams);
					Debuger.log_e("reqUrl:", BASEURL_COMMUNITYSHOP);
					VolleyUtil.getData(true, BASEURL_COMMUNITYSHOP, null, ctx, true, new VolleyUtil.response() {
						@Override
						public void toDo(String jsonStr) {
							handlerResult(jsonStr);
						}
					});
					break;
				case BuildingType.COMMUNITYGROUP:
					//组店
					lists.clear();
					ajaxParams.put("app_id", Config.app_id);
					ajaxParams.put("p0", companyId);
					ajaxParams.put("p1", shopId);
					ajaxParams.put("phonemark", app.getIMEI());
					// The group and agent steps sign app_id, companyId, shopId and IMEI, so both
					// depend on the shopId inherited from the earlier click.
					String shopkey = Config.app_id + companyId + shopId + app.getIMEI();
					ajaxParams.put("key", MD5.getMD5(SIGN_KEY + shopkey));
					
					String CHECK_BUILDING = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_COMMUNITYSHOP, ajaxParams);
					Debuger.log_e("reqUrl:", CHECK_BUILDING);
					VolleyUtil.getData(true, CHECK_BUILDING, null, ctx, true, new VolleyUtil.response() {
						@Override
						public void toDo(String jsonStr) {
							handlerResult(jsonStr);
						}
					});
					break;
				case BuildingType.COMMUNITYUSER:
					//经纪人信息
					lists.clear();
					ajaxParams.put("app_id", Config.app_id);
					ajaxParams.put("p0", companyId);
					ajaxParams.put("p1", shopId);
					ajaxParams.put("phonemark", app.getIMEI());
					String userkey = Config.app_id + companyId + shopId + app.getIMEI();
					ajaxParams.put("key", MD5.getMD5(SIGN_KEY + userkey));
					
					String BASEURL_COMMUNITYUSER = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_COMMUNITYUSER, ajaxParams);
					Debuger.log_e("reqUrl:", BASEURL_COMMUNITYUSER);
					VolleyUtil.getData(true, BASEURL_COMMUNITYUSER, null, ctx, true, new VolleyUtil.response() {
						@Override
						public void toDo(String jsonStr) {
							handlerResult(jsonStr);
						}
					});
				break;
			}
		}
	}
	/**
	 * 处理房间校验结果
	 * @param data
	 */
	protected void handlerResult2(String data) {
		// An empty or null reply is ignored, and the room list stays as it is. The reply must
		// contain "result", "errorstr" and "value"; a missing key throws into the catch below.
		Debuger.log_e("reqResult:", data);
		if (!TextUtils.isEmpty(data)) {
			try {
				OAJSONObject jobj = new OAJSONObject(data, ctx);
				jobj.setResult(jobj.getString("result"));
				jobj.setErrorstr(jobj.getString("errorstr"));
				jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					// A passed check goes to the shop step (type 5) when companyId is "1".
					// Otherwise the listing goes straight to AddHouseActivity for the logged-in
					// user.
					if("1".equals(companyId)){
						//实体店,进入实体店界面
						Intent intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
						intent.putExtra("type", BuildingType.COMMUNITYSHOP);
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingUtilId", buildingUtilId);
						intent.putExtra("buildingFloorId", buildingFloorId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("buildingUtilName", buildingUtilName);
						intent.putExtra("buildingFloorName", buildingFloorName);
						intent.putExtra("communityId", communityId);
						intent.putExtra("communityName", communityName);
						intent.putExtra("buildingHouseName", buildingHouseName);
						intent.putExtra("buildingHouseId", buildingHouseId);
						intent.putExtra("houseKind", houseKind);
						startActivity(intent);
					}else{
						userId = user.usersid;
						userName = user.loginname;
						 gotoHouseRecord();
					}
				} else {
					// A failed check shows the server's errorstr as a toast and keeps the room
					// list on screen.
					jobj.sendErrorStrByToast();
				}
			} catch (Exception e) {
				// Any exception from parsing or launching is passed to onError, and the stack
				// trace is printed.
				onError(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		lvBuilding = (ListView) findViewById(R.id.lvBuilding);
		tvTitle = (TextView) findViewById(R.id.tvTitleCenter);
		emView = (LinearLayout) findViewById(R.id.emView);
		layoutContent = (LinearLayout) findViewById(R.id.layout_content);
		loadView = (ViewStub) findViewById(R.id.vsLoad);
		// The loading stub is inflated once and hidden straight away, so it starts out of sight.
		loadView.inflate();
		hideLoadView();
		iv = (ImageView) findViewById(R.id.home);
		iv.setOnClickListener(this);
	}

	/**
	 * 查询和处理结果
	 * 
	 * @param data
	 */
	private void handlerResult(String data) {
		// Parses the outer result, errorstr and value, then parses value as JSON of its own.
		// "list" is read before the type branch, so even the shop step's reply must contain it, or
		// a JSONException follows.
		Debuger.log_e("result:", data);
		if (!TextUtils.isEmpty(data)) {
			try {
				OAJSONObject jobj = new OAJSONObject(data, ctx);
				jobj.setResult(jobj.getString("result"));
				jobj.setErrorstr(jobj.getString("errorstr"));
				String values = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					OAJSONObject value = new OAJSONObject(values, ctx);
					JSONArray jsonArray = value.getJSONArray("list");
					lists.clear();
					// The shop step builds a single row from assignid and assignName. It also
					// takes flag from the reply, and a later shop-row click forwards it.
					if(type == 5){
						//实体店的查询
						tvTitle.setText("选择实体店");
						String id = value.getString("assignid");
						String name = value.getString("assignName");
						flag = value.getString("flag");
						map = new HashMap<String, String>();
						map.put(KEY_ID, id);
						map.put(KEY_NAME, name);
						lists.add(map);
					}else{
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String id;
							String name;
                            // The group step reads shopId and shopName, the agent step reads
                            // userId and userName, and every other step reads id and name. The
                            // title is set inside the loop, so an empty list leaves it unchanged.
                            if(type == 6){
	                           //组店的查询
	                        	tvTitle.setText("选择组店");
	                        	id = jsonObject.getString("shopId");
	                        	name = jsonObject.getString("shopName");
							}else if(type == 7){
								//经纪人列表查询
								tvTitle.setText("选择经纪人");
								id = jsonObject.getString("userId");
								name = jsonObject.getString("userName");
							}else{
								id = jsonObject.getString("id");
								name = jsonObject.getString("name");
							}
							map = new HashMap<String, String>();
							map.put(KEY_ID, id);
							map.put(KEY_NAME, name);
							lists.add(map);
						}
					}
					//添加适配器
					if (lists != null && lists.size() > 0) {
						emView.setVisibility(View.GONE);
						layoutContent.setVisibility(View.VISIBLE);
						adapter = new DetailsAdapter(this, lists);// 适配器，绑定这个集合
						lvBuilding.setAdapter(adapter);
					}else {
						emView.setVisibility(View.VISIBLE); 
						layoutContent.setVisibility(View.GONE); 
					}
				} else {
					jobj.sendErrorStrByToast();
				}
			} catch (JSONException e) {
				// On an Official deploy only a short parse-error toast appears, and other deploys
				// go through onError. In both cases the empty view is shown.
				if(BvinApp.getInstance().deployVer.equals(Config.DeployVer.Official)){
					Toast.makeText(ctx, "解析错误", Toast.LENGTH_SHORT).show();
				}else{
					onError(e);
				}
				emView.setVisibility(View.VISIBLE); 
				layoutContent.setVisibility(View.GONE); 
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 隐藏加载view
	 */
	private void hideLoadView() {
		// The null check covers calls made before initViews has found the stub.
		if (loadView != null) {
			loadView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示加载view
	 */
	private void showLoadView() {
		if (loadView != null) {
			loadView.setVisibility(View.VISIBLE);
			configText("正在加载");
		}
	}

	/**
	 * 配置加载view文字
	 * 
	 * @param msg
	 */
	private void configText(String msg) {
		// The tip text in tvLoadTip is written only while the loading view is not on screen.
		if (loadView != null & !loadView.isShown()) {
			TextView tv = (TextView) findViewById(R.id.tvLoadTip);
			tv.setText(msg);
		}
	}

	/**
	 * Forwards every selection, the agent and shopId to AddHouseActivity. It does not finish this
	 * screen itself; only the flag path in onCreate does that.
	 */
	private void gotoHouseRecord() {
		Intent intent = new Intent(ctx, AddHouseActivity.class);
		intent.putExtra("buildingId", buildingId);
		intent.putExtra("buildingUtilId", buildingUtilId);
		intent.putExtra("buildingFloorId", buildingFloorId);
		intent.putExtra("buildingHouseId", buildingHouseId);
		intent.putExtra("buildingName", buildingName);
		intent.putExtra("buildingUtilName", buildingUtilName);
		intent.putExtra("buildingFloorName", buildingFloorName);
		intent.putExtra("buildingHouseName", buildingHouseName);
		intent.putExtra("communityId", communityId);
		intent.putExtra("communityName", communityName);
		intent.putExtra("houseKind", houseKind);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("shopId", shopId);
		startActivity(intent);
	}

	/**
	 * Hides the loading view when a message with what equal to 1 arrives, and ignores all other
	 * messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 加载完数据后隐藏加载loading
				hideLoadView();
			}
		};
	};

	/**
	 * 楼盘信息类型
	 */
	public class BuildingType {
		/**
		 * These values are the type extras passed between instances, matching the cases in
		 * parserIntent. CHECK_BUILDING (4) is only a request kind for startGetDate.
		 */
		public BuildingType() {
		}
		/** 楼盘 */
		private static final int BUILDING = 0;
		/** 楼号*/
		private static final int BUILDING_UTIL = 1;
		/** 座号*/
		private static final int BUILDING_FLOOR = 2;
		/** 楼层号*/
		private static final int BUILDING_HOUSE = 3;
		/** 房间号*/
		private static final int CHECK_BUILDING = 4;
		/** 实体店*/
		private static final int COMMUNITYSHOP = 5;
		/** 组别*/
		private static final int COMMUNITYGROUP = 6;
		/** 经纪人*/
		private static final int COMMUNITYUSER = 7;
	}
	@Override
	public void onClick(View v) {
		// The home icon closes only this step. Earlier steps were started without finishing, so
		// they remain on the back stack.
		switch(v.getId()){
		case R.id.home:
			this.finish();
			break;
		}

	}
}
