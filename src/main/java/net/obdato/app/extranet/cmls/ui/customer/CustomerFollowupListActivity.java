/*
 * Shows a paged, pull-to-refresh list of follow-up records for one customer, whose id and type
 * arrive as intent extras. onCreate reads the extras, creates the shared mData list and adapter,
 * wires the views, then loads page one. refListData empties mData and restarts from page one,
 * while load-more asks for the next page until totalpage is passed. startGetData sends a signed
 * request, handlerResult splits each returned entry into a FollowUp and appends it to mData, and
 * FollowAdapter renders mData. The screen registers with the notify manager under TAG so a
 * delivered notification reloads the list, and it unregisters in onDestroy.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.interf.INotifyListener;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.manager.NotifyObject;
import net.obdato.app.extranet.cmls.model.FollowUp;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;
import net.obdato.app.extranet.cmls.view.P2RListView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客源跟进列表
 */
public class CustomerFollowupListActivity extends BaseActivity implements
		INotifyListener {
	/**
	 * Also the key this screen registers under with the notify manager.
	 */
	public static final String TAG = "CustomerFollowupListActivity";

	/**
	 * Rows backing FollowAdapter; handlerResult appends to it and only refListData clears it, so
	 * loaded pages pile up until a refresh.
	 */
	private List<FollowUp> mData;

	private FollowAdapter myAdapter;

	private boolean isShow;

	private String customerId = "";
	/**
	 * Taken from the logged-in user; sent as p1 and included in the signed string.
	 */
	private String companyId;
	private String customerType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		// initData must run before initViews, because initViews hands the adapter created in
		// initData to the list view.
		initData();
		initViews();
		setActionBarTitle(true, false, 2, "客源追踪列表");
		refListData();
		// Paired with the unregister in onDestroy.
		NotifyListenerMangager.getInstance().registerListener(this, TAG);
	}

	@Override
	public void initData() {
		super.initData();
		ctx = this;
		// Sent as p0 and passed on to the add screen; getStringExtra gives null if the caller did
		// not supply the extra.
		customerId = getIntent().getStringExtra("customerid");

		customerType = getIntent().getStringExtra(
				"customertype");
		companyId = user.companysid;

		mData = new ArrayList<FollowUp>();
		myAdapter = new FollowAdapter();

	}

	@Override
	protected void initViews() {
		super.initViews();

		mListView = (P2RListView) findViewById(R.id.P2RListView);

		mListView.setAdapter(myAdapter);

		ImageView addview = (ImageView) findViewById(R.id.tv_actionbar_more);
		addview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the add screen with the same customer id and type, so a new record belongs
				// to this customer's list.
				Intent intent = new Intent(ctx, CustomerAddFollowupActivity.class);
				intent.putExtra("customerid", customerId);
				intent.putExtra("customertype", customerType);
				startActivity(intent);

			}
		});

		mListView.setOnLoadListener(new P2RListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int loadIndex) {

				// The list reports the last loaded index, so the next page is one more: after
				// loadIndex 2 the request is for page 3, sent only when totalpage is at least 3;
				// otherwise the list is marked fully loaded.
				pageIndex = loadIndex + 1;
				if (totalpage >= pageIndex) {
					startGetData();
				} else {
					Toast.makeText(ctx, "已全部加载完成", Toast.LENGTH_SHORT).show();
					mListView.onLoadAllComplete();
				}
			}
		});

		mListView.setOnRefreshListener(new P2RListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refListData();
			}
		});
	}

	/**
	 * 刷新页面数据
	 */
	private void refListData() {
		if (mData != null) {
			mData.clear();
		}
		// Redraws the now-empty list before the fetch, so old rows are not shown while the request
		// runs.
		myAdapter.notifyDataSetChanged();
		mListView.setSelection(0);
		// Restarts paging at page one and resets the list's own load index, so load-more counts
		// from the start again.
		pageIndex = 1;
		mListView.resetIndex();
		startGetData();
	}

	@Override
	protected void startGetData() {
		super.startGetData();
		try {

			// Parameters are positional: p0 is the customer id, p1 the company id, p2 the customer
			// type.
			mUrlParams.put("p0", customerId);
			mUrlParams.put("p1", companyId);

			mUrlParams.put("p2", customerType);
			mUrlParams.addExtraParams();
			mUrlParams.put("app_id", Keys.app_id);

			// The key is the MD5 of a constant prefix, the app id and the three parameter values
			// joined with no separator in p0, p1, p2 order; changing that order changes the key.
			String p0 = customerId + companyId + customerType;
			mUrlParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + p0));

			String reqUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_CUSTOMER_TRACE, mUrlParams);
			Log.e("reqUrl:", reqUrl);
			VolleyUtil.getData(true, reqUrl, null, ctx, true,
					new VolleyUtil.response() {

						@Override
						public void onComplete(String result) {
							// Ends the list's loading state before parsing, whether or not the
							// result then parses.
							mListView.onLoadComplete();
							handlerResult(result);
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

	@Override
	protected void showErrorUI() {
		super.showErrorUI();
		// Tapping the error tip runs startGetData again with the same settings.
		mErrorTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGetData();
			}
		});
	}

	/**
	 * Appends rows only when the envelope result is "1"; any other result shows the server's error
	 * as a toast, and an empty or null result does nothing.
	 */
	private void handlerResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				OAJSONObject jobj = new OAJSONObject(result, ctx);
				// 获取第一层的内容数据
				String value = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {

					// 获取第二层的数据内容 customerrecord
					OAJSONObject valuejobj = new OAJSONObject(value, ctx);
					JSONArray ja = valuejobj.getJSONArray("customerrecord");

					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); i++) {
							FollowUp followInfo = new FollowUp();
							// Each entry is one string whose fields are split on the literal ")_("
							// into name, date and detail, e.g. "Li)_(d)_(call" gives three parts;
							// the limit of -1 keeps trailing empty fields, so an empty detail
							// still yields a third element.
							String str[] = ja.getString(i).split("\\)_\\(", -1);
							followInfo.Name = str[0];
							followInfo.exe_date = str[1];
							followInfo.detail = str[2];
							mData.add(followInfo);
						}
					}
					myAdapter.notifyDataSetChanged();

					// 如果没有数据，显示空界面
					if (ja != null && ja.length() == 0) {
						mEmptyView.setVisibility(View.VISIBLE);
					} else {
						mEmptyView.setVisibility(View.GONE);
					}
				} else {
					jobj.sendErrorStrByToast();
				}
			} catch (JSONException e) {
				Toast.makeText(ctx, "解析错误", Toast.LENGTH_LONG).show();
				onError(e);
			}
		}

	}

	class FollowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both branches give the list size.
			return mData.size() == 0 ? 0 : mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			// Inflates the row and caches its text views only for a new row; recycled rows take
			// the holder back from the tag.
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = View.inflate(ctx, R.layout.listitem_followupinfo, null);
				holder.followtype = (TextView) arg1
						.findViewById(R.id.followtype);

				holder.tv_followDetail = (TextView) arg1
						.findViewById(R.id.tv_followDetail);
				holder.tv_agentName = (TextView) arg1
						.findViewById(R.id.tv_agentName);
				holder.tv_followTime = (TextView) arg1
						.findViewById(R.id.tv_followTime);

				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			// Detail goes into followtype, name into tv_followDetail and date into tv_agentName;
			// tv_followTime is cleared so a recycled row keeps no old text.
			holder.followtype.setText(mData.get(arg0).detail);
			holder.tv_followDetail.setText(mData.get(arg0).Name);
			holder.tv_agentName.setText(mData.get(arg0).exe_date);
			holder.tv_followTime.setText("");

			return arg1;
		}

		class ViewHolder {
			TextView followtype, tv_followDetail, tv_agentName, tv_followTime;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotifyListenerMangager.getInstance().unRegisterListener(this);
	}

	@Override
	public void notifyContext(NotifyObject obj) {
		// Any notification, whatever its content, reloads the list from page one.
		refListData();
	}
}
