/*
 * Loads the user's saved houses page by page into a pull-to-refresh list, with pageIndex shared by
 * the list callbacks, getListData and onRequestSuccess. Refresh sets pageIndex to 1, load-more
 * sets the next page, and a response clears the rows only when pageIndex is 1. A long press asks
 * for confirmation, then delStore removes the house on the server and, on success, from the
 * adapter alone without reloading.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.ApiConfig;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.utils.ToastUtils;
import net.obdato.app.extranet.cmls.view.P2RListView;

/**
 * 我的收藏：分页列出收藏的房源，长按一条可取消收藏。
 */
public class PersonStoreActivity extends CmlsRequestActivity<Houses> {

	private P2RListView lvPersonStore;
	private QuickAdapter<Houses> adapter;

	private String ComId;
	private String EmployeeId;
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_store);
		// The ids read here go with every request, so parserIntent has to come before the first
		// getListData.
		parserIntent();
		initViews();
		getListData();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		Intent intent = getIntent();
		ComId = intent.getStringExtra("ComId");
		EmployeeId = intent.getStringExtra("EmployeeId");
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "我的收藏");
		lvPersonStore = (P2RListView) findViewById(R.id.lvPersonStore);
		adapter = new QuickAdapter<Houses>(this, R.layout.listitem_person_store, new ArrayList<Houses>()) {
			@Override
			protected void convert(BaseAdapterHelper helper, Houses item) {
				helper.setText(R.id.tvStoreName, item.getHouseDicName());
				helper.setText(R.id.tvStoreAddress, item.getHouseDicAddress());
				// Values A, 80 and B give "A  80㎡  B", with two spaces between the parts.
				helper.setText(R.id.tvStoreInfo, item.getHx() + "  " + item.getArea() + "㎡  " + item.getLc());
				// 租房有月租，二手房显示总价
				if (!TextUtils.isEmpty(item.getRentPrice())) {
					// isEmpty covers both null and "": rent "3000" shows "3000元/月", and otherwise
					// a total price of "120" shows "120万".
					helper.setText(R.id.tvStorePrice, item.getRentPrice() + "元/月");
				} else {
					helper.setText(R.id.tvStorePrice, item.getZj() + "万");
				}
			}
		};
		lvPersonStore.setAdapter(adapter);
		lvPersonStore.setOnRefreshListener(new P2RListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getListData();
			}
		});
		lvPersonStore.setOnLoadListener(new P2RListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(int pageIndexOfListView) {
				// For example, when the list reports 1, page 2 is requested.
				pageIndex = pageIndexOfListView + 1;
				getListData();
			}
		});
		lvPersonStore.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Houses house = (Houses) parent.getItemAtPosition(position);
				// Returning false leaves the long press unconsumed when the position has no item.
				if (house == null) {
					return false;
				}
				new AlertDialog.Builder(PersonStoreActivity.this).setMessage("取消收藏该房源？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The house captured when the dialog opened is the one removed.
								delStore(house);
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
	}

	private void getListData() {
		ReqParams params = new ReqParams();
		params.put("Method", "StoreList");
		params.put("ComId", ComId);
		params.put("EmployeeId", EmployeeId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageNum", String.valueOf(ApiConfig.DEFAULT_SIZE_OF_PAGE));
		addRequest(new GsonRequest<Houses>(ApiConfig.HOUSE_URL, params, Houses.class, this, this));
	}

	@Override
	public void onRequestSuccess(Houses result) {
		super.onRequestSuccess(result);
		// This runs before the isDone check, so the refresh spinner stops on refused responses
		// too.
		lvPersonStore.onRefreshComplete();
		if (!result.isDone()) {
			new ToastUtils(this).show(result.message);
			return;
		}
		// 第一页替换列表，之后的页追加
		if (pageIndex == 1) {
			adapter.clear();
		}
		// A null list adds nothing; on page 1 that leaves the list empty after the clear.
		if (result.getListData() != null) {
			adapter.addAll(result.getListData());
		}
		// The response itself says whether paging is over; otherwise only this load-more is ended.
		if (result.isLoadAllComplete()) {
			lvPersonStore.onLoadAllComplete();
		} else {
			lvPersonStore.onLoadMoreComplete();
		}
		mPlaceViewHolder.setEmptyViewVisibility(adapter.isEmpty());
	}

	private void delStore(final Houses house) {
		ReqParams params = new ReqParams();
		params.put("Method", "DelStore");
		params.put("ComId", ComId);
		params.put("EmployeeId", EmployeeId);
		params.put("HouseId", house.getHouseID());
		// This request has its own listener because the activity's onRequestSuccess takes Houses;
		// the activity is passed last, as in the list requests.
		addRequest(new GsonRequest<JsonResponse>(ApiConfig.PERSON_DEL_STORE_URL, params, JsonResponse.class,
				new Response.Listener<JsonResponse>() {
					@Override
					public void onResponse(JsonResponse result) {
						if (result.isDone()) {
							// Only the local row is removed; no page is reloaded.
							adapter.remove(house);
							mPlaceViewHolder.setEmptyViewVisibility(adapter.isEmpty());
							new ToastUtils(PersonStoreActivity.this).show("已取消收藏");
						} else {
							new ToastUtils(PersonStoreActivity.this).show(result.message);
						}
					}
				}, this));
	}
}
