/*
 * Drives a three-row cascading filter (such as area, shop and agent) bound to widgets in a
 * caller's view, and writes the chosen ids into the static ResourceData fields p42 to p46.
 * PermissionType fetches the user's permission level for one module type, and setLayerPermiss uses
 * it to show or hide the rows and set row titles and dialogTitle. A click on a row fetches that
 * level's list, getJson2List parses it with an "all" entry first, and createDialog shows a picker
 * whose choice updates the row texts, the parent ids for the next level and ResourceData.
 * PermissionType has to run before the click methods, because dialogTitle is only assigned in
 * setLayerPermiss and every later branch dispatches on those title strings.
 */
package net.obdato.app.extranet.cmls.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseDataBean;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现方法：构造方法 -->setLoadLister方法注册回调获取权限-->PermissionType获取该类型公共权限-->
 * getFristLayerContent获取一级内容-->onSecondLayerClick获取二级内容-->onThirdLayerClick获取三级内容-->
 * createDialog(创建当前权限下的页面)-->getThreeLevelLinkageId(为该权限下的变量赋值)
 ***/
public class ThreeLevelLinkageView {
	private View line_frist, line_second, line_third;
	private LinearLayout layout_frist, layout_second, layout_third;
	private TextView tv_frist_content, tv_second_content, tv_third_content;
	private TextView tv_now;
	/**
	 * Label meaning "all", shown when a level has no specific choice; isClickable and the dialog
	 * listener compare row texts and picked names against it.
	 */
	private final String DEFUALT_TAG = "所有";
	private BasicData basicData;
	/**
	 * Rebuilt by every createDialog; the dialog listener indexes it by the clicked position, so it
	 * always reflects the most recently built dialog.
	 */
	private ArrayList<BasicData> basicDataList = new ArrayList<BasicData>();
	private FragmentManager fm;
	private UrlParams ajaxParams;
	private TextView tv_frist_title, tv_second_title, tv_third_title;
	private final String PHONEMARK = "android";
	/**
	 * One title per level (index 0 to 2), set by setLayerPermiss; an empty string marks a level
	 * with no title, and the titles later select the request endpoint and the ResourceData field
	 * to fill.
	 */
	private String[] dialogTitle; // dialog标题
	private User user; // 用户类
	private Context context;

	/**
	 * Set by the second- and third-level click methods before their request and read when the
	 * response arrives, so the shared request method knows whether to fill baseDatas2 or
	 * baseDatas3.
	 */
	private int LayerLocation = 0; // 一级二级三级标识
	/**
	 * Id picked at level 1 (only when it is not the "all" entry); sent as the parent id of the
	 * level-2 request.
	 */
	private String secondLayerID;
	/**
	 * Id picked at level 2 (only when it is not the "all" entry); sent as the parent id of the
	 * level-3 request.
	 */
	private String thirdLayerID;
	private CallBack callBack;
	/**
	 * Parsed lists for levels 1, 2 and 3; each holds the "all" entry first when the server result
	 * is "1".
	 */
	public List<BaseDataBean> baseDatas1 = new ArrayList<BaseDataBean>();
	public List<BaseDataBean> baseDatas2 = new ArrayList<BaseDataBean>();
	public List<BaseDataBean> baseDatas3 = new ArrayList<BaseDataBean>();
	/**
	 * Module type keys; they are also the JSON field names in the permission response, and Type
	 * and returnType are compared with them by reference, so callers must pass these very fields.
	 */
	public final String BUYCUSTOMER = "buycustomer"; // 买家客户
	public final String RENTCUSTOMER = "rentcustomer"; // 租客
	public final String BUYHOUSES = "buyhouses"; // 买卖房源
	public final String RENTHOUSES = "renthouses"; // 租赁房源
	public final String INTEGRATEDMANAGEMENT = "integratedmanagement"; // 综合管理
	public final String BUSINESSMANAGEMENT = "businessmanagement"; // 业务管理
	/**
	 * Last known permission level; it stays 0 until a successful permission response, and level 0
	 * hides all three rows.
	 */
	private int PermissionType = 0;

	/**
	 * 构造方法
	 * 
	 * @param v
	 *            传进来的view自带findViewbyId
	 * @param context
	 * @param fm
	 *            FragmentManager 获取管理器
	 */
	public ThreeLevelLinkageView(View v, Context context, FragmentManager fm) {
		this.context = context;
		// The stored user's companysid and usersid are read by every request below.
		this.user = SharedPrefsUtil.getUser(context);
		this.fm = fm;
		loadThreeLevelLinkageView(v);
	}

