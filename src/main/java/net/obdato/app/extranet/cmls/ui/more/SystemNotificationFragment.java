/*
 * Lists the user's notifications in a pull-to-refresh list, one 1-based page per request, parsing
 * each JSON row into a JNotification. initView builds a new list view and adapter for each view,
 * while listNotification, pageIndex and totalPage stay in the fragment instance, so a view rebuilt
 * on return from the back stack shows the held rows without a request. onRefresh and onLoadMore
 * set pageIndex and mLoadMode before getListData, and onRequestSuccess relies on both to clear or
 * append rows and to end the matching spinner.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.talretia.lib.app.PlaceViewHolder;
import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.widget.P2RListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.JNotification;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;

import org.json.JSONArray;

/**
 * Notification list with the title "通知" (MoreFunctionActivity page 1, tag "通知"). It loads the
 * notifications sent to the user a page at a time; a row opens its detail (MoreFunctionActivity
 * page 100) and the menu's "发布" opens SendNotificationFragment, which calls setFlash(true) after a
 * send so the list is loaded again when it shows.
 */
public class SystemNotificationFragment extends CmlsRequestFragment<String> implements P2RListView.OnRefreshListener,
		P2RListView.OnLoadMoreListener {

	private P2RListView lvNotification;

	/**
	 * Rows from all pages loaded so far; the adapter is built on this list and onRequestSuccess
	 * refills it.
	 */
	private List<JNotification> listNotification;

	private QuickAdapter<JNotification> adapter;

	private int totalPage;

	private int pageIndex = 1;

	private boolean isFlash = false;

	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_customerfollow_list, null);
		initView(v);
		return v;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		((WiseActivity) getActivity()).setActionBarTitle(true, "通知");
		// Read again for each view; getListData uses its companysid and usersid, so a stored user
		// must exist before this page opens.
		user = SharedPrefsUtil.getUser(getActivity());
		lvNotification = (P2RListView) view.findViewById(R.id.lvfollowUp);
		// setFlash(true) drops the rows held, so this view creation loads them again.
		if (isFlash) {
			listNotification = null;
			isFlash = false;
		}
		// held is true when this view is rebuilt over rows from an earlier view of the same
		// fragment; the new adapter then shows them and no request is sent.
		boolean held = listNotification != null;
		if (!held) {
			listNotification = new ArrayList<JNotification>();
		}
		adapter = new QuickAdapter<JNotification>(getActivity(), R.layout.system_notification_item, listNotification) {

			@Override
			protected void convert(BaseAdapterHelper helper, JNotification item) {
				helper.setText(R.id.title, item.Title);
				helper.setText(R.id.publisher, item.publisher);
				helper.setText(R.id.publishtime, item.publishtime);
			}
		};
		lvNotification.setAdapter(adapter);
		lvNotification.setEmptyView(mPlaceViewHolder.emptyView);
		lvNotification.setOnRefreshListener(this);
		lvNotification.setOnLoadListener(this);
		lvNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// instanceof fails for null and for any row that is not a notification, so such
				// clicks do nothing.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof JNotification) {
					Intent intent = new Intent(getActivity(), MoreFunctionActivity.class);
					intent.putExtra("position", 100);
					// This is the same key SystemNotificationDetail reads from its arguments.
					intent.putExtra("JNotification", (JNotification) item);
					startActivity(intent);
				}
			}
		});
		if (!held) {
			mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
			pageIndex = 1;
			getListData();
		} else if (pageIndex >= totalPage) {
			lvNotification.onLoadAllComplete();
		}
	}

	private void getListData() {
		UrlParams params = new UrlParams();
		params.put("p0", user.companysid);
		params.put("page", pageIndex + "");
		params.put("phonemark", "android");
		params.put("app_id", Keys.app_id);
		params.put("usersid", user.usersid);
		// The key is the MD5 of a fixed prefix, app_id, the platform mark "android" and usersid,
		// joined in that order; a change of order or value gives a different key.
		params.put("key", MD5.getMD5("YOUR_KEY_SALT" + Keys.app_id + "android" + user.usersid));
		onRequestStart(null);
		VolleyUtil.getData(true, UrlParams.getUrlWithQueryString(URLs.BASEURL_CALENDAR_LIST, params), null,
				getActivity(), false, new VolleyUtil.response() {
					@Override
					public void onComplete(String result) {
						onRequestSuccess(result);
					}

					@Override
					public void onFailed() {
						onRequestFailure(null);
					}
				});
	}

	@Override
	public void onRequestSuccess(String result) {
		super.onRequestSuccess(result);
		// The response can arrive after the fragment has left its activity; nothing is touched
		// then.
		if (getActivity() == null) {
			return;
		}
		try {
			OAJSONObject jobj = new OAJSONObject(result, getActivity());
			if ("1".equals(jobj.getResult())) {
				OAJSONObject jvalue = new OAJSONObject(jobj.getString("value"), getActivity());
				totalPage = Integer.parseInt(jvalue.getString("totalpage"));
				List<JNotification> page = new ArrayList<JNotification>();
				JSONArray ja = jvalue.getJSONArray("list");
				// Server keys map to model fields, messageid to InformID and time to publishtime;
				// a missing key or a non-numeric totalpage throws into onError before the held
				// rows are cleared.
				for (int i = 0; i < ja.length(); i++) {
					OAJSONObject line = new OAJSONObject(ja.get(i).toString(), getActivity());
					JNotification notification = new JNotification();
					notification.InformID = line.getString("messageid");
					notification.Title = line.getString("title");
					notification.Content = line.getString("content");
					notification.url = line.getString("url");
					notification.publisher = line.getString("publisher");
					notification.publishtime = line.getString("time");
					page.add(notification);
				}
				// Every load but load-more starts the list again from page 1.
				if (mLoadMode != PlaceViewHolder.LoadMode.LoadMoreLoad) {
					listNotification.clear();
				}
				listNotification.addAll(page);
				adapter.replaceAll(listNotification);
				notifyListViewState();
				// totalPage 0 or 1 on page 1, or page 3 of 3, marks the list fully loaded.
				if (pageIndex >= totalPage) {
					lvNotification.onLoadAllComplete();
				}
				mPlaceViewHolder.setEmptyViewVisibility(adapter.isEmpty());
			} else {
				// The spinner is stopped here too, so a refused request does not leave the list
				// refreshing; the held rows stay as they were.
				notifyListViewState();
				jobj.sendErrorStrByToast();
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onLoadMore(int loadIndex) {
		// The list view reports loadIndex and the next page is one past it, so 1 gives page 2.
		pageIndex = loadIndex + 1;
		mLoadMode = PlaceViewHolder.LoadMode.LoadMoreLoad;
		getListData();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		mLoadMode = PlaceViewHolder.LoadMode.PullRefreshLoad;
		// Load-more is switched on again, so a list that reached its last page can page once more
		// after the refresh.
		lvNotification.setCanLoadMore(true);
		getListData();
	}

	private void notifyListViewState() {
		if (mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad) {
			lvNotification.onRefreshComplete();
		} else if (mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad) {
			lvNotification.onLoadMoreComplete();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This drops items already in the menu, so only those added from here on remain.
		menu.clear();
		MenuItem add = menu.add(0, 0, 0, "发布").setIcon(R.drawable.icon_add);
		MenuItemCompat.setShowAsAction(add, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 进入发布通知 fragment
		case 0:
			// The back stack keeps this fragment instance, so pressing back returns here with a
			// new view, and initView reuses listNotification or, after setFlash(true), loads page
			// 1.
			getActivity().getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in,
							R.anim.slide_right_out)
					.replace(R.id.llHR, new SendNotificationFragment()).addToBackStack("发布通知").commit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setFlash(boolean isFlash) {
		this.isFlash = isFlash;
	}
}
