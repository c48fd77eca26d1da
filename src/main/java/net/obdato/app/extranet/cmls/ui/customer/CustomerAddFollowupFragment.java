/*
 * Form for entering a new follow-up text for one customer. onCreateView takes the customer id and
 * account type from the arguments and loads the follow-up type choices from the local database
 * table "c_followuptype" before the view is built. Pressing save calls getListData. It validates
 * the text, adds the company, account type, customer and user ids plus a signed key, and sends the
 * request. On a "1" result getJsonResult opens CustomerFunctionActivity in FOLLOWUP mode for the
 * same customer and finishes the current activity. Errors from the base request flow are shown as
 * toasts by onRequestFailure.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talretia.lib.app.WiseActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BaseDatabaseManager;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class CustomerAddFollowupFragment extends CmlsRequestFragment<JsonResponse> {
	private UrlParams ajaxParams=null;
	private String companySid="";
	private String customerId="";
	private String followContent="";
	private User user;
	private EditText Content_follow;
	private Button btn_save;
	private TextView choosefromtype;
	private String accountType;
	private ToastUtils toast;
	 /**
	  * Choice list for the type dialog, read from BasicData.db. The selected entry's id is stored
	  * in FollowType.
	  */
	 private ArrayList<BasicData>customerFollowType;
	 private String FollowType;
	 private LinearLayout ll_fenlei;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Precondition: the arguments must contain "customerid" and "atype". A missing bundle
		// throws here.
		Bundle bundle = getArguments();
		customerId = bundle.getString("customerid");
		accountType = bundle.getString("atype");	
		user=SharedPrefsUtil.getUser(getActivity());
		// user must be loaded before initdata, because initdata copies its company id. The
		// initdata call also sets ctx, which the save path uses.
		initdata();
		Log.e("reqResult", accountType+"---"+customerId);
		View rootView = inflater.inflate(R.layout.fragment_addfollowup, container, false);
		 initView(rootView);
		return rootView;
	}
	
	private void initdata() {
		try{
			customerFollowType=BaseDatabaseManager.getInstance().getDataArrayList("BasicData.db", "c_followuptype"); 
			ctx = getActivity();
			BvinApp.getInstance();
			  // Without a stored user, companySid stays "", and that empty value is what gets sent
			  // and signed.
			  if(user!=null){
				  companySid =user.companysid;
			  }
			 ajaxParams=new UrlParams();
			 toast=new ToastUtils(ctx);
		}catch(Exception e){
			onError(e);
		}
	}
	@Override
	public void reloadRequest() {
		super.reloadRequest();
	}

	@Override
	public void onRequestStart(Request<JsonResponse> resquest) {
		super.onRequestStart(resquest);
	}

	/**
	 * Handles results from the base request flow, which is separate from the VolleyUtil callback
	 * used by the save button. On success it shows a toast and finishes the activity, and
	 * otherwise it shows the server's message.
	 */
	@Override
	public void onRequestSuccess(JsonResponse result) {
		super.onRequestSuccess(result);
		 if(result.isDone())
			{ toast.show("添加跟进成功");
				getActivity().finish();
			}
		else
			{toast.show(result.message);
				}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		((WiseActivity) getActivity()).setActionBarTitle(true,"新增跟进");

		toast=new ToastUtils(getActivity());
		btn_save=(Button) view.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getListData();
			}
		});
		ll_fenlei=(LinearLayout) view.findViewById(R.id.ll_fenlei);
		Content_follow=(EditText) view.findViewById(R.id.Content_follow);
		choosefromtype=(TextView)view.findViewById(R.id.choosefromtype);
		
		// The follow-up type row is hidden, so users can't reach the type dialog unless this line
		// is changed.
		ll_fenlei.setVisibility(View.GONE);
		choosefromtype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogFragment.Builder(getFragmentManager()).setTitle("请选择跟进分类")
	    		.setListItems(customerFollowType, new DialogInterface.OnClickListener() {							
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog's index is used to look up both the label shown and the id
						// stored in FollowType.
						choosefromtype.setText(customerFollowType.get(which).getValue());
						FollowType=customerFollowType.get(which).getId();
						dialog.dismiss();
					}
				}).show();
			}
		});
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
	}
	private Context ctx;
	private void getListData() {
		// There are two checks. Raw empty text shakes the field. Text that is only spaces, such as
		// "   ", passes the first check but trims to empty, which gives a toast instead.
		if(TextUtils.isEmpty(Content_follow.getText())){
		slightShake(Content_follow);	
		}else{
			try {
				String recordContent=Content_follow.getText().toString().trim();
				if(TextUtils.isEmpty(recordContent)){
					toast.show("录入的内容不能为空");
				}else{
					followContent=recordContent;
				if (AppUtils.checkNetWork(ctx)) {
					// A null user throws here. The catch below passes that to onError.
					String usersid=user.usersid;
					ajaxParams.put("p0", companySid);
					ajaxParams.put("p1",  accountType+"");			
					ajaxParams.put("p2", customerId);	
					ajaxParams.put("p3", followContent);	
					ajaxParams.put("usersid", usersid);			
					ajaxParams.put("app_id", Config.app_id);
					
					ajaxParams.put("phonemark",BvinApp.getInstance().getIMEI());			
					// The signed string joins companySid, accountType, customerId, usersid, app_id
					// and the IMEI in this order, after the sign constant. The server must rebuild
					// it in exactly this sequence.
					String params=companySid+accountType+customerId+usersid+Config.app_id+BvinApp.getInstance().getIMEI();
				    ajaxParams.put("key", MD5.getMD5("YOUR_SIGN_KEY"+params));
					String baseUrl = UrlParams.getUrlWithQueryString(
							Config.BASEURL_CUSTOMER_ADD_TRACE, ajaxParams);
					Log.e("reqParams:",params);
					Debuger.log_e("reqUrl:",baseUrl);	
					VolleyUtil.getData(true, baseUrl,null, ctx, true, new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							handlerResult(result);
						}
						@Override
						public void onFailed() {
						}
					});
					}
				}//end else
			} catch (Exception e) {
				onError(e);
			}
		}
	}
	
	private void handlerResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			getJsonResult(result);
		}
	
	}
	 
	public void getJsonResult(String result){
		if (!TextUtils.isEmpty(result)) {
			 try {
				OAJSONObject jobj=new OAJSONObject(result,ctx);
				 // On "1" the success toast is shown. The list screen is then started again as a
				 // new activity for the same customer and account type, and this activity is
				 // finished.
				 if("1".equals(jobj.getResult()))
				 {
					 toast.show("客源追踪录入保存成功!");
					    Intent intent=new Intent(getActivity(),CustomerFunctionActivity.class);
						intent.putExtra("functiontype", CustomerFunctionActivity.CUSTOMERFUNCTION.FOLLOWUP);
						intent.putExtra("customerid", customerId);
						intent.putExtra("atype", accountType);
						startActivity(intent);
					getActivity().finish();
	
					 
				 }else{
					 jobj.sendErrorStrByToast(); 
				 }
			} catch (Exception e) {
				onError(e);
			}
		}
	}
	
	@Override
	public void onRequestFailure(VolleyError e) {
		// Hides the loading placeholder first, so it doesn't stay on screen behind the error
		// toast.
		if (mPlaceViewHolder != null) {
			mPlaceViewHolder.setLoadingViewVisibility(false);
		}
		// Maps each Volley error class to its own message. Any other type, including a plain
		// NetworkError or an AuthFailureError, falls to the final branch.
		if (e instanceof NoConnectionError) {
			toast.show("服务器连接失败");
		} else if (e instanceof TimeoutError) {
			toast.show("网络超时");
		} else if (e instanceof ParseError) {
			toast.show("解析异常");
		} else if (e instanceof ServerError) {
			toast.show("服务器异常");
		} else {
			toast.show("未知错误");
		}
	}
	private void slightShake(View target) {
		if(target!=null){
			// Loads the shake animation anew on every call. A null target is ignored.
			Animation cycleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slight_horizontal_shake);
			target.startAnimation(cycleAnim);
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears whatever items the menu already holds, so this form shows only what the base
		// class adds.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

}