	/**
	 * The passed view must contain all these ids; each row consists of a separator line, a
	 * container layout, a content text and a title text.
	 */
	private void loadThreeLevelLinkageView(View view) {
		line_frist = view.findViewById(R.id.three_level_linkage_area_line_frist);
		line_second = view.findViewById(R.id.three_level_linkage_area_line_second);
		line_third = view.findViewById(R.id.three_level_linkage_area_line_third);

		layout_frist = (LinearLayout) view.findViewById(R.id.three_level_linkage_area);
		layout_second = (LinearLayout) view.findViewById(R.id.three_level_linkage_place);
		layout_third = (LinearLayout) view.findViewById(R.id.three_level_linkage_agent);

		tv_frist_content = (TextView) view.findViewById(R.id.three_level_linkage_area_tag); // 所有地名
		tv_second_content = (TextView) view.findViewById(R.id.three_level_linkage_place_tag); // 店组
		tv_third_content = (TextView) view.findViewById(R.id.three_level_linkage_agent_tag); // 经纪人

		tv_frist_title = (TextView) view.findViewById(R.id.three_level_linkage_area_title);
		tv_second_title = (TextView) view.findViewById(R.id.three_level_linkage_place_title);
		tv_third_title = (TextView) view.findViewById(R.id.three_level_linkage_agent_title);
	}

	// 传true的层隐藏，传false的层显示
	private void hiddenLayer(boolean FristLayer, boolean SecondLayer, boolean ThirdLayer) {
		// A row's separator line is hidden or shown together with its container.
		if (FristLayer == true) {
			line_frist.setVisibility(View.GONE);
			layout_frist.setVisibility(View.GONE);
		} else {
			line_frist.setVisibility(View.VISIBLE);
			layout_frist.setVisibility(View.VISIBLE);
		}
		if (SecondLayer == true) {
			line_second.setVisibility(View.GONE);
			layout_second.setVisibility(View.GONE);
		} else {
			line_second.setVisibility(View.VISIBLE);
			layout_second.setVisibility(View.VISIBLE);
		}
		if (ThirdLayer == true) {
			line_third.setVisibility(View.GONE);
			layout_third.setVisibility(View.GONE);
		} else {
			line_third.setVisibility(View.VISIBLE);
			layout_third.setVisibility(View.VISIBLE);
		}
	}

	// 设置各层标题，传null的层不变
	private void setLayerTitle(String FristLayerTitle, String SecondLayerTitle, String ThirdLayerTitle) {
		if (FristLayerTitle != null) {
			tv_frist_title.setText(FristLayerTitle);
		}
		if (SecondLayerTitle != null) {
			tv_second_title.setText(SecondLayerTitle);
		}
		if (ThirdLayerTitle != null) {
			tv_third_title.setText(ThirdLayerTitle);
		}
	}

