/*
 * Shows a paged list of notices with pull-to-refresh and load-more. Each request sends pageIndex
 * and pageSize to the notice endpoint, and the fragment itself handles the reply. A page-1 result
 * replaces the adapter's rows, and any later page appends to them. The adapter and the list
 * listeners are set up on the first successful result and attached again when the view is rebuilt.
 * Umeng analytics marks the page's start and end on resume and pause.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.module.net.volley.RequestManager;

import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.model.Notice;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.view.P2RListView;

@SuppressLint("NewApi")
public class NoticeListFragment extends NavItemFragment<Notice> implements
		P2RListView.OnRefreshListener, P2RListView.OnLoadMoreListener {

	private static final String TAG = NoticeListFragment.class.getSimpleName();
	private P2RListView listView;
	private String URL = net.obdato.app.extranet.cmls.config.Config.HOST_URL + "Ashx/Inform/Inform.ashx";
	private int pageSize = 10;
	/**
	 * One-based page number. It is set before each getData call and read again when the result
	 * arrives, to choose between replacing and appending.
	 */
	private int pageIndex = 1;
	private QuickAdapter<Notice> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice_list, container,
				false);
		initView(view);
		// Every new view starts again at page 1 and fetches, so a rebuilt view replaces any rows
		// the adapter kept.
		pageIndex = 1;
		getData();
		return view;
	}

	@Override
	public void onRequestFailure(VolleyError error) {
		super.onRequestFailure(error);
		// Ends the list's loading state on failure as well as on success.
		listView.onLoadComplete();
	}

	@Override
	public void onRequestSuccess(Notice result) {
		super.onRequestSuccess(result);
		listView.onLoadComplete();
		// A null result leaves the list unchanged.
		if (result != null) {
			if (adapter != null) {
				if (pageIndex == 1) {
					adapter.replaceAll(result.getListData());
				} else {
					adapter.addAll(result.getListData());
				}
			} else {
				// Built only on the first result; refresh and load-more are enabled here, so those
				// gestures only start working after a first page has loaded.
				adapter = new QuickAdapter<Notice>(getActivity(),
						R.layout.adapter_item_notice_list, result.getListData()) {

					@Override
					protected void convert(BaseAdapterHelper helper,
							Notice item) {
						helper.setText(R.id.tvNoticeTitle, item.noticeTitle);
						helper.setText(R.id.tvNoticeDate, item.noticeDate);
						helper.setText(R.id.tvNoticeContent, item.noticeContent);
					}
				};
				listView.setAdapter(adapter);
				listView.setCanLoadMore(true);
				listView.setCanRefresh(true);
				listView.setOnLoadListener(this);
				listView.setOnRefreshListener(this);
			}

		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		listView = (P2RListView) view.findViewById(R.id.lvNotices);
		// When the view is recreated but the adapter survives, the adapter and listeners are
		// attached to the new list view.
		if (adapter != null) {
			listView.setAdapter(adapter);
			listView.setCanLoadMore(true);
			listView.setCanRefresh(true);
			listView.setOnLoadListener(this);
			listView.setOnRefreshListener(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void getData() {
		ReqParams params = new ReqParams();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		GsonRequest<Notice> request = new GsonRequest<Notice>(URL, params,
				Notice.class, this, this);
		SimpleLogger.log_e(TAG, request.getDebugUrl());
		RequestManager.addRequest(request, request.getTag());
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getData();
	}

	@Override
	public void onLoadMore(int loadIndex) {
		// The next page is loadIndex plus one, so a loadIndex of 2 requests page 3, of 10 items.
		pageIndex = loadIndex + 1;
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end calls use the same name, so Umeng can pair them for this page.
		MobclickAgent.onPageStart("通知列表");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通知列表");
	}
}
