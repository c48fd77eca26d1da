/*
 * Shows one customer's follow-up records as a paged list with pull-to-refresh, and opens a form
 * for adding a new record. The request flow is linear: onCreateView reads the customer id and
 * account type from the arguments and calls initData. initData builds the adapter and calls
 * getListData, which signs and sends the request. The response passes through handlerResult to
 * getJsonResult, which parses each record into infoList and refreshes the adapter. The scroll
 * listener and the refresh listener both send control back into getListData, and they share
 * pageIndex, infoList, isLodDataComp and the footer view.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.app.WiseActivity;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.FollowUp;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.view.ExListView;

import org.json.JSONArray;
import org.json.JSONException;

public class CusomerFollowupListFragment extends CmlsRequestFragment<FollowUp> {

	private ExListView lvfollowUp;
	private View view;
	/**
	 * Page counter that starts at 1. The scroll handler increments it for each load-more, and
	 * refListData resets it to 1.
	 */
	private int pageIndex=1;
	private UrlParams ajaxParams= null;
	private MyAdapter myAdapter;
	public String mothodName="GetFollowList";
	/**
	 * Backing list for MyAdapter. getJsonResult appends to it, and initData and refListData clear
	 * it, so every row the list shows comes from here.
	 */
	private List<FollowUp> infoList=new ArrayList<FollowUp>();
	private String companySid;
	private String customerId = "";
	private Context ctx;
	/**
	 * Screen Y and adapter position of the last row at the previous load-more check, compared in
	 * onScrollStateChanged.
	 */
	private int lastVisiblePositionY = 0; 
	private int getLastVisiblePosition = 0;
	/**
	 * Gate for load-more. getJsonResult sets it true after appending records, and the scroll
	 * handler clears it before asking for the next page, so one parsed response allows only one
	 * further page request.
	 */
	private boolean isLodDataComp=false;
	private View footView;
	/**
	 * Page limit checked against pageIndex before a further page is requested.
	 */
	private int totalpage=0;
	private boolean isShow;
	private View empty_frameempty_frame;
	private User user;
	private String accountType;
	public CusomerFollowupListFragment(){

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.err.println("CusomerFollowupListFragment ----onCreateView");
		// The footer is inflated fresh on every onCreateView, with its tip text set, even when the
		// root view itself is reused.
		footView = inflater.inflate(R.layout.listview_footer, null);
		TextView tips=(TextView) footView.findViewById(R.id.tvLoadTips);
		tips.setText("正在获取更多跟进信息,请稍等!");
		// The root view is kept in a field across view re-creation. The parent removal below is
		// needed because Android throws when a view that still has a parent is added to another
		// container.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_customerfollow_list, null);
		}
		ctx=getActivity();
		user=SharedPrefsUtil.getUser(ctx);
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
		    parent.removeView(view);  
		} 
		// Precondition: the fragment must be created with arguments holding "customerid" and
		// "atype". A null bundle throws here.
		Bundle bundle = getArguments();
		customerId = bundle.getString("customerid");
		accountType = bundle.getString("atype");	
		 companySid =user.companysid;
		 BvinApp.getInstance();
		 getActivity().getLayoutInflater();
		 ajaxParams=new UrlParams();
		 // initData runs before initView so that myAdapter exists when initView attaches it to
		 // lvfollowUp.
		 initData();
		initView(view);
		return view;
	}

	public void initData() {
		if (infoList != null) {
			infoList.clear();
		}
		myAdapter = new MyAdapter();
		getListData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void getListData() {
		try {
			
			// When offline the user only sees a toast. No request is sent, so the callback that
			// ends the refresh indicator never runs.
			if (AppUtils.checkNetWork(ctx)) {
				ajaxParams.put("p0", customerId);
				ajaxParams.put("p1", companySid);
				ajaxParams.put("p2", accountType);
				
				ajaxParams.addExtraParams();
				ajaxParams.put("app_id", Config.app_id);
				// The signature is an MD5 of the sign constant, then app_id, then customerId,
				// companySid and accountType in that order. The order must match what the server
				// hashes.
				String params=customerId+companySid+accountType;
			    ajaxParams.put("key", MD5.getMD5("YOUR_SIGN_KEY"+Config.app_id+params));
				
				String baseUrl = UrlParams.getUrlWithQueryString(
						Config.BASEURL_CUSTOMER_TRACE, ajaxParams);
				Log.e("reqUrl:",baseUrl);
				
				VolleyUtil.getData(true, baseUrl,null, ctx, true, new VolleyUtil.response() {
					@Override
					public void onComplete(String result) {
						// The pull-to-refresh indicator is finished before parsing, so it stops
						// even when the result turns out to be empty.
						lvfollowUp.onRefreshComplete();
						handlerResult(result);
					}
					@Override
					public void onFailed() {
					}
				});
				
				
				
			}else {
				Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception from building the request or the URL ends up in onError instead of
			// crashing the view.
			onError(e);
		}
	}
	
	private void handlerResult(String result) {
		// An empty or null response is dropped without any message to the user.
		if (!TextUtils.isEmpty(result)) {
			getJsonResult(result);
		}
	
	}
	 
	public void getJsonResult(String result){
		if (!TextUtils.isEmpty(result)) {
			 try {
				OAJSONObject jobj=new OAJSONObject(result,ctx);
				 // The response wraps a second JSON string under "value". Only when getResult() is
				 // "1" is that string parsed for the "customerrecord" array.
				 String value=jobj.getString("value");
				 if("1".equals(jobj.getResult()))
				 {
					 OAJSONObject voucherdata=new OAJSONObject(value, ctx);
					 JSONArray ja=voucherdata.getJSONArray("customerrecord");
					 if(ja!=null && ja.length()>0){
						 for(int i=0;i<ja.length();i++){
							 FollowUp followInfo=new FollowUp();
							 
							 // Each record is one string whose fields are joined by the literal
							 // ")_(". The limit of -1 keeps trailing empty fields. For example,
							 // "A)_(B)_(C" gives Name A, exe_date B and detail C.
							 String[] la=ja.getString(i).split("\\)_\\(",-1);//分割特殊字符用\\；
							 
								followInfo.Name=la[0];
								followInfo.exe_date=la[1];
								followInfo.detail=la[2];
								
							 infoList.add(followInfo);
							 if(myAdapter.getCount()<=0)
							 {
								 lvfollowUp.removeFooterView(footView);
							 }
							 myAdapter.notifyDataSetChanged();
							 // Re-opens the load-more gate once this page's records are in the
							 // list.
							 isLodDataComp=true;
						 }
					 }
					 // The empty frame depends only on the length of this response's array. A page
					 // with no records hides the list even if earlier pages had filled it.
					 if(ja.length()==0){//后台没有信息的情况下
							empty_frameempty_frame.setVisibility(View.VISIBLE);
							lvfollowUp.setVisibility(View.GONE);
						}else{
							empty_frameempty_frame.setVisibility(View.GONE);
							lvfollowUp.setVisibility(View.VISIBLE);
						}
				 }else{
					 // Any result other than "1" has its error message shown by OAJSONObject.
					 jobj.sendErrorStrByToast(); 
				 }
			} catch (JSONException e) {
				Toast.makeText(ctx, "解析错误", Toast.LENGTH_LONG).show();
				onError(e);
			}
		}
	}
	@Override
	protected void initView(View view) {
		super.initView(view);
		((WiseActivity) getActivity()).setActionBarTitle(true,"客户跟进");
		lvfollowUp=(ExListView) view.findViewById(R.id.lvfollowUp);
		empty_frameempty_frame = view.findViewById(R.id.empty_frame);
		lvfollowUp.setAdapter(myAdapter);
		// Load-more runs only when scrolling stops or changes state and the adapter's last
		// position is visible. The Y of the last child on screen, together with its position, must
		// differ from the recorded values before a page is requested.
		lvfollowUp.setOnScrollListener(new AbsListView.OnScrollListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(view.getLastVisiblePosition() == view.getCount() - 1){    
		            //获得最后一个条目索引处的可见View  
		            View v = view.getChildAt(view.getChildCount() - 1);  
		            //View v的Y坐标  
		            int[] location = new int[2];  
		            v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标     
		           
		            int y = location[1];  
		             // Both trackers are zeroed at the end of every call, so this comparison is
		             // made against 0. For example, position 12 at Y 900 passes the check, and
		             // then isLodDataComp alone decides whether a page is requested.
		             if(view.getLastVisiblePosition()!=getLastVisiblePosition&&lastVisiblePositionY!=y)  {              
		                               
		            	 getLastVisiblePosition = view.getLastVisiblePosition();            
		                 lastVisiblePositionY = y;  
		                 if(isLodDataComp){
		                	 isLodDataComp=false;
		                	 pageIndex++;
		                	 // Past the last page the footer is removed and a done toast is shown.
		                	 // Otherwise the next page is requested with the same parameters.
		                	 if(pageIndex>totalpage)
		                 	{
		                		lvfollowUp.removeFooterView(footView);
		                		Toast.makeText(ctx,"已全部加载完",Toast.LENGTH_LONG).show();
		                	} else {
		                		getListData();
		                	}
		                }
		          }                
		            
		            
		    } 
			getLastVisiblePosition = 0;  
		    lastVisiblePositionY = 0; 
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// Passes the first visible index to ExListView, which reads mFirstItemIndex for
				// its own pull handling.
				lvfollowUp.mFirstItemIndex = firstVisibleItem;
			}
		});
		lvfollowUp.setOnRefreshListener(new ExListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
					refListData();
			}
		});
	}	
	/**
	 * Clears the list and calls notifyDataSetChanged before setSelection(0), so the view stops
	 * showing rows that are gone. It then restarts paging at 1 and removes the footer before
	 * fetching again.
	 */
	private void refListData(){
		if (infoList != null) {
			infoList.clear();
		}
		myAdapter.notifyDataSetChanged();
		lvfollowUp.setSelection(0);
		pageIndex=1;
			lvfollowUp.removeFooterView(footView);
			getListData();

	}
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Returns the size of infoList, so an empty list gives 0 rows.
			return infoList.size()==0?0:infoList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return infoList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when no convertView is given, and the
			// ViewHolder is stored in its tag.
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
			// The row shows detail in followtype, Name in tv_followDetail and exe_date in
			// tv_agentName, and leaves tv_followTime blank.
			holder.followtype.setText(infoList.get(arg0).detail);
			holder.tv_followDetail.setText(infoList.get(arg0).Name);
			holder.tv_agentName.setText(infoList.get(arg0).exe_date);
			holder.tv_followTime.setText("");
		
			
			return arg1;
		}

		class ViewHolder {
			TextView followtype;
			TextView tv_followDetail, tv_agentName, tv_followTime;
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu first so that only the single "add" item with id 0 is left before the
		// base class adds its own items.
		menu.clear();
		MenuItemCompat.setShowAsAction(
		menu.add(0, 0, 0,"添加").setIcon(R.drawable.icon_add), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			// Item id 0 opens the add form with the same customer id and account type. It replaces
			// the contents of R.id.llHR and is added to the back stack so that Back returns to
			// this list.
			if (item.getItemId() == 0) {// 添加跟进加载页面
				CustomerAddFollowupFragment customerAddFollowupFragment = new CustomerAddFollowupFragment();
				Bundle args = new Bundle();
				args.putString("customerid", customerId);
				args.putString("atype", accountType);
				customerAddFollowupFragment.setArguments(args);

				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out)
						.replace(R.id.llHR, customerAddFollowupFragment).addToBackStack("客户跟进").commit();
			}
			// Falls through to the base class for every item, including id 0 after the form is
			// opened.
			return super.onOptionsItemSelected(item);
	}
}