	/**
	 * 判断二级权限和三级权限是否可点击
	 * 
	 * @param layoutResID
	 *            二级权限:R.id.three_level_linkage_place 三级权限:R.id.three_level_linkage_agent
	 * @return 是否可点击，其他id一律返回false
	 */
	public boolean isClickable(int layoutResID) {
		// A lower level is blocked while the level above is visible and still shows "all" (or, for
		// level 3, is empty); a hidden parent does not block, so with the first row gone the
		// second stays clickable.
		switch (layoutResID) {
			case R.id.three_level_linkage_agent:
				if ((tv_second_content.getText().equals(DEFUALT_TAG) || tv_second_content.getText().equals(""))
						&& layout_second.getVisibility() != View.GONE) {
					return false;
				}
				break;
			case R.id.three_level_linkage_place:
				if (tv_frist_content.getText().equals(DEFUALT_TAG) && layout_frist.getVisibility() != View.GONE) {
					return false;
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * 判断当前权限下是否显示当前权限布局
	 * 
	 * @param PermissionType
	 *            权限值
	 * @param Type
	 *            权限类型
	 */
	private void setLayerPermiss(int PermissionType, String Type) {
		// Mapping: 0 hides every row; 1 shows the first row only (agent); 2 shows rows one and two
		// (shop, agent); 3 shows all three (area, shop, agent); 4 and 5 show two place-name rows
		// for house types, while for other types 4 shows all three rows and 5 hides every row.
		// Rows passed null to setLayerTitle keep their old titles, and any other level value
		// changes only the first row's text.
		Log.d("PermissionType", "" + PermissionType);
		if (PermissionType == 0) {
			hiddenLayer(true, true, true);
			dialogTitle = new String[] { "", "", "" };
		} else if (PermissionType == 1) {
			hiddenLayer(false, true, true);
			if (Type == BUYHOUSES || Type == RENTHOUSES) { // 买卖房源
				setLayerTitle("经纪人", null, null);
				dialogTitle = new String[] { "经纪人", "", "" };
			} else if (Type == BUYCUSTOMER || Type == RENTCUSTOMER) { // 租客
				setLayerTitle("经纪人", null, null);
				dialogTitle = new String[] { "经纪人", "", "" };
			} else if (Type == INTEGRATEDMANAGEMENT) { // 综合管理
				setLayerTitle("签约经纪人", null, null);
				dialogTitle = new String[] { "签约经纪人", "", "" };
			} else if (Type == BUSINESSMANAGEMENT) { // 业务管理
				setLayerTitle("经纪人", null, null);
				dialogTitle = new String[] { "经纪人", "", "" };
			}
		} else if (PermissionType == 2) {
			hiddenLayer(false, false, true);
			if (Type == BUYHOUSES || Type == RENTHOUSES) { // 买卖房源
				setLayerTitle("连锁店", "经纪人", null);
				dialogTitle = new String[] { "连锁店", "经纪人", "" };
			} else if (Type == BUYCUSTOMER || Type == RENTCUSTOMER) { // 租客
				setLayerTitle("连锁店", "经纪人", null);
				dialogTitle = new String[] { "连锁店", "经纪人", "" };
			} else if (Type == INTEGRATEDMANAGEMENT) { // 综合管理
				setLayerTitle("成交所属店", "签约经纪人", null);
				dialogTitle = new String[] { "成交所属店", "签约经纪人", "" };
			} else if (Type == BUSINESSMANAGEMENT) { // 业务管理
				setLayerTitle("店组", "经纪人", null);
				dialogTitle = new String[] { "店组", "经纪人", "" };
			}
		} else if (PermissionType == 3) {
			hiddenLayer(false, false, false);
			if (Type == BUYHOUSES || Type == RENTHOUSES) { // 买卖房源
				setLayerTitle("区域", "所属店", "经纪人");
				dialogTitle = new String[] { "区域", "所属店", "经纪人" };
			} else if (Type == BUYCUSTOMER || Type == RENTCUSTOMER) { // 租客
				setLayerTitle("区域", "所属店", "经纪人");
				dialogTitle = new String[] { "区域", "所属店", "经纪人" };
			} else if (Type == INTEGRATEDMANAGEMENT) { // 综合管理
				setLayerTitle("成交所属区域", "成交所属店", "签约经纪人");
				dialogTitle = new String[] { "成交所属区域", "成交所属店", "签约经纪人" };
			} else if (Type == BUSINESSMANAGEMENT) { // 业务管理
				setLayerTitle("区域", "店组", "经纪人");
				dialogTitle = new String[] { "区域", "店组", "经纪人" };
			}
		} else if (PermissionType == 5) {
			hiddenLayer(false, false, true);
			if (Type == BUYHOUSES || Type == RENTHOUSES) { // 买卖房源
				setLayerTitle("一级地名", "二级地名", null);
				dialogTitle = new String[] { "一级地名", "二级地名", "" };
			} else if (Type == BUYCUSTOMER || Type == RENTCUSTOMER) { // 租客
				// Level 5 for non-house types ends fully hidden, and dialogTitle keeps whatever
				// value it had before.
				hiddenLayer(true, true, true);
			} else if (Type == INTEGRATEDMANAGEMENT) { // 综合管理
				hiddenLayer(true, true, true);
			} else if (Type == BUSINESSMANAGEMENT) { // 业务管理
				hiddenLayer(true, true, true);
			}
		} else if (PermissionType == 4) {
			if (Type == BUYHOUSES || Type == RENTHOUSES) { // 买卖房源
				hiddenLayer(false, false, true);
				setLayerTitle("一级地名", "二级地名", null);
				dialogTitle = new String[] { "一级地名", "二级地名", "" };
			} else if (Type == BUYCUSTOMER || Type == RENTCUSTOMER) { // 租客
				hiddenLayer(false, false, false);
				setLayerTitle("区域", "所属店", "经纪人");
				dialogTitle = new String[] { "区域", "所属店", "经纪人" };
			} else if (Type == INTEGRATEDMANAGEMENT) { // 综合管理
				hiddenLayer(false, false, false);
				setLayerTitle("成交所属区域", "成交所属店", "签约经纪人");
				dialogTitle = new String[] { "成交所属区域", "成交所属店", "签约经纪人" };
			} else if (Type == BUSINESSMANAGEMENT) { // 业务管理
				hiddenLayer(false, false, false);
				setLayerTitle("区域", "店组", "经纪人");
				dialogTitle = new String[] { "区域", "店组", "经纪人" };
			}
		}
		// Runs for every level, so after each permission update the first row starts at "all".
		tv_frist_content.setText(DEFUALT_TAG);
	}

	/**
	 * 第二层点击执行事件
	 */
	public void onSecondLayerClick() {
		// With the second-level place-name title the request sends companysid as p0, secondLayerID
		// as p1 and usersid, signed by MD5 over the fixed prefix, app id, phone mark and usersid;
		// for shop or agent titles secondLayerID itself is p0 and is part of the hashed key.
		LayerLocation = 2;
		if (dialogTitle[1].equals("二级地名")) {
			getSecondLayerContent(user.companysid, secondLayerID,
					MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + PHONEMARK + user.usersid),
					user.usersid, dialogTitle[1]);
		} else {
			getSecondLayerContent(secondLayerID, null,
					MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + secondLayerID + PHONEMARK),
					null, dialogTitle[1]);
		}
	}

	// 第三层点击事件
	public void onThirdLayerClick() {
		// Only runs when level 3 has a title and a level-2 id exists, and only for the two agent
		// titles; the response goes to baseDatas3 because LayerLocation is 3.
		LayerLocation = 3;
		if (dialogTitle[2] != null && !dialogTitle[2].equals("") && !thirdLayerID.equals("")) {
			if (dialogTitle[2].equals("经纪人") || dialogTitle[2].equals("签约经纪人"))
				getSecondLayerContent(thirdLayerID, null,
						MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + thirdLayerID + PHONEMARK),
						null, dialogTitle[2]);
		}
	}

