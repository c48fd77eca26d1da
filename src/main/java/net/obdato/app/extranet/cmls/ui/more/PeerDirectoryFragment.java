/*
 * Shows a searchable peer list from the Utility endpoint in pages of 8, following the same
 * mode-driven flow as the staff list. Here the search text goes out as QueryData and the other
 * filter fields are sent empty. An options item opens AddPeerFragment in the activity's llHR
 * container on the back stack, removing the search watcher first. setFlash(true) makes the next
 * initView discard the held response and reload.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextUtils;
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
import net.obdato.app.extranet.cmls.model.Peer;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class PeerDirectoryFragment extends CmlsRequestFragment<Peer> implements P2RListView.OnRefreshListener,P2RListView.OnLoadMoreListener{
	
	private P2RListView lvPeer;
	
	/**
	 * Set only from done responses, so a response whose status is not done leaves the earlier one
	 * available for restoring the view.
	 */
	private Peer localPeer;
	
	private List<Peer> listPeer;
	
	private QuickAdapter<Peer> adapter;
	
	private int totalPage;
	
	private int pageIndex = 1;
	
	private boolean shouldReLoad;
	
	/** 搜索区*/
	private LinearLayout ll_search;
	/** 搜索输入栏*/
	private EditText et_search;
	public String mothodName  = "BackList";
	
	private String name = "";

	private boolean isEdit = false;

	private String ComId ="";

	/**
	 * Indexed by the numeric Sex value: "0" maps to the first entry and "1" to the second.
	 */
	private String[] sexs=new String[]{"女","男"};
	
	/**
	 * One-shot flag: when true, the next initView drops localPeer, which forces a fresh first
	 * load, and then clears the flag.
	 */
	private boolean isFlash = false;
	
	/**
	 * Held in a field so onOptionsItemSelected can detach exactly this watcher.
	 */
	TextWatcher textWatcher;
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
	public void onRequestStart(Request<Peer> resquest) {
		super.onRequestStart(resquest);
	}
	
	@Override
	public void onRequestSuccess(Peer jsonObject) {
		super.onRequestSuccess(jsonObject);
		if(jsonObject.isDone()){
			lvPeer.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.VISIBLE);
			localPeer = jsonObject;
			totalPage = jsonObject.totalPage;
			// Equal page index and total page count marks the list as fully loaded and stops
			// further load-more.
			if(pageIndex == totalPage){
				lvPeer.onLoadAllComplete();
			}
			if(jsonObject.getListData()!=null){
				if(shouldReLoad){
					listPeer.clear();
					listPeer.addAll(jsonObject.getListData());
					adapter.replaceAll(jsonObject.getListData());
				}else{
					// Load-more appends a page only if its rows are not all already held by
					// equals.
					if(!listPeer.containsAll(jsonObject.getListData())){
						listPeer.addAll(jsonObject.getListData());
						adapter.addAll(jsonObject.getListData());
					}
					
				}
			}else{
				DebugeHelper.CLog().tag_e("nullllllll");
			}
			notifyListViewState();
			if(adapter.isEmpty()){
				mPlaceViewHolder.setEmptyViewVisibility(true);
			}else{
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
		// Only first and filter loads hide the list on failure; pull and load-more keep the rows
		// shown.
		if(mLoadMode != PlaceViewHolder.LoadMode.PullRefreshLoad && mLoadMode != PlaceViewHolder.LoadMode.LoadMoreLoad){
			lvPeer.setVisibility(View.GONE);
		}
	}
	
	private void getListData(){
		if(mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad || mLoadMode == PlaceViewHolder.LoadMode.FilterRefreshLoad || mLoadMode == PlaceViewHolder.LoadMode.FirstLoad){
			pageIndex = 1;
			shouldReLoad = true;
			lvPeer.setCanLoadMore(true);
		}else if(mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad){
			shouldReLoad = false;
		}
		if(mLoadMode == PlaceViewHolder.LoadMode.FirstLoad){
			lvPeer.setVisibility(View.GONE);
		}
		
		ReqParams params = new ReqParams();
		 params.put("Method", mothodName);
		 params.put("ComId",ComId);
		 // Only QueryData carries the user's search text; the other filter fields are always
		 // empty.
		 params.put("BackNameTypeID", "");
		 params.put("Name","");
		 params.put("Tel","");
		 params.put("Sex", "");
		 params.put("time0","");
		 params.put("time1", "");
		 params.put("QueryData", name);
		 params.put("pageIndex", String.valueOf(pageIndex));
		 // The page size is fixed at 8 rows per request.
		 params.put("pageNum", String.valueOf(8));
		 GsonRequest<Peer> gsonRequest = new GsonRequest<Peer>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Utility/Utility.ashx",params,Peer.class,this,this);
		 addRequest(gsonRequest);
	}
	protected void initView(View view) {
		super.initView(view);
		((WiseActivity) getActivity()).setActionBarTitle(true, "同行名录");
		  ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		  ll_search.setVisibility(View.VISIBLE);
		  et_search = (EditText) view.findViewById(R.id.et_search);
		lvPeer = (P2RListView) view.findViewById(R.id.lvfollowUp);
		if(isFlash){
			localPeer = null;
			isFlash = false;
		}
		// A held response keeps the old listPeer, so the rebuilt adapter shows the previous rows.
		if(localPeer == null){
			listPeer = new ArrayList<Peer>();
		}
		adapter = new  QuickAdapter<Peer>(getActivity(), R.layout.listitem_peerinfo, listPeer){

			@Override
			protected void convert(BaseAdapterHelper helper,
					Peer item) {
				helper.setText(R.id.tv_peername, item.Name);
				// An empty Sex leaves the view as it is. For example, "1" shows sexs[1], "2"
				// overflows the array and "x" fails to parse, and in both cases the raw text is
				// shown.
				if(!TextUtils.isEmpty(item.Sex)){
					try {
						helper.setText(R.id.tv_peersex, sexs[Integer.parseInt(item.Sex)]);
					} catch (NumberFormatException e) {
						helper.setText(R.id.tv_peersex, item.Sex);
					} catch (ArrayIndexOutOfBoundsException e) {
						helper.setText(R.id.tv_peersex, item.Sex);
					}
				}
				
				helper.setText(R.id.tv_peertype, item.typename);
				helper.setText(R.id.tv_peertel, item.Tel);
			}
		};
		lvPeer.setAdapter(adapter);
		lvPeer.setEmptyView(mPlaceViewHolder.emptyView);
		lvPeer.setOnRefreshListener(this);
		lvPeer.setOnLoadListener(this);
		// Set before initData so getListData resets to page 1 and hides the list until data
		// arrives.
		mLoadMode = PlaceViewHolder.LoadMode.FirstLoad;
		// A held done response carrying a row list restores the list state without a request.
		if(localPeer!=null && localPeer.isDone() && localPeer.datas!=null){
			if(pageIndex == localPeer.totalPage){
				lvPeer.onLoadAllComplete();
			}
			
			if(localPeer.datas.size()==0){
				lvPeer.setVisibility(View.GONE);
				mPlaceViewHolder.setEmptyViewVisibility(true);
			}
		}else{
			initData();
		}
		et_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				isEdit = true;
				SimpleLogger.log_d("edittext on click");
			}
			
		});
		lvPeer.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				if(isEdit){
					SystemUtils.CollectionUtils.OperationUtils.hideSoftInput(getActivity(), et_search);
					isEdit = false;
				}
				return false;
			}
		});
		textWatcher =  new TextWatcher(){
			
			// Text captured before each edit. afterTextChanged sends a request only when the text
			// really changed, e.g. not when a character is replaced by the same character.
			String beforekey="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforekey=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				if(!key.equals(beforekey)){
					// Each keystroke cancels the request still pending, a first load included.
					cancelRequest();
					name = key;
					mLoadMode = PlaceViewHolder.LoadMode.FilterRefreshLoad;
					getListData();
				}
				
			}
		};
		et_search.addTextChangedListener(textWatcher);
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
	
	private void notifyListViewState(){
		if(mLoadMode == PlaceViewHolder.LoadMode.PullRefreshLoad){
			lvPeer.onRefreshComplete();
		}else if(mLoadMode == PlaceViewHolder.LoadMode.LoadMoreLoad){
			lvPeer.onLoadMoreComplete();
		}else {
			SimpleLogger.log_i("数据加载模式", mLoadMode.name());
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		
		// Item id 0 is the id handled by case 0 in onOptionsItemSelected.
		MenuItem add = menu.add(0, 0, 0, "添加").setIcon(R.drawable.icon_add);
		MenuItemCompat.setShowAsAction(add, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//  进入添加 同行 fragment
		case 0:
			// With the watcher removed and the field cleared, later text changes in this search
			// box send no request; initView attaches a new watcher when the view is built again.
			et_search.removeTextChangedListener(textWatcher);
			textWatcher = null;
				AddPeerFragment addPeerFragment = new AddPeerFragment();
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_right_in,
								R.anim.slide_right_out, R.anim.slide_right_in,
								R.anim.slide_right_out)
						.replace(R.id.llHR, addPeerFragment)
						.addToBackStack("添加同行").commit();
			break;
		}
		// The super result is returned for every item, including the one handled here.
		return super.onOptionsItemSelected(item);
	}



	public boolean isFlash() {
		return isFlash;
	}

	/**
	 * Passing true makes the next view creation discard the held response and request page 1
	 * again.
	 */
	public void setFlash(boolean isFlash) {
		this.isFlash = isFlash;
	}
	
	
}
