/*
 * Shows a paged, filterable list of share templates fetched from the house API and opens a detail
 * screen for a tapped row. initView wires the search box, the type picker, the adapter and the
 * list listeners, then either restores the count from a kept response or starts the first fetch.
 * Every reload path sets mLoadMode and pageIndex before calling getListData, which turns them into
 * a replace-or-append flag and request parameters. onRequestSuccess and onRequestFailure read the
 * same mode to decide how to merge rows and which list spinner to end. A separate options-menu
 * path edits phone and WeChat details through an input dialog and its own request.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talretia.lib.app.PlaceViewHolder;
import cn.talretia.lib.app.PlaceViewHolder.LoadMode;
import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.debug.DebugeHelper;
import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.module.net.volley.RequestManager;
import cn.talretia.lib.utils.StringUtils;
import cn.talretia.lib.widget.P2RListView;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.config.ApiConfig;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.dialog.InputDialogFragment;
import net.obdato.app.extranet.cmls.dialog.ProgressDialogFragment;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.model.ShareTemplate;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

/**
 * 分享模板页面
 */
@SuppressWarnings("deprecation")
public class ShareTemplateListFragment extends
		CmlsRequestFragment<ShareTemplate> implements P2RListView.OnRefreshListener,
		P2RListView.OnLoadMoreListener {
	/**
	 * Last successful response, kept on the fragment so that when the view is recreated initView
	 * can skip the fetch and restore the count.
	 */
	private ShareTemplate localShareTemplate;
	private InputDialogFragment.Helper hInputDialog;
	/**
	 * 1-based page sent as pageIndex; every full reload resets it to 1, and load-more sets it to
	 * loadIndex + 1.
	 */
	private int pageIndex = 1;
	/**
	 * True when the next response should replace the rows instead of appending; getListData sets
	 * it from mLoadMode.
	 */
	private boolean shouldReLoad;
	private ToastUtils toast;
	private int totalPage;
	/**
	 * Sent as the Method parameter of every list request.
	 */
	public String mothodName = "QueryShareList";
	private EditText ev_ShareType;
	/**
	 * Type filter sent as ShareType; an empty string means no filter and is chosen by picker index
	 * 0.
	 */
	private String ShareType = "";
	/**
	 * myTel and myWeixin hold the last accepted contact values; the Temp fields hold dialog input
	 * until the server accepts it.
	 */
	private String myTel = "";
	private String myWeixin = "";
	private String myTempTel = "";
	private String myTempWeixin = "";
	private String ComId = "";
    /**
     * Picker labels; index 0 clears the filter, and any other entry is sent verbatim as the
     * ShareType value.
     */
    public static final String[] SHARE_TEMPLATE = { "不限", "时事新闻", "生活常识", "开心一刻",
		"生活速递", "娱乐时尚", "房产家居", "保健养生","体育健身" };
	/**
	 * Read from the arguments and forwarded unchanged to the detail fragment.
	 */
	private String houseid = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sharetemplate, null);
		initView(view);
		return view;
	}

	/**
	 * Starts the first fetch; initView calls it only when no earlier response is kept.
	 */
	public void initData() {
		getListData();
	}

	@Override
	public void reloadRequest() {
		super.reloadRequest();
	}

	@Override
	public void onRequestStart(Request<ShareTemplate> resquest) {
		super.onRequestStart(resquest);
	}

	/**
	 * When isDone is true, this records totalPage, shows the record count and marks the list fully
	 * loaded once the current page equals totalPage (pageIndex 3 with totalPage 3 ends load-more).
	 * On reload the rows replace the list; on load-more they are appended, unless every incoming
	 * row is already present, so a page that arrives twice is not added again. Otherwise the
	 * server message goes to the error view.
	 */
	@Override
	public void onRequestSuccess(ShareTemplate shareTemplate) {
		super.onRequestSuccess(shareTemplate);
		if (shareTemplate.isDone()) {
			lvShareTemplate.setVisibility(View.VISIBLE);
			localShareTemplate = shareTemplate;
			totalPage = localShareTemplate.totalPage;
			tv_CustomerCount.setText("共有分享模板"
					+ shareTemplate.totalRecord + "个");
			if (pageIndex == totalPage)
				lvShareTemplate.onLoadAllComplete();
			if (shareTemplate.getListData() != null) {
				List<ShareTemplate> moreData = shareTemplate.getListData();
				if (shouldReLoad) {
					listShareTemplate.clear();
					listShareTemplate.addAll(shareTemplate.getListData());
					adapter.replaceAll((shareTemplate.getListData()));
				} else {
					if (!listShareTemplate.containsAll(moreData)) {
						listShareTemplate.addAll(shareTemplate.getListData());
						adapter.addAll(shareTemplate.getListData());
					}
				}
			} else {
				DebugeHelper.CLog().tag_e("nullllllll");
			}
			// Ends the pull or load-more spinner, or scrolls to the top for other modes, before
			// the empty check.
			notifyListViewState();
			if (adapter.isEmpty()) {
				mPlaceViewHolder.setEmptyViewVisibility(true);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			mPlaceViewHolder.setErrorTips(shareTemplate.message);
			mPlaceViewHolder.setErrorViewVisibility(true);
		}
	}

	/**
	 * The list is hidden only when the failed load was neither a pull refresh nor a load-more, so
	 * rows already on screen stay visible after those fail.
	 */
	@Override
	public void onRequestFailure(VolleyError error) {
		super.onRequestFailure(error);
		notifyListViewState();
		if (mLoadMode != LoadMode.PullRefreshLoad && mLoadMode != LoadMode.LoadMoreLoad) {
			lvShareTemplate.setVisibility(View.GONE);
		}
	}

	/** 获取列表数据 **/
	private void getListData() {
		// Full reloads go back to page 1 with replace semantics and re-enable load-more; load-more
		// keeps the pageIndex that onLoadMore set and appends.
		if (mLoadMode == LoadMode.PullRefreshLoad
				|| mLoadMode == LoadMode.FilterRefreshLoad
				|| mLoadMode == LoadMode.FirstLoad) {
			pageIndex = 1;
			shouldReLoad = true;
			lvShareTemplate.setCanLoadMore(true);
		} else if (mLoadMode == LoadMode.LoadMoreLoad) {
			shouldReLoad = false;
		}
		// Hides the list during a first load so the placeholder shows until a response arrives.
		if (mLoadMode == LoadMode.FirstLoad) {
			lvShareTemplate.setVisibility(View.GONE);
		}
		ReqParams params = new ReqParams();
		params.put("Method", mothodName);
		params.put("ComId", ComId);
		params.put("ShareType", ShareType);
		// The search text is read when each request is built, so every reload, load-more included,
		// uses the box's current trimmed text.
		params.put("Title", edShareSearch.getText().toString().trim());
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageNum", String.valueOf(ApiConfig.DEFAULT_SIZE_OF_PAGE));
		// The fragment is both the success and the error listener, so the result reaches
		// onRequestSuccess or onRequestFailure.
		addRequest(new GsonRequest<ShareTemplate>(ApiConfig.HOUSE_URL, params, ShareTemplate.class, this, this));
	}

	private P2RListView lvShareTemplate;
	private QuickAdapter<ShareTemplate> adapter;
	private ImageView ivShareSearch;
	private List<ShareTemplate> listShareTemplate;
	private EditText edShareSearch;
	private TextView tv_CustomerCount;

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Requires an arguments Bundle; without one this line throws NullPointerException.
		houseid = getArguments().getString("houseid");
		((WiseActivity) getActivity()).setActionBarTitle(true, "分享模板");
		toast = new ToastUtils(getActivity());
		hInputDialog = new InputDialogFragment.Helper(getActivity()
				.getSupportFragmentManager());
		edShareSearch = (EditText) view.findViewById(R.id.edShareSearch);
		ev_ShareType = (EditText) view.findViewById(R.id.ev_ShareType);
		// Picking a type resets to page 1, clears the rows and the list's page index, and reloads
		// as a first load; index 0 clears the filter and puts back the placeholder label.
		ev_ShareType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogFragment.Builder(getActivity()
						.getSupportFragmentManager())
						.setTitle("模板类型")
						.setItems(SHARE_TEMPLATE,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (which == 0) {
											ev_ShareType.setText("模板类型");
											ShareType = "";
										} else {
											ev_ShareType
													.setText(SHARE_TEMPLATE[which]);
											ShareType = SHARE_TEMPLATE[which];
										}
										mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
										pageIndex = 1;
										listShareTemplate.clear();
										lvShareTemplate.resetIndex();
										getListData();
										dialog.dismiss();
									}
								}).show();
			}
		});
		tv_CustomerCount = (TextView) view.findViewById(R.id.tv_CustomerCount);
		ivShareSearch = (ImageView) view.findViewById(R.id.ivShareSearch);
		// Search does the same reset as a type change and keeps the current type filter.
		ivShareSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 1;
				listShareTemplate.clear();
				lvShareTemplate.resetIndex();
				mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
				getListData();
			}
		});
		lvShareTemplate = (P2RListView) view.findViewById(R.id.lvfollowUp);
		// The backing list is created only when no response is kept; after view recreation the
		// existing list and its rows are reused by the new adapter.
		if (localShareTemplate == null) {
			listShareTemplate = new ArrayList<ShareTemplate>();
		}
		adapter = new QuickAdapter<ShareTemplate>(getActivity(),
				R.layout.sharetemplate_listitem, listShareTemplate) {
			@Override
			protected void convert(BaseAdapterHelper helper, ShareTemplate item) {
				helper.setText(R.id.tvTitle, item.Title);
				// The item stored as the title's tag is how the click listener finds the row's
				// template.
				helper.setTag(R.id.tvTitle, item);
				helper.setText(R.id.tvTemplateTypes, "模板类型:" + item.ShareType);
				// Type "1" is shown as private and any other value as public; item.Type must not
				// be null here.
				if (item.Type.equals("1")) {
					helper.setText(R.id.tvCategory, "类别:私有");
				} else {
					helper.setText(R.id.tvCategory, "类别:公共");
				}
				helper.setText(R.id.tvAuthor, "作者:" + item.em_name);
				helper.setText(R.id.tvShareViews, "分享次数:" + item.ShareTotal + "次");
				helper.setText(R.id.tvAddTime, "添加时间:" + item.AddDate);
			}
		};
		lvShareTemplate.setAdapter(adapter);
		lvShareTemplate.setEmptyView(mPlaceViewHolder.emptyView);
		lvShareTemplate.setOnRefreshListener(this);
		lvShareTemplate.setOnLoadListener(this);
		lvShareTemplate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Reads the template from the title's tag, whether the clicked view is the title
				// itself or the whole row that contains it.
				ShareTemplate _oTemplate;
				if (view instanceof TextView) {
					_oTemplate = (ShareTemplate) view.getTag();
				} else {
					TextView tv = (TextView) view.findViewById(R.id.tvTitle);
					_oTemplate = (ShareTemplate) tv.getTag();
				}
 				if (_oTemplate != null) {
					ShareTemplateDetailFragment shareTemplateDetailFragment = new ShareTemplateDetailFragment();
					Bundle args = new Bundle();
					args.putString("id", _oTemplate.id);
					args.putString("houseid", houseid);
					args.putString("title", _oTemplate.Title);
					shareTemplateDetailFragment.setArguments(args);
					// Adds the replacement to the back stack, so back returns to this list with
					// its fields intact.
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.llHR, shareTemplateDetailFragment)
							.addToBackStack("模板详情").commit();
				}

			}

		});
		// Set before the restore check, so the request from initData is treated as a first load.
		mLoadMode = LoadMode.FirstLoad;
		// A kept response redraws only the count, the end-of-list state and the empty view; no
		// request is sent.
		if (localShareTemplate != null) {
			if (pageIndex == localShareTemplate.totalPage)
				lvShareTemplate.onLoadAllComplete();
			if (localShareTemplate.datas.size() == 0) {
				lvShareTemplate.setVisibility(View.GONE);
				mPlaceViewHolder.setEmptyViewVisibility(true);
			}
			tv_CustomerCount.setText("共有分享模板"
					+ localShareTemplate.totalRecord + "个");
		} else {
			initData();
		}
	}

	/**
	 * The list passes the index of the last loaded page; the next request asks for one more, so
	 * loadIndex 2 fetches page 3.
	 */
	@Override
	public void onLoadMore(int loadIndex) {
		pageIndex = loadIndex + 1;
		mLoadMode = PlaceViewHolder.LoadMode.LoadMoreLoad;
		getListData();
	}

	/**
	 * Pull refresh resets to page 1 inside getListData.
	 */
	@Override
	public void onRefresh() {
		mLoadMode = PlaceViewHolder.LoadMode.PullRefreshLoad;
		getListData();
	}

	/**
	 * Ends the spinner that matches the pending operation; other modes have no spinner, so the
	 * list scrolls back to the first row.
	 */
	private void notifyListViewState() {
		if (mLoadMode == LoadMode.PullRefreshLoad) {
			lvShareTemplate.onRefreshComplete();
		} else if (mLoadMode == LoadMode.LoadMoreLoad) {
			lvShareTemplate.onLoadMoreComplete();
		} else {
			SimpleLogger.log_i("数据加载模式", mLoadMode.name());
			lvShareTemplate.setSelection(0);
		}
	}


	/**
	 * Removes existing items before the superclass builds the menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Item id 0 opens the contact editor, and every selection is still passed on to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			ShowEditData();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The dialog is prefilled with the accepted values. Checks run in order: WeChat longer than
	 * 20, empty phone, empty WeChat; the dialog stays open on any failure. A request is sent only
	 * when at least one value changed.
	 */
	private void ShowEditData() {
		hInputDialog.alertInputDialog("个人信息", myTel, "请输入电话号码",
				InputType.TYPE_CLASS_NUMBER, myWeixin, "请输入微信号",
				InputType.TYPE_CLASS_TEXT, "确定",
				new InputDialogFragment.OnClickListner() {
					@Override
					public void onClick(Dialog dialog, EditText... edits) {
						myTempTel = edits[0].getText().toString();
						myTempWeixin = edits[1].getText().toString();
						if (StringUtils.length(myTempWeixin) > 20) {
							toast.show("微信号过长");
						} else {
							if (TextUtils.isEmpty(myTempTel)) {
								toast.show("电话号码不能为空");
							} else if (TextUtils.isEmpty(myTempWeixin)) {
								toast.show("微信号不能为空");
							} else {
								dialog.dismiss();
								if (!(myTempWeixin.equals(myWeixin) && myTempTel
										.equals(myTel))) {
									ChangeWeixinData();
								}
							}
						}
					}
				}, "取消", null, true);
	}

	/**
	 * Chooses AddWeiXinHao when no phone has been stored yet and ReviseWeiXinHao otherwise. The
	 * stored values change only on success, so after a failure the next dialog is prefilled with
	 * the old ones.
	 */
	private void ChangeWeixinData() {
		showProgressDialogFragment("正在修改");
		final ReqParams params = new ReqParams();
		params.put("ComId", ComId);
		if (TextUtils.isEmpty(myTel)) {
			params.put("Method", "AddWeiXinHao");
		} else {
			params.put("Method", "ReviseWeiXinHao");
		}
		params.put("EWeixin", myTempWeixin);
		params.put("EPhone", myTempTel);
		GsonRequest<JsonResponse> baseStringRequest = new GsonRequest<JsonResponse>(
				net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Employee/Employee.ashx",
				params, JsonResponse.class,
				new Response.Listener<JsonResponse>() {
					@Override
					public void onResponse(JsonResponse arg0) {
						dismissProgressDialogFragment();
						if (arg0.isDone()) {
							toast.show("修改个人信息成功");
							myTel = myTempTel;
							myWeixin = myTempWeixin;
						} else {
							if (!TextUtils.isEmpty(arg0.message)) {
								toast.show(arg0.message);
							} else {
								toast.show("修改个人信息失败");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgressDialogFragment();
						// Each known Volley error type gets its own toast; any other error falls
						// to the generic message.
						if (error instanceof NoConnectionError) {
							toast.show("服务器连接失败");
						} else if (error instanceof TimeoutError) {
							toast.show("网络超时");
						} else if (error instanceof ParseError) {
							toast.show("解析异常");
						} else if (error instanceof ServerError) {
							toast.show("服务器异常");
						} else {
							toast.show("未知错误");
						}
					}
				});
		SimpleLogger.log_i("onRequestStart", baseStringRequest.getDebugUrl());
		// Sent through RequestManager rather than addRequest, so the list's placeholder and
		// load-mode handling are not involved.
		RequestManager.addRequest(baseStringRequest, "");
	}

	/**
	 * The "progressDialog" tag is how dismissProgressDialogFragment finds this dialog again.
	 */
	private void showProgressDialogFragment(String message) {
		ProgressDialogFragment f = ProgressDialogFragment.newInstance(message);
		f.setCancelable(false);
		f.show(getActivity().getSupportFragmentManager(), "progressDialog");
	}

	private void dismissProgressDialogFragment() {
		// A response can arrive after the fragment is detached; returning early avoids using a
		// missing activity.
		if (getActivity() == null) {
			return;
		}
		Fragment f = getActivity().getSupportFragmentManager()
				.findFragmentByTag("progressDialog");
		if (f != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(f).commit();
		}
	}
}
