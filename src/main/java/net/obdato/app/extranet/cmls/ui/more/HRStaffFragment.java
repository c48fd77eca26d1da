/*
 * Shows a searchable staff list fetched from the server in pages of 8 rows. Before each
 * getListData call, mLoadMode from the base class is set: FirstLoad in initView, FilterRefreshLoad
 * on a search-text change, PullRefreshLoad on pull, and LoadMoreLoad on load-more. getListData
 * builds the request from that mode, pageIndex and name. onRequestSuccess replaces or appends rows
 * in listStaff and the adapter. notifyListViewState closes whichever list indicator the mode
 * opened. localStaff and listStaff outlive the view, so initView can rebuild the adapter over rows
 * already held.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.talretia.lib.app.PlaceViewHolder;
import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.debug.DebugeHelper;
import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.utils.SystemUtils;
import cn.talretia.lib.widget.P2RListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.model.Staff;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.utils.BasicUtils;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class HRStaffFragment extends CmlsRequestFragment<Staff> implements P2RListView.OnRefreshListener,P2RListView.OnLoadMoreListener{
	
	
	private P2RListView lvStaff;;
	
	/**
	 * Last response received; while non-null, initView keeps the existing listStaff instead of
	 * creating an empty one.
	 */
	private Staff localStaff;
	
	/**
	 * Backing list handed to the adapter; kept in step with the adapter by the same replace or
	 * append in onRequestSuccess.
	 */
	private List<Staff> listStaff;
	
	private QuickAdapter<Staff> adapter;
	
	/**
	 * Page count from the last done response, compared with pageIndex to decide when every page is
	 * loaded.
	 */
	private int totalPage;
	
	/**
	 * One-based page to request: reset to 1 for first, pull and filter loads, and set to loadIndex
	 * + 1 on load-more.
	 */
	private int pageIndex = 1;
	
	/**
	 * True makes the next done response replace all rows; false makes it append.
	 */
	private boolean shouldReLoad;
	
	/** 搜索区*/
	private LinearLayout ll_search;
	/** 搜索输入栏*/
	private EditText et_search;
	public String mothodName  = "GetEmList";
	
	/**
	 * Search text sent as "name"; starts empty and takes the whole box content on each text
	 * change.
	 */
	private String name = "";

	/**
	 * Set by a click on the search box and cleared once a touch on the list has hidden the soft
	 * keyboard.
	 */
	private boolean isEdit = false;

	private String ComId ="";

	private String atype="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_customerfollow_list, null);
		initView(v);
		return v;
	}
	
	public void initData() {
		getListData();
	}
	
	@Override
	public void reloadRequest() {
		super.reloadRequest();
	}
	
	@Override
	public void onRequestStart(Request<Staff> resquest) {
		super.onRequestStart(resquest);
	}
	
	@Override
	public void onRequestSuccess(Staff jsonObject) {
		super.onRequestSuccess(jsonObject);
		// The response is kept even when it is not done. On view recreation, initView restores
		// from it only if it is done and carries a row list; otherwise it requests again.
		localStaff = jsonObject;
		if(jsonObject.isDone()){
			lvStaff.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.VISIBLE);
			totalPage = jsonObject.totalPage;
			// For example, pageIndex 3 with totalPage 3 tells the list that everything is loaded.
			if(pageIndex == totalPage){
				lvStaff.onLoadAllComplete();
			}
			if(jsonObject.getListData()!=null){
				// Refresh-type loads replace the rows wholesale. Load-more appends a page only
				// when its rows are not all already in listStaff by equals, so a page repeating
				// held rows is dropped.
				if(shouldReLoad){
					listStaff.clear();
					listStaff.addAll(jsonObject.getListData());
					adapter.replaceAll(jsonObject.getListData());
				}else {
					if(!listStaff.containsAll(jsonObject.getListData())){
						listStaff.addAll(jsonObject.getListData());
						adapter.addAll(jsonObject.getListData());
					}
					
				}
			}else{
				DebugeHelper.CLog().tag_e("nullllllll");
			}
			notifyListViewState();
			// An empty adapter shows the placeholder's empty view; otherwise the adapter is told
			// its data changed.
			if(adapter.isEmpty()){
				mPlaceViewHolder.setEmptyViewVisibility(true);
			}else {
				adapter.notifyDataSetChanged();
			}
		}else{
			notifyListViewState();
			new ToastUtils(getActivity()).show(jsonObject.message);
		}
	}
	
	@Override
	public void onRequestFailure(VolleyError error) {
		super.onRequestFailure(error);
		notifyListViewState();
		// A failed first or filter load hides the list. A failed pull or load-more keeps the
		// current rows on screen.
		if(mLoadMode != PlaceViewHolder.LoadMode.PullRefreshLoad && mLoadMode != PlaceViewHolder.LoadMode.LoadMoreLoad){
			lvStaff.setVisibility(View.GONE);
		}
	}
	
	private void getListData(){
		// Every mode except load-more restarts at page 1 with replace semantics and re-enables
		// load-more, which onLoadAllComplete may have turned off.
		if(mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad || mLoadMode == PlaceViewHolder.LoadMode.FilterRefreshLoad || mLoadMode == PlaceViewHolder.LoadMode.FirstLoad){
			pageIndex = 1;
			shouldReLoad = true;
			lvStaff.setCanLoadMore(true);
		}else if(mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad){
			shouldReLoad = false;
		}
		// A first load hides the list until a done response makes it visible again.
		if(mLoadMode == PlaceViewHolder.LoadMode.FirstLoad){
			lvStaff.setVisibility(View.GONE);
		}
		
		ReqParams params = new ReqParams();
		 params.put("Method", mothodName);
		 params.put("ComId", ComId);
		 params.put("name", name);
		 params.put("pageIndex", String.valueOf(pageIndex));
		 // The page size is fixed at 8, and the page index is sent as a decimal string.
		 params.put("pageNum", String.valueOf(8));
		 GsonRequest<Staff> gsonRequest = new GsonRequest<Staff>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Employee/Employee.ashx",params,Staff.class,this,this);
		 addRequest(gsonRequest);
	}
	  @Override
	  protected void initView(View view) {
		  super.initView(view);
		  ((WiseActivity) getActivity()).setActionBarTitle(true, "通讯录");
		  ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		  et_search = (EditText) view.findViewById(R.id.et_search);
		lvStaff = (P2RListView) view.findViewById(R.id.lvfollowUp);
		// When a response is held, the old listStaff is reused, so the new adapter shows the
		// previous rows at once.
		if(localStaff == null){
			listStaff = new ArrayList<Staff>();
		}
		adapter = new QuickAdapter<Staff>(getActivity(),R.layout.hr_staff_list_item,listStaff){

			@Override
			protected void convert(BaseAdapterHelper helper, Staff item) {
				helper.setText(R.id.tvName, item.em_name);
				helper.setText(R.id.tvDutyName, item.DUTY_NAME);
				helper.setText(R.id.tvPhone, item.Name);
				helper.setTag(R.id.ivHead,item.WebPhoto);
				helper.setImageUrl(R.id.ivHead, item.WebPhoto);
				// The phone number is stored as the button's tag and read back in the click
				// handler, so each recycled row dials its own number.
				helper.setTag(R.id.ivPhone, item.MyTel);
				helper.setOnClickListener(R.id.ivPhone,new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Taps that OperationUtils reports as too frequent are ignored.
						if (!SystemUtils.CollectionUtils.OperationUtils.isFrequentlyOperation()) {
							DebugeHelper.CLog().tag_e("phone:"+v.getId()+"----"+(String) v.getTag());
							BasicUtils.TelephoneUtils.call(context, (String) v.getTag());
						}
						
					}
				});
				helper.setTag(R.id.ivMsg, item.MyTel);
				helper.setOnClickListener(R.id.ivMsg,new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!SystemUtils.CollectionUtils.OperationUtils.isFrequentlyOperation()) {
							DebugeHelper.CLog().tag_e("msg:"+v.getId()+"----"+(String) v.getTag());
							BasicUtils.TelephoneUtils.send(context, (String) v.getTag(), "");
						}
						
					}
				});
			}
			
		};
		lvStaff.setAdapter(adapter);
		lvStaff.setEmptyView(mPlaceViewHolder.emptyView);
		lvStaff.setOnRefreshListener(this);
		lvStaff.setOnLoadListener(this);
		// Must be set before initData so that getListData resets the page and hides the list.
		mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
		// With a held done response carrying a row list no request is sent. Only the all-loaded
		// and empty states are restored.
		if(localStaff!=null && localStaff.isDone() && localStaff.datas!=null){
			if(pageIndex == localStaff.totalPage){
				lvStaff.onLoadAllComplete();
			}
			
			if(localStaff.datas.size()==0){
				lvStaff.setVisibility(View.GONE);
				mPlaceViewHolder.setEmptyViewVisibility(true);
			}
		}else{
			initData();
		}
		et_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				isEdit = true;
				DebugeHelper.CLog().tag_e("edittext on click");
			}
			
		});
		lvStaff.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				if(isEdit){
					SystemUtils.CollectionUtils.OperationUtils.hideSoftInput(getActivity(), et_search);
					isEdit = false;
				}
				// Returning false leaves the touch to the list, so scrolling still works after the
				// keyboard is hidden.
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				// Each keystroke cancels the previous request, including a pending first load,
				// and sends a new page-1 filtered request.
				cancelRequest();
				name = key;
				mLoadMode = PlaceViewHolder.LoadMode.FilterRefreshLoad;
				getListData();
			}
		});
	}
	@Override
	public void onLoadMore(int loadIndex) {
		pageIndex =  loadIndex + 1;
		mLoadMode = PlaceViewHolder.LoadMode.LoadMoreLoad;
		getListData();
	}
	@Override
	public void onRefresh() {
		mLoadMode = PlaceViewHolder.LoadMode.PullRefreshLoad;
		getListData();
	}
	
	/**
	 * Only pull and load-more modes have an indicator to close; other modes are just logged.
	 */
	private void notifyListViewState(){
		if(mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad){
			lvStaff.onRefreshComplete();
		}else if(mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad){
			lvStaff.onLoadMoreComplete();
		}else {
			SimpleLogger.log_i("数据加载模式", mLoadMode.name());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
