/*
 * Shows a paged list of customers under two tabs that switch the request's customer type between
 * "20" and "10". Each page is fetched over HTTP and its parsed rows are appended to a list shared
 * with the adapter. onCreateView runs initData before initView, because initView reads the
 * preference flags, the adapter and the list that initData prepares, and then it fires the first
 * request. startGetData builds a signed query from the CustomerData filters, customerType,
 * pageIndex and userId, and its callback passes the response to handlerResult and then setText.
 * Reaching the bottom of the list advances pageIndex, while pull-to-refresh and tab clicks reset
 * it to 1 through refListData.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.app.WiseActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.adapter.CustomerList_Adapter;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.CustomerData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.Customer;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.activity.SearchCustomerActivity;
import net.obdato.app.extranet.cmls.ui.customer.CustomerList_Item;
import net.obdato.app.extranet.cmls.ui.customer.CustomerRegisterActivity;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.utils.ToastUtils;
import net.obdato.app.extranet.cmls.view.ExListView;
import net.obdato.app.extranet.cmls.view.TabPageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFragment extends NavItemFragment<Customer> implements
		View.OnClickListener {

	private View view;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private RentCustomerFragment zf;
	private DealCustomerFragment esf;
	private TabPageIndicator indicator;
	private ViewPager viewPage;

	private Button btnErshoufang;
	private Button btnZufang;
	private int redColor;
	private int grayColor;

	/**
	 * One-based page number sent as "page". It is reset to 1 on create and on refresh, raised by
	 * the scroll listener, and compared against totalpage from the last response.
	 */
	private int pageIndex = 1;// 当前页面
	public String mothodName = "CustomerList";
	/**
	 * Backs the adapter, so every add or clear must be followed by notifyDataSetChanged. Rows from
	 * successive pages are appended here, and the list is emptied on refresh or a tab switch.
	 */
	private List<CustomerList_Item> listCustomer = null;
	private CustomerList_Adapter adapter = null;

	private Context ctx;
	private User user;
	/**
	 * Stays 0 until a successful response sets it, so a bottom hit before that ends paging.
	 */
	private int totalpage = 0;
	private int pagesize;
	private UrlParams ajaxParams = null;
	private Intent intent;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * intExtra and intRent come from the "config" preferences keys "customer" and "rentFramgent",
	 * and either one can start the fragment on type 10.
	 */
	private int intExtra;
	private ExListView lvCustomer;
	private TextView tv_CustomerCount;
	private View empty_frame;
	private int lastVisiblePositionY = 0;
	private int getLastVisiblePosition = 0;
	/**
	 * Set true only after handlerResult parses a successful page. The scroll listener clears it
	 * before requesting the next page, so one completed load allows at most one further page
	 * request.
	 */
	private boolean isLodDataComp = false;
	private View footView;
	private boolean isShowLoading;
	private ImageView img_denl;
	private ImageView img_rent;
	private int intRent;
	private int intCode;
	private String customerType;
	private int totalsize;
	private FrameLayout flPersonstore;
	private ToastUtils toast;
	/**
	 * Static, so it is shared by all instances. It is updated only when a stored user exists, and
	 * otherwise keeps its earlier value.
	 */
	public static String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_list, null);
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		// The footer is inflated once and reused. handlerResult and the scroll listener attach or
		// detach it as the paging state changes.
		footView = inflater.inflate(R.layout.listview_footer, null);
		TextView tvloading = (TextView) footView
				.findViewById(R.id.tvLoadTips);
		tvloading.setText("正在获取更多客源,请稍等!");
		// Resets paging so that a recreated view asks for the first page again.
		pageIndex = 1;

		customerType = "20";
		initData();
		initView(view);

		return view;
	}

	public void initData() {
		ctx = getActivity();
		intent = getActivity().getIntent();
		sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		edit = sp.edit();
		intExtra = sp.getInt("customer", 0);
		intRent = sp.getInt("rentFramgent", 0);
		intCode = intent.getIntExtra("customer", 0);

		ajaxParams = new UrlParams();

		// userId is later sent both as "usersid" and inside the signed key.
		user = SharedPrefsUtil.getUser(ctx);
		
		if(user!=null){
			userId = user.usersid;
		}
		listCustomer = new ArrayList<CustomerList_Item>();
		// The adapter receives the same list instance that handlerResult and refListData modify.
		adapter = new CustomerList_Adapter(ctx, listCustomer);

	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		((WiseActivity) getActivity()).setActionBarTitle(false, "客户管理");

		btnErshoufang = (Button) view.findViewById(R.id.btnErshoufang);
		btnZufang = (Button) view.findViewById(R.id.btnZufang);
		img_denl = (ImageView) view.findViewById(R.id.img_denl);
		img_rent = (ImageView) view.findViewById(R.id.img_rent);
		btnErshoufang.setOnClickListener(this);
		btnZufang.setOnClickListener(this);

		redColor = getResources().getColor(R.color.button_rd);
		grayColor = getResources().getColor(R.color.button_text);
		Log.e("intExtra", intRent + "");
		// Type 10 is chosen when "rentFramgent" is 1 or "customer" is 2. For example, tapping
		// btnZufang writes rentFramgent=1, so a recreated fragment reopens on that tab.
		if (intRent == 1 || intExtra == 2) {
			btnZufang.setTextColor(redColor);
			img_rent.setBackgroundResource(R.color.button_rd);
			customerType = "10";
			startGetData(); 
		} else {
			// Removes every entry in the "config" file, including both flags, so the next creation
			// starts on type 20 unless a flag is written again.
			sp.edit().clear().commit();
			btnErshoufang.setTextColor(redColor);
			img_denl.setBackgroundResource(R.color.button_rd);
			customerType = "20";
			startGetData();
		}

		tv_CustomerCount = (TextView) view.findViewById(R.id.tv_CustomerCount);

		lvCustomer = (ExListView) view.findViewById(R.id.lvCustomer);
		empty_frame = view.findViewById(R.id.empty_frame);

		lvCustomer.setAdapter(adapter);

		lvCustomer.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			@SuppressLint("ShowToast")
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when the last adapter position is on screen; that position is the
				// footer while the footer is attached.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					View v = (View) view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
					int y = location[1];
					// A bottom hit counts only when both the position and the on-screen Y differ
					// from the saved values.
					if (view.getLastVisiblePosition() != getLastVisiblePosition
							&& lastVisiblePositionY != y) {
						/**
						 * 第一次拖至底部 判定为滚动至底部 进行业务处理
						 */

						getLastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;

						if (isLodDataComp) {
							// 滚到重置加载数据的标志位
							isLodDataComp = false;

							pageIndex++;
							// With totalpage 3, the bottom hit after page 3 makes pageIndex 4, so
							// the footer is removed and a toast is shown instead of a request.
							if (pageIndex > totalpage) {
								lvCustomer.removeFooterView(footView);
								Toast.makeText(ctx, "已全部加载完", Toast.LENGTH_LONG).show();
							} else {
								startGetData();
							}
						}
					}
				}
				// 重置底部判定状态
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvCustomer.mFirstItemIndex = firstVisibleItem;

			}
		});

		lvCustomer.setOnRefreshListener(new ExListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refListData();
			}
		});

	}
	
	/**
	 * Empties the list, shows a loading text, scrolls to the top, resets to page 1 and detaches
	 * the footer before fetching. handlerResult re-adds the footer if the first page comes back
	 * full.
	 */
	private void refListData(){
		
		if (listCustomer != null)
			listCustomer.clear();
		tv_CustomerCount.setText("玩命加载中...");
		adapter.notifyDataSetChanged();
		lvCustomer.setSelection(0);
		pageIndex = 1;

		lvCustomer.removeFooterView(footView);
		startGetData();
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Drops any existing items before adding the two items with ids 0 and 1 that
		// onOptionsItemSelected checks.
		menu.clear();

		MenuItemCompat.setShowAsAction(
				menu.add(0, 0, 0, "搜索").setIcon(R.drawable.ic_menu_search),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		MenuItemCompat.setShowAsAction(
				menu.add(0, 1, 0, "添加").setIcon(R.drawable.icon_add),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Both actions finish the host activity after starting the next screen.
		if (item.getItemId() == 0) {
			Intent intent = new Intent(getActivity(),
					SearchCustomerActivity.class);
			startActivity(intent);
            getActivity().finish();

		} else if (item.getItemId() == 1) {
			Intent intent = new Intent(getActivity(),
					CustomerRegisterActivity.class);
			startActivity(intent);
			getActivity().finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the one used in onPause, so each start is paired with an end.
		MobclickAgent.onPageStart("客户列表记录");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("客户列表记录");
	}

	@Override
	public void onClick(View v) {
		// The cast holds because this listener is set only on the two buttons.
		Button bt = (Button) v;
		switch (v.getId()) {
		case R.id.btnErshoufang:
			if (listCustomer != null)
				listCustomer.clear();
			// btnErshoufang wipes the whole "config" file along with the CustomerData filters, so
			// the next creation opens on type 20.
			sp.edit().clear().commit();
			CustomerData.clearData();
			bt.setTextColor(redColor);
			btnZufang.setTextColor(grayColor);
			img_denl.setBackgroundResource(R.color.button_rd);
			img_rent.setBackgroundResource(R.color.white);
			customerType = "20";
			refListData();
			break;
		case R.id.btnZufang:
			if (listCustomer != null)
				listCustomer.clear();
			CustomerData.clearData();
			bt.setTextColor(redColor);
			btnErshoufang.setTextColor(grayColor);
			img_rent.setBackgroundResource(R.color.button_rd);
			img_denl.setBackgroundResource(R.color.white);
			// Persists the tab choice so that initView reopens on type 10.
			edit.putInt("rentFramgent", 1).commit();
			customerType = "10";
			refListData();
			break;

		default:
			break;
		}

	}

	private void startGetData() {

		try {
			if (AppUtils.checkNetWork(ctx)) {
				// Clears the previous request's values before the parameters are rebuilt.
				ajaxParams.clear();
				ajaxParams.put("p0", CustomerData.p0);
				ajaxParams.put("p1", CustomerData.p1);
				ajaxParams.put("p2", CustomerData.p2);
				ajaxParams.put("p3", CustomerData.p3);
				ajaxParams.put("p4", CustomerData.p4);
				ajaxParams.put("p5", CustomerData.p5);
				ajaxParams.put("p6", CustomerData.p6);
				ajaxParams.put("p7", CustomerData.p7);
				ajaxParams.put("p8", CustomerData.p8);
				ajaxParams.put("p9", CustomerData.p9);
				ajaxParams.put("p10", CustomerData.p10);
				// The tab's customer type travels as p13, next to the shared CustomerData filter
				// values.
				ajaxParams.put("p13", customerType + "");

				ajaxParams.put("p14", CustomerData.p14);
				ajaxParams.put("p15", CustomerData.p15);
				ajaxParams.put("p16", CustomerData.p16);
				ajaxParams.put("p17", CustomerData.p17);
				ajaxParams.put("p18", CustomerData.p18);
				ajaxParams.put("p19", CustomerData.p19);
				ajaxParams.put("p20", CustomerData.p20);
				ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());

				ajaxParams.put("app_id", Config.app_id);
				ajaxParams.put("usersid", userId);
				ajaxParams.put("page", pageIndex + "");

				// 组装认证密钥字符串
				StringBuilder sbNameAppIMEI = new StringBuilder();
				sbNameAppIMEI.append(Config.app_id).append(BvinApp.getInstance().getIMEI());
				sbNameAppIMEI.append(userId);
				ajaxParams.put("key", MD5.getMD5("YOUR_API_SALT" + sbNameAppIMEI.toString()));
				
				String reqUrl = BvinHttp.getUrlWithQueryString(Config.BASEURL_CUSTOMER_LISTTWO, ajaxParams);
				Debuger.log_e("reqUrl:", reqUrl);
				// Set true when the list is empty at request time, that is on a first page or
				// after a refresh.
				if (listCustomer.size() != 0) {
					isShowLoading = false;
				} else {
					isShowLoading = true;
				}
				VolleyUtil.getData(true, reqUrl, null, ctx,
						new VolleyUtil.response() {

							@Override
							public void toDo(String result) {
								// Ends the pull-to-refresh state before parsing, whatever the
								// result.
								lvCustomer.onRefreshComplete();

								handlerResult(result);
								setText();
							}

						});

			} else if (lvCustomer != null) {
				lvCustomer.onRefreshComplete();
				setText();
			}
		} catch (Exception e) {
			// Any exception while building or sending the request goes to onError.
			onError(e);
		}
	}

	/**
	 * For example, totalsize 25 produces "共有客户25条". The value comes from the last successful
	 * response and stays 0 before one arrives.
	 */
	private void setText() {
		StringBuffer str = new StringBuffer();
		str.append("共有");
		str.append("客户");
		str.append(totalsize);
		str.append("条");
		tv_CustomerCount.setText(str.toString());
	}

	/**
	 * An empty response is ignored. A "result" of "1" means success, and any other value shows the
	 * server's errorstr through a toast.
	 */
	private void handlerResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {

				OAJSONObject jobj = new OAJSONObject(result, ctx);
				jobj.setResult(jobj.getString("result"));
				jobj.setErrorstr(jobj.getString("errorstr"));

				String value = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {

					// "value" is a nested JSON string whose pagesize, totalpage and totalsize
					// arrive as strings and are parsed to ints.
					JSONObject jObject = new JSONObject(value);
					pagesize = Integer.valueOf(jObject.getString("pagesize"));
					Integer.valueOf(jObject.getString("page"));
					totalpage = Integer.valueOf(jObject.getString("totalpage"));
					totalsize = Integer.valueOf(jObject.getString("totalsize"));

					JSONArray jArray = jObject.getJSONArray("list");
					Debuger.log_e("共有" + jArray.length() + "条数据：", jArray.toString());

					for (int i = 0; i < jArray.length(); i++) {
						String line = jArray.get(i).toString();

						Debuger.log_e("第" + i + "条数据：", line);
						// Reuses jobj for each row, because the outer result and error fields are
						// no longer needed.
						jobj = new OAJSONObject(line, ctx);

						// Server field names differ from the item fields. For example, beginprice
						// maps to firstprice, watchhousetimes to housecount, uusername to
						// brokername and customertel to phone.
						CustomerList_Item item = new CustomerList_Item();
						item.customersid = (jobj.getString("customersid"));
						item.customername = (jobj.getString("customername"));
						item.firstprice = (jobj.getString("beginprice"));
						item.endprice = (jobj.getString("endprice"));
						item.housecount = (jobj.getString("watchhousetimes"));
						item.brokername = (jobj.getString("uusername"));
						item.customerstate = (jobj.getString("finalstatusid"));
						item.bedroom1 = (jobj.getString("bedroom1"));
						item.bedroom2 = (jobj.getString("bedroom2"));
						item.livingroom = (jobj.getString("livingroom"));
						item.sex = jobj.getString("sex");
						item.customertype = jobj.getString("customertype");
						item.customersort = jobj.getString("customersort");
						item.customerassess = jobj.getString("finalassessmentid");
						item.address = jobj.getString("unitaddr");
						item.phone = jobj.getString("customertel");

						listCustomer.add(item);
					}

					// Decided by this page's row count alone, not by how many rows the list
					// already holds.
					if (jArray.length() == 0) {
						empty_frame.setVisibility(View.VISIBLE);
						lvCustomer.setVisibility(View.GONE);
					} else {
						empty_frame.setVisibility(View.GONE);
						lvCustomer.setVisibility(View.VISIBLE);
					}

					// For example, with pagesize 20, a first page of 20 rows attaches the footer
					// and a later page of 7 detaches it. A pagesize under 10 or an empty adapter
					// also detaches it.
					if (jArray.length() >= pagesize && pageIndex == 1) {
						lvCustomer.addFooterView(footView);
					}
					if (jArray.length() < pagesize)
						lvCustomer.removeFooterView(footView);

					if (pagesize < 10)// 当前一页数小于10的时候
						lvCustomer.removeFooterView(footView);
					if (adapter.getCount() <= 0) // 列表为空时移除脚布局
						lvCustomer.removeFooterView(footView);
					adapter.notifyDataSetChanged();

					// 数据加载完成，用于下次加载判断
					isLodDataComp = true;

				} else {
					jobj.sendErrorStrByToast();
				}

			} catch (JSONException e) {
				onError(e);
			}
		}
	}
}
