/*
 * Lets the user compose and send a notice: a sending department, a receiver kind (department, duty
 * or chat group), one or more receivers of that kind, a title and a body. initData loads the three
 * option lists from tables in BasicData.db, plus the stored user's company and employee ids. The
 * listeners wired in initView fill shared selection fields, the save button validates them in a
 * fixed order, and postToServer sends a request whose reply returns through onRequestSuccess or
 * onRequestFailure. The current SENDNOFITYPE decides which receiver dialog opens, which selection
 * is checked and which id list is sent.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.talretia.lib.app.WiseActivity;
import cn.talretia.lib.debug.SimpleLogger;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.db.BaseDatabaseManager;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.dialog.ProgressDialogFragment;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class SendNotificationFragment extends CmlsRequestFragment<JsonResponse> {

	private TextView house_code_detail;
	private TextView send_type;
	private TextView tvproperty;
	private TextView tvproperty_address;
	private EditText SNtitle;
	private EditText SNcontent;
	private Button btn_save;
	private ToastUtils toast;
	
	
	/**
	 * One flag per row of the matching list, in the same order. Sized in initData; the OK button
	 * of the matching dialog reads whichever flags are true.
	 */
	private boolean[] mdutycheckItems;
	private boolean[] morganisecheckItems;
	private boolean[] mchatgroupcheckItems;

	private static final int REQUEST_IMAGE = 2;
	/**
	 * Starts as DEPARTMENT, so the receiver picker and the save checks have a kind before any send
	 * type is chosen.
	 */
	private SENDNOFITYPE mTypeSign = SENDNOFITYPE.DEPARTMENT;
	/**
	 * The order must match SENDNOFITYPE, because a tapped index is used directly as an enum
	 * ordinal.
	 */
	private String[] sendtypeStrings = {"按部门发送","按职务发送","按聊天组发送"};
	private ArrayList<String> mSelectPath;
	/**
	 * Filled from the database in initData; entry i lines up with item label i and check flag i.
	 */
	private ArrayList<BasicData> chatgroup_lists; 
	private ArrayList<BasicData> duty_lists; 
	private ArrayList<BasicData> organise_lists; 
	private ToastUtils toastUtils;
	

	
	private String openKey = "";
	private String openId = "";
	private String employeeID="";
	private String comId = "";
	/**
	 * Id of the sending department. It stays empty until one is picked, and the save button
	 * refuses to post while it is empty.
	 */
	private String orgId="";
	/**
	 * Comma-joined ids of the chosen receivers, one field per kind; only the field matching
	 * mTypeSign is validated and sent.
	 */
	private String ReceiveOrgId="";
	private String ReceiveDutyId="";
	private String ReceiveGroupId="";
	
	private CharSequence[] mdutyItems;
	private CharSequence[] morganiseItems;
	private CharSequence[] mchatgroupItems;
	/**
	 * Comma-joined display names, kept per kind so that switching the send type back shows the
	 * earlier choice again.
	 */
	private String ReceiveOrg = "";
	private String ReceiveDuty = "";
	private String ReceiveGroup = "";

	@Override
	protected void initView(View view) {
		((WiseActivity)getActivity()).setActionBarTitle(true, "发布通知");
		super.initView(view);
		toast= new ToastUtils(getActivity());
		SNtitle = (EditText) view.findViewById(R.id.SNtitle);
		SNcontent = (EditText) view.findViewById(R.id.SNcontent);
		
		house_code_detail = (TextView) view.findViewById(R.id.house_code_detail);
		house_code_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped index maps straight into organise_lists: its id becomes orgId and its
				// name is shown.
				new DialogFragment.Builder(getActivity().getSupportFragmentManager()).setTitle("选择发送部门")
				.setListItems(organise_lists,new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						orgId = organise_lists.get(which).getId();
						house_code_detail.setText(organise_lists.get(which).getValue());
						dialog.dismiss();
					}
				}).show();
			}
		});
		send_type = (TextView) view.findViewById(R.id.send_type);
		send_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogFragment.Builder(getActivity().getSupportFragmentManager()).setTitle("选择发送类型")
				.setItems(sendtypeStrings, new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					// Switching kind does not clear the other kinds' selections. For example,
					// which=1 sets DUTY and shows the names saved in ReceiveDuty.
					send_type.setText(sendtypeStrings[which]);
					// the item order of sendtypeStrings matches SENDNOFITYPE
					mTypeSign = SENDNOFITYPE.values()[which];
					switch (which) {
					case 0:
						tvproperty.setText("接收部门：");
						tvproperty_address.setText(ReceiveOrg);
						break;
					case 1:
						tvproperty.setText("接收职务：");
						tvproperty_address.setText(ReceiveDuty);
						break;
					case 2:
						tvproperty.setText("接收聊天组：");
						tvproperty_address.setText(ReceiveGroup);
						break;
					default:
						break;
					}
					dialog.dismiss();
					}
				}).show();
			}
		});
		// The send_type listener uses these two views only when tapped, and by then this lookup
		// has run.
		tvproperty = (TextView) view.findViewById(R.id.tvproperty);
		tvproperty_address = (TextView) view.findViewById(R.id.tvproperty_address);
		tvproperty_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a multi-choice dialog over the list for the current kind, starting from
				// the flags left by earlier choices of that kind.
				switch (mTypeSign) {
				case DEPARTMENT:
					new DialogFragment.Builder(getActivity().getSupportFragmentManager())
					.setTitle("选择接收部门").setMultiChoiceItems(morganiseItems, morganisecheckItems,
							new android.content.DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								}

								
							})
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Rebuilds names and ids from every true flag. Flags [true,false,true]
							// over rows A(3), B(5), C(7) give "A,C" and "3,7". No ticks gives
							// empty strings, which the save button rejects.
							StringBuffer str = new StringBuffer();
							StringBuffer strId = new StringBuffer();
							List<BasicData> selected = new ArrayList<BasicData>();  
							for (int i = 0; i < morganisecheckItems.length; i++) {  
	                            if (morganisecheckItems[i]){
	                                selected.add(organise_lists.get(i));
	                            }
								}
							for (int i = 0; i < selected.size(); i++) {
								str.append(selected.get(i).getValue());
								strId.append(selected.get(i).getId());
								// A comma goes only between items, never after the last one.
								if (i != selected.size() - 1) {
									str.append(",");
									strId.append(",");
								}
							}
							ReceiveOrg = str.toString();
							tvproperty_address.setText(ReceiveOrg);
							ReceiveOrgId = strId.toString();
							SimpleLogger.log_d("ReceiveOrgId="+ReceiveOrgId);
						}
					})
					.setNegativeButton(getResources().getString(R.string.cancel_cn), new DialogInterface.OnClickListener() {

						// Cancel leaves the stored names and ids as they were.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.show();
					break;
				case DUTY:
					new DialogFragment.Builder(getActivity().getSupportFragmentManager())
					.setTitle("选择接收职务").setMultiChoiceItems(mdutyItems, mdutycheckItems,
							new android.content.DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								}

								
							})
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same join as for departments, over duty_lists and mdutycheckItems,
							// storing into the duty fields.
							StringBuffer str = new StringBuffer();
							StringBuffer strId = new StringBuffer();
							List<BasicData> selected = new ArrayList<BasicData>();  
							for (int i = 0; i < mdutycheckItems.length; i++) {  
	                            if (mdutycheckItems[i]){
	                                selected.add(duty_lists.get(i));
	                            }
	                        }  
							for (int i = 0; i < selected.size(); i++) {
								str.append(selected.get(i).getValue());
								strId.append(selected.get(i).getId());
								if (i != selected.size() - 1) {
									str.append(",");
									strId.append(",");
								}
							}
							ReceiveDuty = str.toString();
							tvproperty_address.setText(ReceiveDuty);
							ReceiveDutyId = strId.toString();
							SimpleLogger.log_d("ReceiveDutyId="+ReceiveDutyId);
						}
					})
					.setNegativeButton(getResources().getString(R.string.cancel_cn), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.show();
					break;
				case CHATGROUPS:
					new DialogFragment.Builder(getActivity().getSupportFragmentManager())
					.setTitle("选择接收聊天组").setMultiChoiceItems(mchatgroupItems, mchatgroupcheckItems,
							new android.content.DialogInterface.OnMultiChoiceClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								}

								
							})
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same join again, over chatgroup_lists and mchatgroupcheckItems,
							// storing into the chat-group fields.
							StringBuffer str = new StringBuffer();
							StringBuffer strId = new StringBuffer();
							List<BasicData> selected = new ArrayList<BasicData>();  
							for (int i = 0; i < mchatgroupcheckItems.length; i++) {  
	                            if (mchatgroupcheckItems[i]){
	                                selected.add(chatgroup_lists.get(i));
	                            }
								}
							for (int i = 0; i < selected.size(); i++) {
								str.append(selected.get(i).getValue());
								strId.append(selected.get(i).getId());
								if (i != selected.size() - 1) {
									str.append(",");
									strId.append(",");
								}
							}
							ReceiveGroup = str.toString();
							tvproperty_address.setText(ReceiveGroup);
							ReceiveGroupId = strId.toString();
							SimpleLogger.log_d("ReceiveGroupId="+ReceiveGroupId);
						}
					})
					.setNegativeButton(getResources().getString(R.string.cancel_cn), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.show();
					break;
				default:
					break;
				}
			}
		});
		btn_save = (Button) view.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: sending department, send type, receivers of the
				// current kind, title, body. The first failure shows a toast and stops before
				// posting.
				if(TextUtils.isEmpty(orgId)){
					toastUtils.show("请选择发送部门"); return;
				}
				// Tests the label text rather than mTypeSign, which always holds a value.
				if(TextUtils.isEmpty(send_type.getText().toString())){
					toast.show("请选择发送类型"); return;
				}
				switch (mTypeSign) {
				case DEPARTMENT:
					if(TextUtils.isEmpty(ReceiveOrgId)){
						toastUtils.show("请选择接收部门"); return;
					}
					break;
				case DUTY:
					if(TextUtils.isEmpty(ReceiveDutyId)){
						toastUtils.show("请选择职务"); return;
					}
					break;
				case CHATGROUPS:
					if(TextUtils.isEmpty(ReceiveGroupId)){
						toastUtils.show("请选择接收聊天组"); return;
					}
					break;
				default:
					break;
				}
				if (TextUtils.isEmpty(SNtitle.getText().toString())){
					toastUtils.show("标题不能为空"); return;
				}
				if (TextUtils.isEmpty(SNcontent.getText().toString())) {
					toastUtils.show("内容不能为空"); return;
				}	
				postToServer();
			}
		});

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sendnotifications, null);
		initView(view);
		initData();
		return view;
	}
	
	private void initData() {
		// For each table, item labels and an all-false check array are sized to the row count.
		// This keeps dialog rows, flags and list entries on shared indexes, and an empty table
		// gives empty arrays.
		chatgroup_lists=BaseDatabaseManager.getInstance().getDataArrayList("BasicData.db", "chat_Group");
		mchatgroupItems = new CharSequence[chatgroup_lists.size()];
		mchatgroupcheckItems = new boolean[chatgroup_lists.size()]; 
		for (int i = 0; i<chatgroup_lists.size(); i++) {
			mchatgroupItems[i] =chatgroup_lists.get(i).getValue();
		}
		organise_lists=BaseDatabaseManager.getInstance().getDataArrayList("BasicData.db", "s_Organise");
		morganiseItems = new CharSequence[organise_lists.size()];
		morganisecheckItems = new boolean[organise_lists.size()]; 
		for (int i = 0; i<organise_lists.size(); i++) {
			morganiseItems[i] =organise_lists.get(i).getValue();
		}
		
		duty_lists=BaseDatabaseManager.getInstance().getDataArrayList("BasicData.db", "e_Duty");
		mdutyItems= new CharSequence[duty_lists.size()];
		mdutycheckItems = new boolean[duty_lists.size()]; 
		 for (int i = 0; i < duty_lists.size(); i++) {
			 mdutyItems[i]=duty_lists.get(i).getValue();
		 }
		 // Most validation toasts use toastUtils created here; the other messages use toast from
		 // initView.
		 toastUtils = new ToastUtils(getActivity());
		 // Company and employee ids come from the stored user and are sent with every post.
		 User user = SharedPrefsUtil.getUser(getActivity());
		 comId = user.companysid;
		 employeeID = user.usersid;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	private void postToServer() {
		// Shows the progress dialog before the request is queued; both reply handlers remove it.
		showProgressDialogFragment("发送通知");
		ReqParams params = new ReqParams();
		params.put("Method", "AddMesage");
		params.put("ComId", comId);
		params.put("Employeeid", employeeID);
		params.put("Title", SNtitle.getText().toString());
		params.put("Cont", SNcontent.getText().toString());
		// Type is the enum ordinal: DEPARTMENT sends "0", DUTY "1", CHATGROUPS "2". value carries
		// only the id list for that kind.
		params.put("Type", mTypeSign.ordinal()+"");
		params.put("orgId", orgId);
		switch (mTypeSign) {
		case DEPARTMENT:
			params.put("value", ReceiveOrgId);
			break;
		case DUTY:
			params.put("value", ReceiveDutyId);
			break;
		case CHATGROUPS:
			params.put("value", ReceiveGroupId);
			break;
		default:
			break;
		}
		// This fragment is passed for both listener arguments, so replies arrive at
		// onRequestSuccess or onRequestFailure.
		GsonRequest<JsonResponse> gsonRequest = new GsonRequest<JsonResponse>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/System/System.ashx", params, JsonResponse.class, this,
				this);
		addRequest(gsonRequest);
	}
	
	private void showProgressDialogFragment(String message) {
		// Shown under the tag "progressDialog", which dismissProgressDialogFragment looks up to
		// remove it.
		ProgressDialogFragment f = ProgressDialogFragment.newInstance(message);
		f.show(getActivity().getSupportFragmentManager(), "progressDialog");
	}

	private void dismissProgressDialogFragment() {
		// The reply can arrive after the fragment has left its activity, in which case there is no
		// manager to remove the dialog from.
		if (getActivity() == null) {
			return;
		}
		Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("progressDialog");
		if (f != null) {
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state, where a plain commit throws.
			getActivity().getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
	}

	@Override
	public void onRequestSuccess(JsonResponse result) {
		super.onRequestSuccess(result);
		dismissProgressDialogFragment();
		// On success, the fragment tagged "通知" is told to refresh through setFlash(true), then
		// this screen is popped. On failure, the server's message is shown and the form stays as
		// filled.
		if (result.isDone()) {
			toast.show("发送通知成功");
			FragmentManager fm = getActivity().getSupportFragmentManager();
			Fragment fragment = fm.findFragmentByTag("通知");
			if (fragment != null) {
				((SystemNotificationFragment) fragment).setFlash(true);
			}
			getActivity().getSupportFragmentManager().popBackStack();
		} else {
			toast.show(  result.message);
		}
	}

	@Override
	public void onRequestFailure(VolleyError error) {
		dismissProgressDialogFragment();
		// Also hides the base class's loading view when there is one.
		if (mPlaceViewHolder != null) {
			mPlaceViewHolder.setLoadingViewVisibility(false);
		}
		// The error's class picks the message; any other VolleyError gets the generic one.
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
	/**
	 * The ordinal is sent as Type and must keep the order of sendtypeStrings and of the cases in
	 * the send-type dialog.
	 */
	private enum SENDNOFITYPE {
		DEPARTMENT, DUTY, CHATGROUPS
	}
	
	
}
