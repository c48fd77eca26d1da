/*
 * Lists the follow-up records of one house in a fragment with pull-to-refresh and load-more
 * paging. initData takes the house id from the "houseId" argument and creates mUrlParams and the
 * list the adapter wraps, so it must run before any fetch. Each page reply appends rows to mList.
 * A refresh, or a notification to the listener registered under TAG, clears the list and starts
 * again from page 1. The listener is registered in onCreate and removed in onDestroy.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.HouseFollowUp;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.PageFollowUpAdapter;
import net.obdato.app.extranet.cmls.ui.base.BaseFragment;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;

public class HouseDetailsPageFollowUp extends BaseFragment implements INotifyListener {

	/**
	 * The key this fragment registers under with NotifyListenerMangager.
	 */
	public final static String TAG = "HouseDetailsPageFollowU";

	private P2RListView mListview;
	private List<HouseFollowUp> mList;
	/**
	 * Page numbers start at 1 and are sent as "page"; totalpage is taken from each successful
	 * reply and caps load-more.
	 */
	private int pageIndex = 1;
	private PageFollowUpAdapter adapter;
	private int totalpage;
	private String houseId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();

		// 注册通知监听
		NotifyListenerMangager.getInstance().registerListener(this, TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_house_detail, container,
				false);
		initView(view);

		// The first page is requested once initView has set up the list view and adapter that the
		// reply fills.
		new Thread(new Runnable() {

			@Override
			public void run() {
				startGetData();
			}
		}).start();
		return view;
	}

	@Override
	protected void initData() {
		super.initData();

		Bundle b = this.getArguments();
		this.houseId = b.getString("houseId");

		mUrlParams = new UrlParams();
		mList = new ArrayList<HouseFollowUp>();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		mListview = (P2RListView) view.findViewById(R.id.P2RListView);
		adapter = new PageFollowUpAdapter(mList, getActivity());
		mListview.setAdapter(adapter);
		mListview.setOnRefreshListener(new P2RListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refListData();
			}
		});

		// 上拉加载更多
		mListview.setOnLoadListener(new P2RListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore(int maxScrollOffset) {
				// The next page is the offset plus one. With maxScrollOffset 2 the page is 3; if
				// totalpage is 2, the fragment shows the "all loaded" toast and makes no request.
				pageIndex = maxScrollOffset + 1;
				if (totalpage >= pageIndex) {
					startGetData();
				} else {
					Toast.makeText(getActivity(), "已全部加载完成", Toast.LENGTH_SHORT)
							.show();
					mListview.onLoadAllComplete();
				}
			}
		});
	}

	private void refListData() {
		// Clearing and notifying before the fetch removes the old rows at once, so the reloaded
		// page 1 does not stack onto them.
		if (mList != null) {
			mList.clear();
		}
		try {
			adapter.notifyDataSetChanged();
			pageIndex = 1;
			startGetData();
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	protected void startGetData() {
		super.startGetData();
		try {
			// mUrlParams is not cleared, so each call overwrites the same keys. The signature is
			// the MD5 of the salt, app_id and house id only, so it is the same for every page.
			mUrlParams.put("p1", houseId);
			mUrlParams.put("page", pageIndex + "");

			mUrlParams.addExtraParams();
			mUrlParams.put("app_id", Keys.app_id);
			mUrlParams.put("usersid", user.usersid);
			mUrlParams.put(
					"key",
					MD5.getMD5("YOUR_SIGN_SALT" + Keys.app_id + houseId));

			final String reqUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_HOUSE_TRACE, mUrlParams);
			Log.e("reqUrl:", reqUrl);

			VolleyUtil.getData(true, reqUrl, null, getActivity(), false,
					new VolleyUtil.response() {

						@Override
						public void onComplete(String result) {
							// Ends the load-more spinner whatever the reply holds.
							mListview.onLoadComplete();
							if (TextUtils.isEmpty(result)) {
								mEmptyView.setVisibility(View.VISIBLE);
								showErrorUI();
							} else {
								handlerResult(result);
							}
						}

						@Override
						public void onFailed() {
							showErrorUI();
						}
					});
		} catch (Exception e) {
			onError(e);
		}
	}

	private void handlerResult(String result) {
		try {
			OAJSONObject jobj = new OAJSONObject(result, getActivity());
			String value = jobj.getString("value");

			if ("1".equals(jobj.getResult())) {
				OAJSONObject jvalue = new OAJSONObject(value, getActivity());
				// totalpage is read from every page's reply, so it tracks the server's latest
				// count.
				totalpage = Integer.valueOf(jvalue.getString("totalpage"));
				JSONArray ja = jvalue.getJSONArray("alltracelist");
				// Each alltracelist entry becomes one HouseFollowUp: desc is its content, date its
				// date and username its employee name. Rows are appended, so pages accumulate.
				for (int i = 0; i < ja.length(); i++) {
					OAJSONObject alltrace = new OAJSONObject(ja.get(i)
							.toString(), getActivity());
					String username = alltrace.getString("username");
					String desc = alltrace.getString("desc");
					String date = alltrace.getString("date");

					HouseFollowUp showing = new HouseFollowUp();
					showing.setFollowUpContent(desc);
					showing.setFollowUpDate(date);
					showing.setEmName(username);
					mList.add(showing);
				}
				// Only this page's row count decides whether the empty view shows.
				if (ja.length() == 0) {
					mEmptyView.setVisibility(View.VISIBLE);
				}else{
					mEmptyView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
				jobj.sendErrorStrByToast();
			}
		} catch (JSONException e) {
			onError(e);
		}
	}

	@Override
	protected void showErrorUI() {
		super.showErrorUI();

		mErrorTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The retry re-requests the current pageIndex, not page 1.
				startGetData();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取消通知监听
		NotifyListenerMangager.getInstance().unRegisterListener(this);
	}

	@Override
	public void notifyContext(NotifyObject obj) {
		// Any notification reloads from page 1, whatever the NotifyObject holds.
		refListData();
	}
}
