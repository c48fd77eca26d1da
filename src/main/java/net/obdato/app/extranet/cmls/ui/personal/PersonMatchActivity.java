/*
 * Shows the user's viewing appointments as a paged pull-to-refresh list with two tabs. The tabs
 * send type "0" or "1". Each fetch sends the type, page number, page size 10 and user id, signed
 * with MD5, to BASEURL_MATCH_RESULT. handlerResult turns each returned entry into a MatchBean and
 * appends it to matchList, which the adapter displays. Refreshing or switching tabs clears the
 * list, resets the page to 1 and fetches again; load-more asks for the next page while it is
 * within totalpage. Tapping a row opens PersonMatchDetailActivity with that bean.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.model.MatchBean;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.MatchList_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的约看页面，几种约看事件，出租约看和二手房  带看的绑定事件
 */
public class PersonMatchActivity extends BaseActivity {

	/**
	 * One-based page number sent as p1.
	 */
	private int pageIndex = 1;
	/**
	 * Page count from the latest response. Until the first response arrives it is 0, so load-more
	 * reports everything loaded.
	 */
	private int totalpage = 0;

	/**
	 * "0" for the 二手房 tab and "1" for the 租房 tab, sent as p0.
	 */
	private String type = "0";
	/**
	 * Replaced in initViews by the list the adapter holds. After that it is only cleared and
	 * appended, never reassigned, so the adapter keeps showing it.
	 */
	private List<MatchBean> matchList = new ArrayList<MatchBean>();
	MatchList_Adapter adapter;

	private Button btnErshoufang, btnZufang;
	private int redColor, grayColor;