	/**
	 * The callback is read when the permission response arrives, so it must be registered before
	 * that response, not merely before the call.
	 */
	public void setLoadLister(CallBack callBack) {
		this.callBack = callBack;
	}

	// 获取当前权限
	public void PermissionType(String key, final String returnType) {
		if (AppUtils.checkNetWork(context)) {
			ajaxParams = new UrlParams();
			ajaxParams.put("app_id", Keys.app_id); // app_id
			ajaxParams.put("p0", user.companysid); // p0
			ajaxParams.put("phonemark", PHONEMARK); // phonemark
			ajaxParams.put("key", key); // key
			ajaxParams.put("usersid", user.usersid); // usersid

		String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_JURISDICTION_TYPE,
				ajaxParams);
		VolleyUtil.getData(true, baseUrl, null, context, true, new VolleyUtil.response() {

			@Override
			public void onFailed() {

			}

			@Override
			public void onComplete(String result) {
				try {
					if (callBack != null) {
						// The callback gets the raw response text before any parsing, even when
						// the result is not "1".
						callBack.onPermisType(result); // 方法回调
					}
					OAJSONObject jobj = new OAJSONObject(result, context);
					String value = jobj.getString("value");
					if ("1".equals(jobj.getResult())) {
						JSONObject jvalue = new JSONObject(value);
						// Reads the JSON field whose name equals returnType and parses it as an
						// integer level, e.g. {"buyhouses":"3"} with returnType BUYHOUSES gives
						// level 3.
						if (BUYCUSTOMER == returnType) {
							PermissionType = Integer.valueOf(jvalue.getString(BUYCUSTOMER)); // 买家客户
						} else if (RENTCUSTOMER == returnType) {
							PermissionType = Integer.valueOf(jvalue.getString(RENTCUSTOMER)); // 租客
						} else if (BUYHOUSES == returnType) {
							PermissionType = Integer.valueOf(jvalue.getString(BUYHOUSES)); // 买卖房源
						} else if (RENTHOUSES == returnType) {
							PermissionType = Integer.valueOf(jvalue.getString(RENTHOUSES)); // 租赁房源
						} else if (INTEGRATEDMANAGEMENT == returnType) {
							PermissionType = Integer.valueOf(jvalue.getString(INTEGRATEDMANAGEMENT));// 综合管理
						} else if (BUSINESSMANAGEMENT == returnType) {
							PermissionType = Integer.valueOf(jvalue.getString(BUSINESSMANAGEMENT)); // 业务管理
						}
						setLayerPermiss(PermissionType, returnType);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		}
		setLayerPermiss(PermissionType, returnType);
	}

	// 获取一级内容
	public void getFristLayerContent(String firstLayerId, String key) {
		baseDatas1.clear();
		if (AppUtils.checkNetWork(context)) {
			ajaxParams = new UrlParams();
			ajaxParams.put("app_id", Keys.app_id); // app_id
			ajaxParams.put("p0", user.companysid); // p0
			ajaxParams.put("p1", firstLayerId); // p1
			ajaxParams.put("phonemark", PHONEMARK); // phonemark
			ajaxParams.put("key", key); // key
			ajaxParams.put("usersid", user.usersid); // usersid

		String baseUrl = UrlParams.getUrlWithQueryString(
				URLs.BASEURL_ThreeLevelLinkage_Frist, ajaxParams);
		VolleyUtil.getData(true, baseUrl, null, context, true, new VolleyUtil.response() {

			@Override
			public void onFailed() {
			}

			@Override
			public void onComplete(String result) {
				baseDatas1 = getJson2List(result);
				// getJson2List returns at least the "all" entry on a "1" result, so an empty list
				// means a non-"1" result or a parse error, and then no dialog opens.
				if (baseDatas1.size() > 0) {
					createDialog(fm, 1);
				}
			}
		});
	}
	}

	// 获取二级或三级内容（地名、店或经纪人）
	private void getSecondLayerContent(String layerId, String parentId, String key,
			String usersid, String twoTitle) {
		// baseDatas2 is cleared even when this call serves level 3.
		baseDatas2.clear();
		if (AppUtils.checkNetWork(context)) {
			ajaxParams = new UrlParams();
			ajaxParams.put("app_id", Keys.app_id); // app_id
			ajaxParams.put("p0", layerId); // p0
			if (parentId != null)
				ajaxParams.put("p1", parentId); // p1
			ajaxParams.put("phonemark", PHONEMARK); // phonemark
			ajaxParams.put("key", key); // key
			if (usersid != null)
				ajaxParams.put("usersid", usersid); // usersid
			// The endpoint follows the level's title: second-level place name, shop titles or
			// agent titles; any other title returns before a request is made.
			String baseUrl = "";
			if (twoTitle.equals("二级地名")) {
				baseUrl = URLs.BASEURL_ThreeLevelLinkage_Second_Areas;
			} else if (twoTitle.equals("所属店") || twoTitle.equals("成交所属店")
					|| twoTitle.equals("店组")) {
				baseUrl = URLs.BASEURL_ThreeLevelLinkage_Second_Shop;
			} else if (twoTitle.equals("经纪人") || twoTitle.equals("签约经纪人")) {
				baseUrl = URLs.BASEURL_ThreeLevelLinkage_Second_User;
			} else {
				return;
			}
		String reqUrl = UrlParams.getUrlWithQueryString(baseUrl, ajaxParams);
		Debuger.log_e("reqUrl:", reqUrl);

		VolleyUtil.getData(true, reqUrl, null, context, true, new VolleyUtil.response() {

			@Override
			public void onFailed() {

			}

			@Override
			public void onComplete(String result) {
				// Routed by LayerLocation at response time, so a later click that changes it
				// before this response arrives redirects the result.
				if (LayerLocation == 2) {
					baseDatas2 = getJson2List(result);
					createDialog(fm, 2);
				} else if (LayerLocation == 3) {
					baseDatas3 = getJson2List(result);
					createDialog(fm, 3);
				}
			}
		});

	}

	}

	// Json2List封装
	private List<BaseDataBean> getJson2List(String result) {
		// Example: result "1" with value {"list":[{"id":"7","name":"A"}]} gives [("所有","0"),
		// ("A","7")]; an empty value gives only the "all" entry, a non-"1" result gives an empty
		// list.
		List<BaseDataBean> baseDatas = new ArrayList<BaseDataBean>();
		try {
			OAJSONObject jobj = new OAJSONObject(result,context);
			String value = jobj.getString("value");
			if ("1".equals(jobj.getResult())) {
				// 加到所有的值
				BaseDataBean defaultData = new BaseDataBean();
				defaultData.name = "所有";
				defaultData.id = "0";
				baseDatas.add(defaultData);

				if (value == null || value.equals("")) {
					return baseDatas;
				}
				JSONObject jsonObject = new JSONObject(value);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						BaseDataBean data = new BaseDataBean();
						data.id = jsonObject.getString("id");
						data.name = jsonObject.getString("name");
						baseDatas.add(data);
					}
				}
				return baseDatas;
			}
		} catch (JSONException e) {
			// A JSON error also drops the "all" entry, so the caller sees an empty list.
			baseDatas.clear();
			e.printStackTrace();
		}
		return baseDatas;
	}

	// Dialog创建
	public void createDialog(FragmentManager fm, final int location) {
		// A location other than 1 to 3 leaves the list empty.
		List<BaseDataBean> list = new ArrayList<BaseDataBean>();
		basicDataList.clear();
		if (location == 1) {
			list = baseDatas1;
		} else if (location == 2) {
			list = baseDatas2;
		} else if (location == 3) {
			list = baseDatas3;
		}
		for (int i = 0; i < list.size(); i++) {
			basicData = new BasicData();
			basicData.setValue(list.get(i).name);
			basicData.setId(list.get(i).id);
			basicDataList.add(basicData);
		}

		new DialogFragment.Builder(fm)
				.setTitle("请选择" + dialogTitle[location - 1])
				.setListItems(basicDataList, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking at level 1 clears both lower rows; a specific pick sets level 2
						// to "all" and records its id as the level-2 parent, while picking "all"
						// leaves levels 2 and 3 empty, which isClickable then blocks.
						if (location == 1) { // 第一层
							tv_third_content.setText("");
							tv_second_content.setText("");
							tv_now = tv_frist_content;
							if (!basicDataList.get(which).getValue().equals(DEFUALT_TAG)) {
								tv_second_content.setText(DEFUALT_TAG);
								secondLayerID = basicDataList.get(which).getId();
							}
							getThreeLevelLinkageId(location, basicDataList.get(which).getId());
						} else if (location == 2) { // 第二层
							// Same cascade one level down: level 3 is cleared, and only a specific
							// pick re-enables it with "all" and records thirdLayerID.
							tv_now = tv_second_content;
							tv_third_content.setText(""); // 重置三级
							if (!basicDataList.get(which).getValue()
									.equals(DEFUALT_TAG)) {
								tv_third_content.setText(DEFUALT_TAG);
								thirdLayerID = basicDataList.get(which).getId();
							}
							getThreeLevelLinkageId(location, basicDataList.get(which).getId());
						} else if (location == 3) { // 第三层（选择后执行）
							tv_now = tv_third_content;
							getThreeLevelLinkageId(location, basicDataList.get(which)
									.getId());
						}

						// Runs after every branch, so the picked row always ends up showing the
						// chosen name.
						tv_now.setText(basicDataList.get(which).getValue());
					}
				}).show();
	}

