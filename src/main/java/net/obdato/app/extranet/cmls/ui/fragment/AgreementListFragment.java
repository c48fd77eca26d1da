/*
 * Pages through the company's contract list from the contract service and shows it with a
 * total-count banner. onCreateView builds the shared list, adapter and user, sends the first
 * request, then wires up the view. Each response is parsed by handlerResult, which appends items
 * to agreementList, the list behind the adapter. Scrolling to the last row asks for the next page
 * once the previous load has finished. Pull-to-refresh clears everything and restarts at page 1,
 * and the search menu item hands off to SearchAgreementActivity.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.widget.P2RListView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.ui.adapter.AgreementList_Adapter;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Agreement;
import net.obdato.app.extranet.cmls.model.AgreementList_Item;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.activity.SearchAgreementActivity;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.view.ExListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgreementListFragment extends NavItemFragment<Agreement>
		implements P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	private static final int REQ_CODE = 1;
	private static final String REQ_METHOD = "ContractList";
	private static final String NO_AUTHORITY = "******";
	private ExListView lvAgreementList;
	private List<AgreementList_Item> agreementList;
	private AgreementList_Adapter adapter;
	private TextView tipsView;
	// 列表翻页
	private int pageIndex = 1;
	/**************** 防止快速移动滚动条时的多次加载 *****************/
	private boolean isLodDataComp = false;// 当滚动条越界并且数据刷新完成时
	/**
	 * Screen Y and position of the last row, as seen by the scroll listener; both are reset to 0
	 * after every scroll-state change.
	 */
	private int lastVisiblePositionY = 0;
	private int getLastVisiblePosition = 0;
	private UrlParams ajaxParams;
	private Context context;
	private View footView;
	private String userId;
	private User user;
	private String companyId;
	private String orgId;
	/**
	 * Page count reported by the server; it bounds pageIndex when more rows are loaded.
	 */
	private Integer totalpage;
	/**
	 * Holds the server's pagesize, not a row total; totalRow holds the server's totalsize, which
	 * the banner shows.
	 */
	private Integer totalsize;
	private Integer totalRow;
	private String employeeId;
	private LinearLayout tipsPanel;
	/**
	 * True only when the list is empty, so the loading indicator appears for a first load or a
	 * refresh but not for later pages.
	 */
	private boolean isShowLoading;
	private boolean shouldReLoad;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.agreement_list, null);
		setHasOptionsMenu(true);
		// initData must run before startGetData, which reads ajaxParams, user, userId and
		// agreementList. footView is inflated before the request because handlerResult may attach
		// it.
		initData();
		footView = inflater.inflate(R.layout.listview_footer, null);
		// The request is queued before initView, and its callbacks use lvAgreementList and
		// tipsView, which initView assigns.
		startGetData();
		initView(view);
		return view;
	}
	
	private void initData() {
		agreementList = new ArrayList<AgreementList_Item>();
		context = getActivity();
		ajaxParams = new UrlParams();
		adapter = new  AgreementList_Adapter(context, agreementList);
		user = SharedPrefsUtil.getUser(context);
		if(user != null){
			userId = user.usersid;
			Debuger.log_e("userid=", userId);
		}
	}


	/**
	 * 开始下载
	 */
	private void startGetData() {
		try {
			// The params object is reused across requests, so it is cleared first to drop the
			// previous page's values.
			ajaxParams.clear();
			ajaxParams.put("usersid",userId);
			// Filters p1 to p7 come from ResourceData's static fields, so whatever values they
			// hold are sent with every page.
			ajaxParams.put("p0", user.companysid);
			ajaxParams.put("p1", ResourceData.agreementNumber); // 合同编号
			ajaxParams.put("p2", ResourceData.houseNumber); // 门牌号
			ajaxParams.put("p3", ResourceData.purchaserName); // 购房人姓名
			ajaxParams.put("p4", ResourceData.sellName); // 售房人姓名
			ajaxParams.put("p5", ResourceData.turnoverShop); // 成交门店
			ajaxParams.put("p6", ResourceData.submitStartData); // 提交开始日期
			ajaxParams.put("p7", ResourceData.submitEndData); // 提交结束日期
			// Pages are 1-based; after two load-more steps, for example, this is sent as "3".
			ajaxParams.put("page", pageIndex + "");
			ajaxParams.put("usersid", userId);
			ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
			ajaxParams.put("app_id", Config.app_id);
			// MD5加密
			ajaxParams.put(
					"key",
					MD5.getMD5(new StringBuilder()
							.append("YOUR_API_SECRET")
							.append(Config.app_id)
							.append(BvinApp.getInstance().getIMEI())
							.append(userId)
							.toString()));

			// The key set above is the MD5 of a fixed prefix followed by app_id, the IMEI and
			// userId, so it changes with the device and the user. The URL is then built from all
			// params.
			String baseUrl = UrlParams.getUrlWithQueryString(
					Config.BASEURL_CONTRACT, ajaxParams);
			Log.e("reqUrl", baseUrl);
			if (agreementList.size() != 0) {
				isShowLoading = false;
			} else {
				isShowLoading = true;
			}
			VolleyUtil.getData(true, baseUrl, null, getActivity(),
					isShowLoading, new VolleyUtil.response() {

						@Override
						public void onComplete(String result) {
							Debuger.log_e("reqUrls:", "房源数据：" + result);
							lvAgreementList.onRefreshComplete();
							handlerResult(result);
							resetTips();
						}

						@Override
						public void onFailed() {
							// A failed later page rolls pageIndex back and reopens the load gate,
							// so the next scroll to the bottom retries the same page. A failed
							// first page changes neither value.
							if (pageIndex > 1) {
								pageIndex--;
								isLodDataComp = true;
							}
						}
					});
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		((WiseActivity) getActivity()).setActionBarTitle(true, "合同管理");
		lvAgreementList = (ExListView) view.findViewById(R.id.agreement_list);
		lvAgreementList.setAdapter(adapter);
		tipsView = (TextView) view.findViewById(R.id.agreement_tips);

		lvAgreementList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer when it is attached, so this fires when the last
				// row or the footer is visible.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					View v = (View) view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在屏幕上的绝对坐标
					int y = location[1];
					// Both trackers are cleared at the end of every call, so this test passes
					// whenever the last visible position and its screen Y are non-zero.
					if (view.getLastVisiblePosition() != getLastVisiblePosition
							&& lastVisiblePositionY != y) {// 第一次拖动不会翻页
						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;

						// isLodDataComp is used up here and set again only by a parsed response or
						// a failed later page, so each arrival at the bottom sends at most one
						// request.
						if (isLodDataComp) {// 如果正在加载数据，禁止修改页码
							isLodDataComp = false;
							pageIndex++;
							// With totalpage 3, for example, reaching the bottom on page 3 makes
							// pageIndex 4, so the footer is removed and the all-loaded toast is
							// shown instead of a request.
							if (pageIndex > totalpage) {
								lvAgreementList.removeFooterView(footView);
								Toast.makeText(context, "已全部加载完", Toast.LENGTH_SHORT).show();
							} else {
								startGetData();
							}
						}
					}
				}
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 记录第一个可见项的位置
				lvAgreementList.mFirstItemIndex = firstVisibleItem;
			}
		});

		// Pull-to-refresh goes through ExListView's own listener, which calls refListData.
		lvAgreementList
				.setOnRefreshListener(new ExListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refListData();
					}
				});
	}

	/**
	 * Empties the list and the adapter before setting pageIndex to 1, so startGetData shows the
	 * loading indicator and the first page replaces the old rows instead of joining them.
	 */
	private void refListData() {
		if (agreementList != null) {
			agreementList.clear();
		}
		
		tipsView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		lvAgreementList.setSelection(0);
		pageIndex = 1;
		lvAgreementList.removeFooterView(footView);
		startGetData();
	}

	/**
	 * 设置提示信息
	 */
	private void resetTips(){
		tipsView.setVisibility(View.VISIBLE);
		StringBuffer str = new StringBuffer();
		// With totalRow 25, for example, the banner reads 共有合同25份.
		str.append("共有").append("合同").append(totalRow).append("份");
		tipsView.setText(str.toString());

	}
	
	/***
	 * 封装合同数据
	 * @param result
	 */
	private void handlerResult(String result) {
		if (TextUtils.isEmpty(result)) {
			// An empty response leaves the rows untouched, and the banner then reports zero.
			totalRow = 0;
		} else {
			try {
				OAJSONObject jobj = new OAJSONObject(result,getActivity());
				String value = jobj.getString("value");
				// Result "1" marks success; value is itself a JSON string that holds the paging
				// fields and the list.
				if (("1").equals(jobj.getResult())) {
					JSONObject jvalue = new JSONObject(value);
					Integer.valueOf(jvalue.getString("page"));
					totalpage = Integer.valueOf(jvalue.getString("totalpage"));
					totalsize = Integer.valueOf(jvalue.getString("pagesize"));
					totalRow = Integer.valueOf(jvalue.getString("totalsize"));
					JSONArray jArray = jvalue.getJSONArray("list");
					// Each entry is appended, so pages build up in order in agreementList.
					for (int i = 0; i < jArray.length(); i++) {
						String line = jArray.get(i).toString();
						Debuger.log_e("reqResult:", line);
						jobj = new OAJSONObject(line, getActivity());
						AgreementList_Item item = new AgreementList_Item();
						item.contractno = jobj.getString("contractno");
						item.isloan = jobj.getString("isloan");
						item.bankid = jobj.getString("bankid");
						item.realprice = jobj.getString("realprice");
						item.inputdate = jobj.getString("inputdate");
						item.tblid = jobj.getString("tblid");
						item.businesstype = jobj.getString("businesstype");
						item.transferdate = jobj.getString("transferdate");
						item.incomedate = jobj.getString("incomedate");
						item.housesid = jobj.getString("housesid");
						item.ownerid = jobj.getString("ownerid");
						item.ownercommission = jobj.getString("ownercommission");
						item.isagent = jobj.getString("isagent");
						item.shopid = jobj.getString("shopid");
						item.username = jobj.getString("username");
						item.ownername = jobj.getString("ownername");
						item.customerid = jobj.getString("customerid");
						item.customernname = jobj.getString("customernname");
						item.customercommission = jobj.getString("customercommission");
						item.houseaddr = jobj.getString("houseaddr");
						item.customertel = jobj.getString("customertel");
						item.ownertel = jobj.getString("ownertel");
						item.ispass = jobj.getString("ispass");
						// Some display fields copy other keys: shouldTotalPrice repeats
						// ownercommission, and companyRealTotalPrice repeats customercommission.
						item.netSignPrice = jobj.getString("contractprice");
						item.shouldTotalPrice = jobj.getString("ownercommission");
						item.agreementShouldPrice = jobj.getString("contractysincome");
						item.companyRealTotalPrice = jobj.getString("customercommission");
						item.money1 = jobj.getString("money1");
						agreementList.add(item);
					}
					// Footer rules, with pagesize 10: a full first page of 10 rows adds the
					// footer, and a later page of 4 rows removes it. A pagesize below 10 or an
					// empty list removes it in every case.
					if (jArray.length() >= totalsize && pageIndex == 1) {
						lvAgreementList.addFooterView(footView);
					}
					if (jArray.length() < totalsize) {
						lvAgreementList.removeFooterView(footView);
					}
					if (adapter.getCount() <= 0) {
						lvAgreementList.removeFooterView(footView);
					}
					if (totalsize < 10) {
						lvAgreementList.removeFooterView(footView);
					}
					if (adapter.getCount() <= 0) {
						lvAgreementList.removeFooterView(footView);
					}
					adapter.notifyDataSetChanged();
					// The load gate opens for the next arrival at the bottom only after the rows
					// are appended.
					isLodDataComp = true;// 当滚动条越界并且数据刷新完成时，防止快速移动滚动条时的多次加载
				} else {
					// On a non-success result the gate stays closed.
					jobj.sendErrorStrByToast();
				}
			} catch (JSONException e) {
				onError(e);
				Log.e("error", e.getMessage());
			}
		}
	}


	@Override
	public void onLoadMore(int startIndex) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onRefresh() {

	}
	
	/**
	 * 创建搜索菜单
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves the search item as the only one, placed in the action bar when
		// there is room.
		menu.clear();
		MenuItem item0 = menu.add(0, 0, 0, "搜索").setIcon(R.drawable.ic_menu_search);
		MenuItemCompat.setShowAsAction(item0, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * 菜单功能实现
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 0 is the search item. The host activity is finished after search is launched, so it
		// leaves the back stack.
		if (item.getItemId() == 0) {
			Intent intent = new Intent(getActivity(),
					SearchAgreementActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		return super.onOptionsItemSelected(item);
	}	

}
