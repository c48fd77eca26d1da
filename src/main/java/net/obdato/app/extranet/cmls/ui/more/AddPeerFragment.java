/*
 * Collects a name, type, phone number and sex for a new peer directory entry, checks them, and
 * sends them as an "AddBackName" request through addRequest; the reply comes back in
 * onRequestSuccess or onRequestFailure. onCreateView inflates the layout and calls initView.
 * initView binds the views, loads the type list from the local database, and wires the save button
 * and a type-picker dialog that records BackNameTypeID. A non-cancelable progress dialog tagged
 * "progressDialog" is shown before the request, and both callbacks remove it by that tag. On
 * success the fragment tagged "同行" is flagged through setFlash(true) and the back stack is popped.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talretia.lib.app.WiseActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestFragment;
import net.obdato.app.extranet.cmls.db.BaseDatabaseManager;
import net.obdato.app.extranet.cmls.db.BasicData;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.dialog.ProgressDialogFragment;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.utils.ToastUtils;

public class AddPeerFragment extends CmlsRequestFragment<JsonResponse> {
	private ToastUtils toast;

	@Override
	public void onRequestSuccess(JsonResponse result) {
		super.onRequestSuccess(result);
		// The dialog is removed before checking isDone, so it goes away whether the server
		// accepted the entry or not.
		dismissProgressDialogFragment();
		if(result.isDone()){
			toast.show("添加同行名录成功");
			// The fragment found under this tag is cast to PeerDirectoryFragment, so whatever is
			// registered with that tag must be that type or the cast throws.
			Fragment f=getActivity().getSupportFragmentManager().findFragmentByTag("同行");
			if(f!=null){
				((PeerDirectoryFragment)f).setFlash(true);
			}
			getActivity().getSupportFragmentManager().popBackStack();
		}else{
			// When isDone is false, the server's own message is shown and the screen stays open,
			// so the user can correct the input and save again.
			toast.show(result.message);
		}

	}

	@Override
	public void onRequestFailure(VolleyError error) {
		dismissProgressDialogFragment();
		// mPlaceViewHolder comes from the base class and may be null, so its loading view is
		// hidden only when it exists.
		if (mPlaceViewHolder != null)
			mPlaceViewHolder.setLoadingViewVisibility(false);
		// Each known Volley error subclass maps to its own toast, and any other VolleyError falls
		// through to the last, generic message.
		if (error instanceof NoConnectionError) {
			toast.show("服务器连接失败");
		} else if (error instanceof TimeoutError) {
			toast.show("网络超时");
		} else if (error instanceof ParseError) {
			toast.show("解析异常");
		} else if (error instanceof ServerError) {
			toast.show("服务器异常");
		} else
			toast.show("未知错误");
	}

	private EditText etPeerName, etPeerTel;
	private TextView tvPeerType;
	private RadioButton radioFemale, radioMale;
	private Button btn_save;
	/**
	 * Sent as the ComId parameter of every request, and not assigned anywhere in this class.
	 */
	private String ComId = "";
	/**
	 * Stays empty until an entry is picked in the type dialog, and AddPeerD will not send a
	 * request while it is empty.
	 */
	private String BackNameTypeID="";
	/**
	 * Set to "0" for female or "1" for male when the request is built; if neither radio is checked
	 * it keeps its previous value, which starts empty.
	 */
	private String Sex = "";
	/**
	 * Loaded once in initView; the dialog's item positions index straight into this list.
	 */
	private ArrayList<BasicData> backnametype_lists;

	@Override
	protected void initView(View contentView) {
		((WiseActivity) getActivity()).setActionBarTitle(true, "新增同行名录");
		super.initView(contentView);
		toast = new ToastUtils(getActivity());
		// Reads the table s_BackNameType from the database file BasicData.db, and the same list
		// feeds both the dialog items and the id lookup.
		backnametype_lists=BaseDatabaseManager.getInstance().getDataArrayList("BasicData.db", "s_BackNameType");
		etPeerName = (EditText) contentView.findViewById(R.id.etPeerName);
		tvPeerType = (TextView) contentView.findViewById(R.id.tvPeerType);
		etPeerTel = (EditText) contentView.findViewById(R.id.etPeerTel);
		radioMale = (RadioButton) contentView.findViewById(R.id.radioMale);
		radioFemale = (RadioButton) contentView.findViewById(R.id.radioFemale);
		btn_save = (Button) contentView.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddPeerD();
			}
		});
		tvPeerType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DialogFragment.Builder(getActivity().getSupportFragmentManager()).setTitle("选择类型").setListItems(backnametype_lists, new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position, so the displayed value and the stored id
						// come from the same BasicData entry.
						tvPeerType.setText(backnametype_lists.get(which).getValue());
						BackNameTypeID=backnametype_lists.get(which).getId();
						dialog.dismiss();
					}
				}).show();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters from XML are not applied.
		View contentView = inflater.inflate(R.layout.fragment_addpeer, null);
		initView(contentView);
		return contentView;

	}

	/**
	 * Checks in a fixed order (name, type, phone), and the first failure shows a toast and sends
	 * nothing. Only zero-length text counts as empty, so whitespace-only input passes.
	 */
	private void AddPeerD() {
		String peername = etPeerName.getText().toString();
		if (TextUtils.isEmpty(peername))
			toast.show("姓名不能为空");
		else if(TextUtils.isEmpty(BackNameTypeID)){
			toast.show("类型不能为空");
		}
		else if (TextUtils
				.isEmpty(etPeerTel.getText().toString()))
			toast.show("电话不能为空");
		else {
			// Shown before the request is queued, so the dialog is already on screen when either
			// callback tries to remove it.
			showProgressDialogFragment("添加同行名录");
			ReqParams params = new ReqParams();
			params.put("Method", "AddBackName");
			params.put("ComId", ComId);
			params.put("BackNameTypeID", BackNameTypeID);
			params.put("Name", etPeerName.getText().toString());
			params.put("Tel", etPeerTel.getText().toString());
			if (radioFemale.isChecked()) {
				Sex = "0";
			} else if (radioMale.isChecked())
				Sex = "1";
			params.put("Sex", Sex);
			GsonRequest<JsonResponse> gsonRequest = new GsonRequest<JsonResponse>(
					net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Utility/Utility.ashx", params,
					JsonResponse.class, this, this);
			addRequest(gsonRequest);
		}
	}

	/**
	 * setCancelable(false) stops back or outside taps from closing the dialog, so it lasts until a
	 * callback removes it by the "progressDialog" tag.
	 */
	private void showProgressDialogFragment(String label) {
		ProgressDialogFragment fragment = ProgressDialogFragment
				.newInstance(label);
		fragment.setCancelable(false);
		fragment.show(getActivity().getSupportFragmentManager(),
				"progressDialog");
	}

	private void dismissProgressDialogFragment() {
		// A callback can arrive after the fragment has detached, when getActivity() returns null,
		// so the removal is skipped then.
		if (getActivity() == null) {
			return;
		}
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentByTag("progressDialog");
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(fragment).commit();
		}
	}
}