	// 赋值逻辑处理
	private void getThreeLevelLinkageId(int location, String layerID) {
		// A level-1 pick resets all five filter fields before writing, so no stale lower-level id
		// survives a new top choice.
		if (location == 1) {
			clearData();
		}
		// The "all" entry's id "0" becomes an empty filter value.
		if (layerID.equals("0"))
			layerID = "";
		// The title decides the field, and a coarser choice clears the finer fields: picking area
		// 12, then shop 30, then "all" agent gives p44 "12", p45 "30", p46 "".
		if (dialogTitle[location - 1].equals("经纪人") || dialogTitle[location - 1].equals("签约经纪人")) {
			ResourceData.p46 = layerID;
		} else if (dialogTitle[location - 1].equals("连锁店") || dialogTitle[location - 1].equals("所属店")
				|| dialogTitle[location - 1].equals("成交所属店") || dialogTitle[location - 1].equals("店组")) {
			ResourceData.p45 = layerID;
			ResourceData.p46 = "";
		} else if (dialogTitle[location - 1].equals("一级地名")) {
			ResourceData.p42 = layerID;
			ResourceData.p43 = "";
		} else if (dialogTitle[location - 1].equals("区域") || dialogTitle[location - 1].equals("成交所属区域")) {
			ResourceData.p44 = layerID;
			ResourceData.p45 = "";
			ResourceData.p46 = "";
		} else if (dialogTitle[location - 1].equals("二级地名")) {
			ResourceData.p43 = layerID;		
		}
	}

	/**
	 * Static, so the five shared filter fields are reset for every instance at once.
	 */
	public static void clearData(){
		ResourceData.p42 = "";
		ResourceData.p43 = "";
		ResourceData.p44 = "";
		ResourceData.p45 = "";
		ResourceData.p46 = "";
	}
	
	/**
	 * Receives the raw permission response text from PermissionType.
	 */
	public interface CallBack {
		public void onPermisType(String str);
	}

}