	private int totalsize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parserIntent();
		setContentView(R.layout.activity_person_match);
		initData();
		initViews();
		// Runs after initViews because the response callback uses mListView and adapter.
		startGetData();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
	}

	// 数据初始化
	@Override
	public void initData() {
		super.initData();
		ctx = this;
		user = SharedPrefsUtil.getUser(ctx);
		mUrlParams = new UrlParams();
	}

	// 视图初始化
	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "我的约看");

		btnErshoufang = (Button) findViewById(R.id.btnErshoufang);
		btnZufang = (Button) findViewById(R.id.btnZufang);
		btnErshoufang.setOnClickListener(new ChangeButton());
		btnZufang.setOnClickListener(new ChangeButton());
		redColor = getResources().getColor(R.color.button_bg);
		grayColor = getResources().getColor(R.color.button_text);
		// The 二手房 tab starts highlighted, matching the initial type "0".
		btnErshoufang.setTextColor(redColor);
		btnErshoufang.setBackgroundResource(R.drawable.btn_personstore_shape);

		matchList = new ArrayList<MatchBean>();
		adapter = new MatchList_Adapter(ctx, matchList);
		mListView = (P2RListView) findViewById(R.id.lvPersonmatch);
		mListView.setAdapter(adapter);
		mListView
				.setOnRefreshListener(new P2RListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refListData();
					}
				});
		mListView.setOnLoadListener(new P2RListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int pageIndexOfListView) {
				// Asks for the page after the one the list reports. For example, if the list is at
				// page 2 and totalpage is 3, page 3 is fetched. If totalpage is 2, a toast shows
				// and loading is marked complete.
				pageIndex = pageIndexOfListView + 1;
				if (totalpage >= pageIndex) {
					startGetData();
				} else {
					Toast.makeText(ctx, "已全部加载完成", Toast.LENGTH_SHORT).show();
					mListView.onLoadAllComplete();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Intent intent = new Intent(ctx,PersonMatchDetailActivity.class);
				 // Row positions are offset by one: position 1 maps to matchList index 0.
				 intent.putExtra("match", (Serializable) matchList.get(position -1));
				 startActivity(intent);
			}
		});

	}

	/**
	 * Clears the shown rows and scrolls to the top before fetching page 1, so refreshed data is
	 * not appended to old rows.
	 */
	private void refListData() {
		if (matchList != null)
			matchList.clear();
		adapter.notifyDataSetChanged();
		mListView.setSelection(0);
		pageIndex = 1;
		startGetData();
	}

	@Override
	protected void startGetData() {
		super.startGetData();
		try {

			mUrlParams.clear();
			mUrlParams.put("p0", type);
			mUrlParams.put("p1", pageIndex + "");
			mUrlParams.put("p2", "10");
			mUrlParams.put("usersid", user.usersid);
			mUrlParams.put("phonemark", "android");
			mUrlParams.put("app_id", Keys.app_id);

			// Signature order is type, page, page size, usersid, "android", then app id, behind a
			// fixed prefix. For type "0" and page 2, the string starts "0210".
			String params = type + pageIndex + "10" + user.usersid + "android"
					+ Keys.app_id;
			mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET" + params));

			String reqUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_MATCH_RESULT, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl);
			VolleyUtil.getData(true, reqUrl, null, ctx, true,
					new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							// The refresh or load-more indicator is stopped before parsing, even
							// when the result is empty.
							mListView.onLoadComplete();
							handlerResult(result);
						}

						@Override
						public void onFailed() {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			onError(e);
		}
	}

	private void handlerResult(String result) {

		// An empty response is dropped without any message.
		if (!TextUtils.isEmpty(result)) {
			try {
				OAJSONObject jobj = new OAJSONObject(result, ctx);
				String value = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					JSONObject valueJson = new JSONObject(value);
					// totalpage arrives as a string and is parsed to an int; it bounds the
					// load-more check.
					totalpage = Integer.valueOf(valueJson.getString("totalpage"));
					JSONArray jArray = valueJson.getJSONArray("list");
					// An empty page shows mEmptyView.
					if (jArray.length() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < jArray.length(); i++) {
						MatchBean match = new MatchBean();
						// Each element is read back as a string and parsed again as its own
						// OAJSONObject.
						String HostEntry = jArray.getString(i);
						OAJSONObject line = new OAJSONObject(HostEntry, ctx);
						match.houseid = line.getString("houseid");
						match.conmmunityname = line.getString("conmmunityname");
						match.customerid = line.getString("customerid");
						match.customername = line.getString("customername");
						match.customertel = line.getString("customertel");
						match.ownername = line.getString("ownername");
						match.address = line.getString("address");
						match.reservationdate= line.getString("reservationdate");
						match.showingsstatus = line.getString("showingsstatus");
						// matchid is taken from the leadusersid field.
						match.matchid = line.getString("leadusersid");
						match.showingsnum = line.getString("showingsnum");
						String state = line.getString("reservationstatus");
						// Status codes 1 to 4 become display labels. Any other code leaves
						// reservationstatus as MatchBean sets it.
						switch (state) {
						case "1":
							match.reservationstatus = "未看";
							break;
						case "2":
							match.reservationstatus = "已取消";
							break;
						case "3":
							match.reservationstatus = "首看";
							break;
						case "4":
							match.reservationstatus = "非首看";
							break;
						}
						// Rows are appended, so pages build up until a refresh or tab switch
						// clears them.
						matchList.add(match);
					}
					adapter.notifyDataSetChanged();
				} else {
					jobj.sendErrorStrByToast();
				}
			} catch (JSONException e) {
				onError(e);
				Log.e("error", e.getMessage());
			}
		}
	}

	/**
	 * Both tab buttons share this listener. The clicked tab is highlighted, the other is grayed,
	 * type is set, and the list restarts at page 1. Clicking the tab already selected also
	 * reloads.
	 */
	class ChangeButton implements View.OnClickListener {
		public void onClick(View view) {
			Button button = (Button) view;
			switch (view.getId()) {
			case R.id.btnErshoufang:
				button.setTextColor(redColor);
				button.setBackgroundResource(R.drawable.btn_personstore_shape);
				btnZufang.setTextColor(grayColor);
				btnZufang
						.setBackgroundResource(R.drawable.btn_personstore_selector);

				type = "0";
				matchList.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				startGetData();
				break;
			case R.id.btnZufang:
				button.setTextColor(redColor);
				button.setBackgroundResource(R.drawable.btn_personstore_shape);
				btnErshoufang.setTextColor(grayColor);
				btnErshoufang
						.setBackgroundResource(R.drawable.btn_personstore_selector);

				type = "1";
				matchList.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				startGetData();
				break;
			}
		}
	}
}
