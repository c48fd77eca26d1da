/*
 * Runs a step-by-step picker that locates one house and then opens listing entry. Each instance of
 * this activity shows one level, chosen by the "type" extra: building, unit, floor, room, then
 * shop, group and agent. It fetches that level's options with a signed GET request, and a tap
 * starts a new instance for the next level, carrying every id and name chosen so far as extras.
 * onCreate runs parserIntent, initData and initViews in that order. initViews sends the request,
 * and handlerResult fills the shared lists field that the item click listener reads back by
 * position. Picking a room sends a check request instead, and handlerResult2 then goes to the shop
 * step or straight to AddHouseActivity through gotoHouseRecord.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.DetailsAdapter;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  房源详情
 */
public class HouseDetailsRecord_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Level codes carried in the "type" extra and switched on in parserIntent, startGetData and
	 * the click listener. Within this class CHECK_BUILDING is only passed to startGetData from the
	 * room step and is never put into an intent, so no instance runs with that type.
	 */
	public class BuildingType {
		private static final int BUILDING = 0;//楼栋
		private static final int BUILDING_UTIL = 1;//单元
		private static final int BUILDING_FLOOR = 2;//楼层
		private static final int BUILDING_HOUSE = 3;//房号
		private static final int CHECK_BUILDING = 4;//查房
		
		/**
		 * Codes 5 to 7 are the steps that follow the location steps: shop, then group, then agent.
		 * Each of these steps forwards all house attributes so the final entry screen receives
		 * them.
		 */
		private static final int COMMUNITYSHOP =5;//实体店
		private static final int COMMUNITYGROUP =6;//组店
		private static final int COMMUNITYUSER =7;//经纪人
	}
	
	/**
	 * Keys of every row map in lists. handlerResult writes them, DetailsAdapter is given the same
	 * maps, and the click listener reads them back to get the tapped row's id and name.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	// prefix of the MD5 request signature
	private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	/**
	 * Selection state shared across the steps. Most fields start as "", but parserIntent
	 * overwrites them with getStringExtra, which returns null for an extra the launching intent
	 * did not put. shopId, shopName, userId and userName start as null. flag defaults to "0"; the
	 * value "1" makes initViews skip the request and open entry at once. onCreate and startGetData
	 * call equals on houseKind, so every launching intent is expected to carry it.
	 */
	private String communityId = "", 
				   communityName = "", 
				   isNewCommunity = "", 
				   buildingId = "",
				   buildingName = "", 
				   buildingUtilId = "", 
				   buildingUtilName = "",
				   buildingFloorId = "", 
				   buildingFloorName = "", 
				   buildingHouseId = "",
				   buildingHouseName = "", 
				   houseKind = "", 
				   floor = "", 
				   sumfloor = "",
				   buildarea = "", 
				   heading = "", 
				   bedroom = "", 
				   livingroom = "",
				   toilet = "", 
				   flag = "0", 
				   companyId = "",
				   shopId,
				   shopName,
				   userId,
				   userName;

	/**
	 * Shows the rows of lists through DetailsAdapter; its click listener is set once in initViews.
	 */
	private ListView lvBuilding;
	private DetailsAdapter adapter;
	/**
	 * Holds the rows of the current level. It is created in initData, cleared before each reload
	 * and refilled by handlerResult, and the click listener indexes it by tapped position, so its
	 * order must match what the adapter shows.
	 */
	private ArrayList<HashMap<String, String>> lists;
	/**
	 * Scratch reference for the row being built; handlerResult assigns a fresh HashMap for each
	 * row so rows never share a map.
	 */
	private HashMap<String, String> map;
	/**
	 * Level of this instance, read from the intent and not changed afterwards. startGetData's own
	 * parameter of the same name shadows it, while handlerResult and the click listener read this
	 * field.
	 */
	private int type;
	/**
	 * Level heading. initViews hides it, and handlerResult shows it once a reply has been handled.
	 */
	private TextView tvTitle;
	/**
	 * Container of the list. It is shown only when rows exist and hidden on empty, failed or error
	 * replies.
	 */
	private LinearLayout layoutContent;
	/**
	 * Hidden on every reply path, both success and failure.
	 */
	private LinearLayout layout_outside;


	/**
	 * Sets up the layout, then reads extras, then shared data, then views, then the title.
	 * initViews depends on type and flag from parserIntent and on user from initData, so these
	 * calls must stay in this order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building_layout);
		parserIntent();
		initData();
		initViews();
		// A houseKind of "21" gives the sale-entry title and "11" gives the rental-entry title.
		// Any other value leaves the title untouched.
		if (houseKind.equals("21")) {
			setActionBarTitle(true, "买卖房源录入");
		} else if (houseKind.equals("11")) {
			setActionBarTitle(true, "租赁房源录入");
		}
	}
	

	/**
	 * Copies into fields the extras that the previous step put for this level. Later levels read a
	 * superset of the earlier ones.
	 */
	@Override
	public void parserIntent() {
		super.parserIntent();
		// A missing extra gives 0, which is BUILDING, the first level.
		type = getIntent().getIntExtra("type", 0);
		houseKind = getIntent().getStringExtra("houseKind");
		// The unit and floor cases do not read isNewCommunity, and the floor step's intent does
		// not put it. In the new-community route the room step therefore reads null, and
		// startGetData takes its non-"0" branch that sends unit and floor ids.
		switch (type) {
		case BuildingType.BUILDING:
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			isNewCommunity = getIntent().getStringExtra("isNewCommunity");
			break;
		case BuildingType.BUILDING_UTIL:
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			buildingId = getIntent().getStringExtra("buildingId");
			buildingName = getIntent().getStringExtra("buildingName");
			break;
		case BuildingType.BUILDING_FLOOR:
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			buildingId = getIntent().getStringExtra("buildingId");
			buildingName = getIntent().getStringExtra("buildingName");
			buildingUtilId = getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = getIntent().getStringExtra("buildingUtilName");
			break;
		case BuildingType.BUILDING_HOUSE:
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			buildingId = getIntent().getStringExtra("buildingId");
			buildingName = getIntent().getStringExtra("buildingName");
			buildingUtilId = getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = getIntent().getStringExtra("buildingFloorName");
			isNewCommunity = getIntent().getStringExtra("isNewCommunity");
			break;
		// Entered from handlerResult2 after a room check. It reads flag too, but handlerResult2
		// does not put flag, so flag becomes null here and initViews does not skip.
		case BuildingType.COMMUNITYSHOP://实体店
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			buildingId = getIntent().getStringExtra("buildingId");
			buildingName = getIntent().getStringExtra("buildingName");
			buildingUtilId = getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = getIntent().getStringExtra("buildingFloorName");
			houseKind = getIntent().getStringExtra("houseKind");
			buildingHouseName = getIntent().getStringExtra("buildingHouseName");
			buildingHouseId = getIntent().getStringExtra("buildingHouseId");
			flag = getIntent().getStringExtra("flag");
			floor = getIntent().getStringExtra("floor");
			sumfloor = getIntent().getStringExtra("sumfloor");
			buildarea = getIntent().getStringExtra("buildarea");
			heading = getIntent().getStringExtra("heading");
			bedroom = getIntent().getStringExtra("bedroom");
			livingroom = getIntent().getStringExtra("livingroom");
			toilet = getIntent().getStringExtra("toilet");
			break;
		// Entered from startActivityCommunityGroup. This is the only step that can arrive with
		// flag "1", which comes from the shop reply.
		case BuildingType.COMMUNITYGROUP://组店
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			buildingId = getIntent().getStringExtra("buildingId");
			buildingName = getIntent().getStringExtra("buildingName");
			buildingUtilId = getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = getIntent().getStringExtra("buildingFloorName");
			houseKind = getIntent().getStringExtra("houseKind");
			buildingHouseName = getIntent().getStringExtra("buildingHouseName");
			buildingHouseId = getIntent().getStringExtra("buildingHouseId");
			shopId = getIntent().getStringExtra("shopId");
			shopName = getIntent().getStringExtra("shopName");
			flag = getIntent().getStringExtra("flag");
			floor = getIntent().getStringExtra("floor");
			sumfloor = getIntent().getStringExtra("sumfloor");
			buildarea = getIntent().getStringExtra("buildarea");
			heading = getIntent().getStringExtra("heading");
			bedroom = getIntent().getStringExtra("bedroom");
			livingroom = getIntent().getStringExtra("livingroom");
			toilet = getIntent().getStringExtra("toilet");
			break;
		// Entered from startActivityCommunityUser. flag is not read here and keeps its default
		// "0". shopId holds the group id chosen in the previous step.
		case BuildingType.COMMUNITYUSER://经纪人
			communityId = getIntent().getStringExtra("communityId");
			communityName = getIntent().getStringExtra("communityName");
			buildingId = getIntent().getStringExtra("buildingId");
			buildingName = getIntent().getStringExtra("buildingName");
			buildingUtilId = getIntent().getStringExtra("buildingUtilId");
			buildingUtilName = getIntent().getStringExtra("buildingUtilName");
			buildingFloorId = getIntent().getStringExtra("buildingFloorId");
			buildingFloorName = getIntent().getStringExtra("buildingFloorName");
			houseKind = getIntent().getStringExtra("houseKind");
			buildingHouseName = getIntent().getStringExtra("buildingHouseName");
			buildingHouseId = getIntent().getStringExtra("buildingHouseId");
			shopId = getIntent().getStringExtra("shopId");
			shopName = getIntent().getStringExtra("shopName");
			floor = getIntent().getStringExtra("floor");
			sumfloor = getIntent().getStringExtra("sumfloor");
			buildarea = getIntent().getStringExtra("buildarea");
			heading = getIntent().getStringExtra("heading");
			bedroom = getIntent().getStringExtra("bedroom");
			livingroom = getIntent().getStringExtra("livingroom");
			toilet = getIntent().getStringExtra("toilet");
			break;
		}
	}

	/**
	 * Fills ctx, mUrlParams and user, which startGetData and the result handlers rely on.
	 * companyId is a copy of the logged-in user's company id and is later used as p0 in several
	 * requests.
	 */
	@Override
	public void initData() {
		super.initData();
		ctx = this;
		mUrlParams=new UrlParams();
		user = SharedPrefsUtil.getUser(ctx);
		companyId = user.companysid;
		lists = new ArrayList();
		
	}

	/**
	 * Builds the request for the given level and sends it. On success the reply goes to
	 * handlerResult, or to handlerResult2 for the room check; on failure the empty view is shown.
	 * Every request carries app_id, the params from addExtraParams and a "key" that is the MD5 of
	 * SIGN_SECRET followed by a level-specific concatenation.
	 */
	private void startGetData(final int type) {
		// Without a network the method returns after a toast, so no request is sent and the list
		// stays as it is.
		if(!AppUtils.checkNetWork(ctx)){
			Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
			return;
		}
		// mUrlParams is reused by every request from this instance, for example the room list and
		// then the room check. Without clearing it, parameters from the earlier request would leak
		// into the next one.
		mUrlParams.clear();
		// Holds the signed string only in the shop, group and agent cases; the location cases sign
		// inline.
		String params="";
		switch (type) {
		case BuildingType.BUILDING:// 楼栋
			tvTitle.setText("选择楼号");
			lists.clear();
			// Building list for a community. The key signs app_id, "android" and communityId. For
			// example, an app_id of "A" and a communityId of "9" give MD5 of SIGN_SECRET +
			// "Aandroid9".
			mUrlParams.put("app_id",Keys.app_id);
			mUrlParams.put("p0", communityId);
			mUrlParams.put("p1", isNewCommunity);
			mUrlParams.addExtraParams();
			mUrlParams.put("key", MD5.getMD5(SIGN_SECRET+Keys.app_id+"android"+communityId));
			String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BUILDING, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl);
			// handlerResult reads the field type rather than this method's parameter. That is
			// consistent here, because the location cases are only reached with the instance's own
			// type.
			VolleyUtil.getData(true, reqUrl, null, ctx,
					true, new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							handlerResult(result);
						}
						@Override
						public void onFailed() {
							layout_outside.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
							layoutContent.setVisibility(View.GONE);
						}
					});
			break;
		case BuildingType.BUILDING_UTIL://单元
			tvTitle.setText("选择单元");
			lists.clear();
			// Unit list for a building; p0 is the community, p1 the building, and the key signs
			// buildingId.
			mUrlParams.put("app_id",Keys.app_id);
			mUrlParams.put("p0", communityId);
			mUrlParams.put("p1", buildingId);
			mUrlParams.addExtraParams();
			mUrlParams.put("key", MD5.getMD5(SIGN_SECRET+Keys.app_id+"android"+buildingId));
			String reqUrl1 = UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BUILDING_UNIT, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl1);
			VolleyUtil.getData(true, reqUrl1, null, ctx,
					true, new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							handlerResult(result);
						}
						@Override
						public void onFailed() {
							layout_outside.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
							layoutContent.setVisibility(View.GONE);
						}
					});
			break;
		case BuildingType.BUILDING_FLOOR://楼层
			tvTitle.setText("选择楼层");
			lists.clear();
			// Floor list for a unit; p1 is the unit, and the key signs buildingUtilId.
			mUrlParams.put("app_id",Keys.app_id);
			mUrlParams.put("p0", communityId);
			mUrlParams.put("p1", buildingUtilId);
			mUrlParams.addExtraParams();
			mUrlParams.put("key", MD5.getMD5(SIGN_SECRET+Keys.app_id+"android"+buildingUtilId));
			String reqUrl2 = UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BUILDING_FLOOR, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl2);
			VolleyUtil.getData(true, reqUrl2, null, ctx,
					true, new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							handlerResult(result);
						}
						@Override
						public void onFailed() {
							layout_outside.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
							layoutContent.setVisibility(View.GONE);
						}
					});
			break;
		case BuildingType.BUILDING_HOUSE://房间号
			tvTitle.setText("选择房间号");
			lists.clear();
			// With isNewCommunity "0" the route skipped unit and floor, so rooms are requested by
			// building and signed with buildingId. Any other value, including null, uses the full
			// community, building, unit and floor path signed with buildingFloorId.
			if("0".equals(this.isNewCommunity)){
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("p0",communityId);
				mUrlParams.put("p1",buildingId);
				mUrlParams.addExtraParams();
				mUrlParams.put("key", MD5.getMD5(SIGN_SECRET+Keys.app_id+"android"+buildingId));
				String url =UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BUILDING_HOUSE_OLD, mUrlParams);
				Debuger.log_e("reqUrl:", url);
				VolleyUtil.getData(true, url, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}else{
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("p0", communityId);
				mUrlParams.put("p1", buildingId);
				mUrlParams.put("p2", buildingUtilId);
				mUrlParams.put("p3", buildingFloorId);
				mUrlParams.addExtraParams();
				mUrlParams.put("key", MD5.getMD5(SIGN_SECRET+Keys.app_id+"android"+buildingFloorId));
				String reqUrl3 =UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BUILDING_HOUSE_NEW, mUrlParams);
				Debuger.log_e("reqUrl:", reqUrl3);
				VolleyUtil.getData(true, reqUrl3, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}
			break;
		// Room check, run inside the room-list instance after a tap. It neither clears lists nor
		// sets the title, so the room list stays on screen while the check runs.
		case BuildingType.CHECK_BUILDING://查房
			// For the "0" route p4 and p5 are left out, since that route never chose a unit or
			// floor. p6 is always the tapped room, and the key always signs buildingHouseId.
			if("0".equals(this.isNewCommunity)){//旧楼盘
				mUrlParams.put("p0", companyId);
				mUrlParams.put("p1", houseKind);
				mUrlParams.put("p2", communityId);
				mUrlParams.put("p3", buildingId);
				mUrlParams.put("p6", buildingHouseId);
			}else{
				mUrlParams.put("p0", companyId);
				mUrlParams.put("p1", houseKind);
				mUrlParams.put("p2", communityId);
				mUrlParams.put("p3", buildingId);
				mUrlParams.put("p4",buildingUtilId);
				mUrlParams.put("p5",buildingFloorId);
				mUrlParams.put("p6", buildingHouseId);
			}
			mUrlParams.put("app_id",Keys.app_id);
			mUrlParams.addExtraParams();
			mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+Keys.app_id+"android"+buildingHouseId));
			String reqUrl4=UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BUILDING_CHECK_HOUSE, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl4);
			VolleyUtil.getData(true, reqUrl4, null, ctx,
					true, new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							// The check reply carries house attributes rather than a list, so it
							// goes to handlerResult2.
							handlerResult2(result);
						}
						@Override
						public void onFailed() {
							layout_outside.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
							layoutContent.setVisibility(View.GONE);
						}
					});
			break;
		case BuildingType.COMMUNITYSHOP://实体店
			// Company "1" uses other endpoints with cid, bid, usersid and phonemark parameters.
			// The two branches concatenate their signed fields in different orders: app_id,
			// "android", community, building, user versus app_id, company, community, "android",
			// user.
			if("1".equals(user.companysid)){
				lists.clear();
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("cid",communityId);
				mUrlParams.put("bid",buildingId);
				mUrlParams.addExtraParams();
				mUrlParams.put("usersid", user.usersid);
				// For example, an app_id of "A", community "9", building "3" and user "u" sign
				// "Aandroid93u" after SIGN_SECRET.
				params=Keys.app_id+"android"+communityId+buildingId+user.usersid;
				mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+params));
				mUrlParams.put("phonemark","android");
				String reqUrlBJ =UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_BYBUILDING, mUrlParams);
				Debuger.log_e("reqUrlBJ:", reqUrlBJ);
				VolleyUtil.getData(true, reqUrlBJ, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}else{
				lists.clear();
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("p0",companyId);
				mUrlParams.put("p1",communityId);
				mUrlParams.addExtraParams();
				mUrlParams.put("usersid",user.usersid);
				params=Keys.app_id+companyId+communityId+"android"+user.usersid;
				mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+params));
				String reqUrl5 =UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_COMMUNITYPHYSICALSHOP, mUrlParams);
				Debuger.log_e("reqUrl:", reqUrl5);
				VolleyUtil.getData(true, reqUrl5, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}
			break;
		case BuildingType.COMMUNITYGROUP://组店
			// The group list for company "1" is filtered by building and business type. The other
			// branch asks for the groups of the shop chosen in the previous step.
			if("1".equals(user.companysid)){
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("cid",communityId);
				mUrlParams.put("bid",buildingId);
				String businessType = "";
				// A houseKind of "21" maps to businessType "0" and "11" maps to "1"; anything else
				// sends "" and signs without a business type. A rental with cid "9", bid "3" and
				// user "u" therefore signs app_id + "android93" + "1" + "u".
				if(houseKind.equals("21")){
					businessType = "0";
				}else if(houseKind.equals("11")){
					businessType = "1";
				}
				mUrlParams.put("businessType", businessType);
				mUrlParams.addExtraParams();
				mUrlParams.put("usersid", user.usersid);
				params=Keys.app_id+"android"+communityId+buildingId+businessType+user.usersid;
				mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+params));
				mUrlParams.put("phonemark","android");
				String reqUrlBJ =UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_SHOPSBYBUILDING, mUrlParams);
				Debuger.log_e("reqUrlBJ:", reqUrlBJ);
				VolleyUtil.getData(true, reqUrlBJ, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}else{
				lists.clear();
				mUrlParams.put("app_id",Keys.app_id);
				// shopId here is the shop picked in the previous step, forwarded by
				// startActivityCommunityGroup.
				mUrlParams.put("p0",companyId);
				mUrlParams.put("p1",shopId);
				mUrlParams.addExtraParams();
				params=Keys.app_id+companyId+shopId+"android";
				mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+params));
				String reqUrl5 =UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_COMMUNITYSHOP, mUrlParams);
				Debuger.log_e("reqUrl:", reqUrl5);
				VolleyUtil.getData(true, reqUrl5, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}
			break;
		case BuildingType.COMMUNITYUSER://经纪人
			// Mirrors the group case but asks for agents. For companies other than "1", shopId
			// holds the chosen group id, because startActivityCommunityUser stores the group
			// there.
			if("1".equals(user.companysid)){
				lists.clear();
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("cid",communityId);
				mUrlParams.put("bid",buildingId);
				String businessType = "";
				if(houseKind.equals("21")){
					businessType = "0";
				}else if(houseKind.equals("11")){
					businessType = "1";
				}
				mUrlParams.put("businessType", businessType);
				mUrlParams.addExtraParams();
				mUrlParams.put("usersid", user.usersid);
				params=Keys.app_id+"android"+communityId+buildingId+businessType+user.usersid;
				mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+params));
				mUrlParams.put("phonemark","android");
				String reqUrlBJ =UrlParams.getUrlWithQueryString(URLs.BASEURL_GET_USERBYBUILDING, mUrlParams);
				Debuger.log_e("reqUrlBJ:", reqUrlBJ);
				
				VolleyUtil.getData(true, reqUrlBJ, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}else{
				lists.clear();
				mUrlParams.put("app_id",Keys.app_id);
				mUrlParams.put("p0",companyId);
				mUrlParams.put("p1",shopId);
				mUrlParams.addExtraParams();
				params=Keys.app_id+companyId+shopId+"android";
				mUrlParams.put("key",MD5.getMD5(SIGN_SECRET+params));
				String reqUrl5 =UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_COMMUNITYUSER, mUrlParams);
				Debuger.log_e("reqUrl:", reqUrl5);
				VolleyUtil.getData(true, reqUrl5, null, ctx,
						true, new VolleyUtil.response() {
							@Override
							public void onComplete(String result) {
								handlerResult(result);
							}
							@Override
							public void onFailed() {
								layout_outside.setVisibility(View.GONE);
								mEmptyView.setVisibility(View.VISIBLE);
								layoutContent.setVisibility(View.GONE);
							}
						});
			}
			break;
		}
	}
	
	
	
	/**
	 * Handles the room check reply. When result is "1" it parses "value" as an object and stores
	 * seven house attributes in fields. If user.showbelong is 1, it opens the shop step with
	 * everything gathered; otherwise it uses the current user as the agent and opens entry
	 * directly. This instance is not finished, so going back returns to the room list. An empty
	 * reply is ignored, and any exception goes to onError.
	 */
	protected void handlerResult2(final String t) {
		Debuger.log_e("reqResult:", t);
		if (!TextUtils.isEmpty(t)) {
			try {
				OAJSONObject jobj = new OAJSONObject(t,ctx);
				String values = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					OAJSONObject obj = new OAJSONObject(values,ctx);
					floor=obj.getString("floor");
					buildarea=obj.getString("buildarea");
					heading=obj.getString("heading");
					bedroom=obj.getString("bedroom");
					livingroom=obj.getString("livingroom");
					toilet=obj.getString("toilet");
					sumfloor=obj.getString("sumfloor");
					// The shop step's intent carries no flag, so that step always loads its list
					// rather than skipping.
					if(user.showbelong==1){
						Intent intent=new Intent(ctx,HouseDetailsRecord_Activity.class);
						intent.putExtra("type", BuildingType.COMMUNITYSHOP);
						intent.putExtra("buildingId", buildingId);
						intent.putExtra("buildingUtilId", buildingUtilId);
						intent.putExtra("buildingFloorId", buildingFloorId);
						intent.putExtra("buildingName", buildingName);
						intent.putExtra("buildingUtilName", buildingUtilName);
						intent.putExtra("buildingFloorName", buildingFloorName);
						intent.putExtra("communityId",communityId);
						intent.putExtra("communityName",communityName);
						intent.putExtra("buildingHouseName", buildingHouseName);
						intent.putExtra("buildingHouseId", buildingHouseId);
						intent.putExtra("houseKind", houseKind);
						intent.putExtra("floor", floor);
						intent.putExtra("buildarea", buildarea);
						intent.putExtra("heading", heading);
						intent.putExtra("bedroom", bedroom);
						intent.putExtra("livingroom", livingroom);
						intent.putExtra("toilet", toilet);
						intent.putExtra("sumfloor", sumfloor);
						startActivity(intent);
					}else{
						userId=user.usersid;
						userName=user.loginname;
						gotoHouseRecord();
					}
				} else {
					// A result other than "1" only shows the server's error text, and no field is
					// changed.
					jobj.sendErrorStrByToast();
				}
			}catch (Exception e) {
				onError(e);
				e.printStackTrace();
			}
		}
	}


	/**
	 * Binds views, then either skips straight to entry or sends the request for this level and
	 * installs the click handler. tvTitle is hidden until handlerResult shows it with the level's
	 * heading.
	 */
	@Override
	public void initViews() {
		super.initViews();
		lvBuilding = (ListView) findViewById(R.id.lvBuilding);
		tvTitle = (TextView) findViewById(R.id.tvTitleCenter);
		tvTitle.setVisibility(View.GONE);
		layoutContent = (LinearLayout) findViewById(R.id.layout_content);
		layout_outside = (LinearLayout) findViewById(R.id.layout_outside);
		// flag is "1" only when the shop reply set it and startActivityCommunityGroup forwarded
		// it. In that case the group and agent choice is skipped: entry opens with the current
		// user as agent, and this instance closes.
		if("1".equals(flag)){
			userId=user.usersid;
			userName=user.loginname;
			gotoHouseRecord();
			this.finish();
		}else{
			startGetData(type);
			// lists was just created in initData, and most cases clear it before sending. This
			// block only binds an adapter if the reply arrived before getData returned; otherwise
			// handlerResult binds it.
			if(lists!=null && lists.size()>0){
				mEmptyView.setVisibility(View.GONE);
				layoutContent.setVisibility(View.VISIBLE);
				adapter = new DetailsAdapter(this, lists);
				lvBuilding.setAdapter(adapter);
			}			
			// A tap reads the row's id and name by position and advances according to this
			// instance's type. The location levels start a new instance; the room level stays here
			// and sends the check.
			lvBuilding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					final String id=lists.get(arg2).get(KEY_ID);
					final String name=lists.get(arg2).get(KEY_NAME);
					Intent intent = null;
					switch (type) {
						case BuildingType.BUILDING:// 楼栋
							buildingId = id;
							buildingName = name;
							intent = new Intent(ctx,HouseDetailsRecord_Activity.class);
							// A value of "1" leads to the unit step. "0" leads directly to the
							// room step, passing "0" on so the room request uses the short path.
							// With any other value no type extra is put, so the next instance
							// reads 0 and shows buildings again.
							if(isNewCommunity.equals("1")){// 新楼盘
								intent.putExtra("type",BuildingType.BUILDING_UTIL);//单元
							}else if(isNewCommunity.equals("0")){//旧楼盘
								intent.putExtra("type",BuildingType.BUILDING_HOUSE);//房号
								intent.putExtra("isNewCommunity", isNewCommunity);
							}
							intent.putExtra("buildingId",buildingId);
							intent.putExtra("buildingName",buildingName);
							intent.putExtra("communityId", communityId);
							intent.putExtra("communityName",communityName);
							intent.putExtra("houseKind",houseKind);
							startActivity(intent);
							break;
						case BuildingType.BUILDING_UTIL://单元
							buildingUtilId =id;
							buildingUtilName =name;
							intent = new Intent(ctx,HouseDetailsRecord_Activity.class);
							intent.putExtra("type",BuildingType.BUILDING_FLOOR);//楼层
							intent.putExtra("buildingId",buildingId);
							intent.putExtra("buildingUtilId",buildingUtilId);
							intent.putExtra("buildingName",buildingName);
							intent.putExtra("buildingUtilName",buildingUtilName);
							intent.putExtra("communityId", communityId);
							intent.putExtra("communityName",communityName);
							intent.putExtra("houseKind",houseKind);
							startActivity(intent);
							break;
						case BuildingType.BUILDING_FLOOR://楼层
							buildingFloorId =id;
							buildingFloorName =name;
							intent = new Intent(ctx,HouseDetailsRecord_Activity.class);
							intent.putExtra("type",BuildingType.BUILDING_HOUSE);//房号
							intent.putExtra("buildingId",buildingId);
							intent.putExtra("buildingUtilId",buildingUtilId);
							intent.putExtra("buildingFloorId",buildingFloorId);
							intent.putExtra("buildingName",buildingName);
							intent.putExtra("buildingUtilName",buildingUtilName);
							intent.putExtra("buildingFloorName",buildingFloorName);
							intent.putExtra("communityId",communityId);
							intent.putExtra("communityName",communityName);
							intent.putExtra("houseKind",houseKind);
							startActivity(intent);
							break;
						// The tapped room is stored before the check request, because startGetData
						// signs with buildingHouseId and handlerResult2 forwards it.
						case BuildingType.BUILDING_HOUSE://房号
							// start check building....
							buildingHouseId = id;
							buildingHouseName =name;
							startGetData(BuildingType.CHECK_BUILDING);
							break;
						case BuildingType.COMMUNITYSHOP://实体店
							// Each shop-side step hands the chosen id to a helper that opens the
							// next level with all gathered data.
							startActivityCommunityGroup(id,name);
							break;
						case BuildingType.COMMUNITYGROUP://组店
							startActivityCommunityUser(id,name);
							break;
						case BuildingType.COMMUNITYUSER://经纪人
							// The agent is the final choice; its id and name become userId and
							// userName for entry.
							userId=id;
							userName=name;
							gotoHouseRecord();
							break;
					}
				}
			});
		}
	}
	/**
	 * Opens the group step for the chosen shop. It stores the shop as shopId and forwards the
	 * location, the house attributes and flag, so a flag of "1" from the shop reply makes the next
	 * instance skip to entry.
	 */
	private void startActivityCommunityGroup(String id,String name){
		shopId=id;
		shopName=name;
		Intent intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
		intent.putExtra("type", BuildingType.COMMUNITYGROUP);
		intent.putExtra("buildingId", buildingId);
		intent.putExtra("buildingUtilId", buildingUtilId);
		intent.putExtra("buildingFloorId", buildingFloorId);
		intent.putExtra("buildingName", buildingName);
		intent.putExtra("buildingUtilName", buildingUtilName);
		intent.putExtra("buildingFloorName", buildingFloorName);
		intent.putExtra("communityId",communityId);
		intent.putExtra("communityName",communityName);
		intent.putExtra("buildingHouseName", buildingHouseName);
		intent.putExtra("buildingHouseId", buildingHouseId);
		intent.putExtra("houseKind", houseKind);
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("flag", flag);
		intent.putExtra("floor", floor);
		intent.putExtra("buildarea", buildarea);
		intent.putExtra("heading", heading);
		intent.putExtra("bedroom", bedroom);
		intent.putExtra("livingroom", livingroom);
		intent.putExtra("toilet", toilet);
		intent.putExtra("sumfloor", sumfloor);
		startActivity(intent);
	}
	/**
	 * Opens the agent step. It overwrites shopId with the chosen group's id, which the agent
	 * request then sends as p1. flag is not forwarded.
	 */
	private void startActivityCommunityUser(String id,String name){
		shopId=id;
		shopName=name;
		Intent intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
		intent.putExtra("type", BuildingType.COMMUNITYUSER);
		intent.putExtra("buildingId", buildingId);
		intent.putExtra("buildingUtilId", buildingUtilId);
		intent.putExtra("buildingFloorId", buildingFloorId);
		intent.putExtra("buildingName", buildingName);
		intent.putExtra("buildingUtilName", buildingUtilName);
		intent.putExtra("buildingFloorName", buildingFloorName);
		intent.putExtra("communityId",communityId);
		intent.putExtra("communityName",communityName);
		intent.putExtra("buildingHouseName", buildingHouseName);
		intent.putExtra("buildingHouseId", buildingHouseId);
		intent.putExtra("houseKind", houseKind);
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("floor", floor);
		intent.putExtra("buildarea", buildarea);
		intent.putExtra("heading", heading);
		intent.putExtra("bedroom", bedroom);
		intent.putExtra("livingroom", livingroom);
		intent.putExtra("toilet", toilet);
		intent.putExtra("sumfloor", sumfloor);
		startActivity(intent);
	}
	/**
	 * Turns a list reply into rows. The reply shape depends on type: location levels give a "list"
	 * array of id and name, groups give shopId and shopName, and agents give userId and userName.
	 * Company "1" shop, group and agent replies give a single object, and the other shop reply
	 * gives one object with assignid, assignName and flag. An empty reply string does nothing.
	 */
	private void handlerResult(final String t) {
		Debuger.log_e("result:", t);
		if (!TextUtils.isEmpty(t)) {
			try {
				OAJSONObject jobj=new OAJSONObject(t,ctx);
				String values=jobj.getString("value");
				if ("1".equals(jobj.getResult())) {//返回正确数据
					// Company 1 gets at most one shop, group or agent, and an empty value when there is none.
					boolean singleChoice = "1".equals(user.companysid) && (type==BuildingType.COMMUNITYSHOP || type==BuildingType.COMMUNITYGROUP || type==BuildingType.COMMUNITYUSER);
					// An empty single-choice value is replaced by "{}" so it can still be parsed
					// as an object.
					OAJSONObject value = new OAJSONObject(singleChoice && TextUtils.isEmpty(values) ? "{}" : values,ctx);
					JSONArray jsonArray = value.getJSONArray("list");
					lists.clear();
					String id="";
					String name="";
					if(type==BuildingType.COMMUNITYSHOP){
						tvTitle.setText("选择实体店");
					}else if(type==BuildingType.COMMUNITYGROUP){
						tvTitle.setText("选择组店");
					}else if(type==BuildingType.COMMUNITYUSER){
						tvTitle.setText("选择经纪人");
					}
					if(singleChoice){
						// An empty single-choice reply means there is nothing to pick. Entry opens
						// with userId and userName set to "" and this instance closes.
						if(TextUtils.isEmpty(values) || "{}".equals(values)){
							userId=id;
							userName=name;
							gotoHouseRecord();//没有可选项，直接进入房源录入
							this.finish();
							return;
						}
						id=value.getString("id");
						name=value.getString("name");
						map = new HashMap();
						map.put(KEY_ID, id);
						map.put(KEY_NAME, name);
						lists.add(map);
					}else if(type==BuildingType.COMMUNITYSHOP){//实体店
						// The one shop row uses assignid as its id. flag is taken from the reply
						// and is later forwarded by startActivityCommunityGroup, where "1" skips
						// the group and agent steps.
						String assignId=value.getString("assignid");
						name=value.getString("assignName");
						flag=value.getString("flag");
						map = new HashMap();
						map.put(KEY_ID, assignId);
						map.put(KEY_NAME, name);
						lists.add(map);
					}else{
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							if(type==BuildingType.COMMUNITYGROUP){
								id=jsonObject.getString("shopId");
								name=jsonObject.getString("shopName");
							}else if(type==BuildingType.COMMUNITYUSER){
								id=jsonObject.getString("userId");
								name=jsonObject.getString("userName");
							}else{
								id=jsonObject.getString("id");
								name=jsonObject.getString("name");
							}
							map = new HashMap();
							map.put(KEY_ID, id);
							map.put(KEY_NAME, name);
							lists.add(map);
						}
					}
					// The heading becomes visible on every success path, even when no rows came
					// back.
					tvTitle.setVisibility(View.VISIBLE);
					// With rows, a new adapter is built over the same lists the click listener
					// indexes. With none, only the heading stays visible.
					if(lists!=null && lists.size()>0){
						layout_outside.setVisibility(View.GONE);
						layoutContent.setVisibility(View.VISIBLE);
						adapter = new DetailsAdapter(this, lists);
						lvBuilding.setAdapter(adapter);
					}else{
						layout_outside.setVisibility(View.GONE);
						layoutContent.setVisibility(View.GONE);
					}
				} else {
					// A result other than "1" shows the server's message and hides the list.
					jobj.sendErrorStrByToast();
					tvTitle.setVisibility(View.VISIBLE);
					layout_outside.setVisibility(View.GONE);
					layoutContent.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// Parsing errors show the error view instead of the empty view that network
				// failures use.
				onError(e);
				layout_outside.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
				layoutContent.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Opens AddHouseActivity with the full location, the house attributes from the room check, the
	 * chosen agent and shopId. It does not finish this activity; only the flag "1" path and the
	 * empty single-choice path close it afterwards.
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
		intent.putExtra("communityId",communityId);
		intent.putExtra("communityName",communityName);
		intent.putExtra("houseKind", houseKind);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("shopId", shopId);
		intent.putExtra("floor", floor);
		intent.putExtra("buildarea", buildarea);
		intent.putExtra("heading", heading);
		intent.putExtra("bedroom", bedroom);
		intent.putExtra("livingroom", livingroom);
		intent.putExtra("toilet", toilet);
		intent.putExtra("sumfloor", sumfloor);
		startActivity(intent);
	}

	/**
	 * The home id closes this step, returning to the previous level's instance.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.home:
			this.finish();
			break;
		}
	}
	
}
