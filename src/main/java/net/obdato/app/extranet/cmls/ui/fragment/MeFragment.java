/*
 * Shows the logged-in user's personal centre: it reads the saved user from shared preferences,
 * fills a round avatar plus name and store text, and opens one of seven personal screens when a
 * row is tapped. initView drives the whole setup. It calls getAccountInfo first, because every
 * later step reads the user field. It then looks up the views, loads the avatar, sets the text and
 * attaches click listeners. Each tap builds an Intent carrying the employee id, and for five of
 * the seven rows also the company id, both copied from the stored user.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.ui.personal.FeedbackActivity;
import net.obdato.app.extranet.cmls.ui.personal.ModifyPawActivity;
import net.obdato.app.extranet.cmls.ui.personal.MyCenterCheckingActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonDataActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonHidedTelActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonMatchActivity;
import net.obdato.app.extranet.cmls.ui.personal.PersonStoreActivity;
import net.obdato.app.extranet.cmls.utils.ImageManager;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.view.CircleImageView;

public class MeFragment extends NavItemFragment implements View.OnClickListener {
	private CircleImageView ivPersonHeader;
	private LinearLayout llPersonHeader;
	private TextView tvPersonName;
	private TextView tvPersonJob;
	private TextView tvPersonMachineNum;
	private LinearLayout llPersonStore;
	private LinearLayout llPersonJf;
	private LinearLayout llPersonKq;
	private LinearLayout llPersonTj;
	private LinearLayout llHidedTel;
	private LinearLayout llModifyPaw;
	private LinearLayout llFeedback;

	// 用户头像地址
	private String HeaderImageUrl;
	/**
	 * Holds the telephony device id, or null when reading it raised a SecurityException.
	 */
	private String DEVICE_ID;
	/**
	 * Loaded by getAccountInfo on each initView; EmployeeId and ComId below are copied from it and
	 * later sent as intent extras.
	 */
	private User user;

	private String ComId;
	private String EmployeeId;
	private String EmployeeName;
	private String JobName;
	private String CompanyBranchName;
	private String EmployeeNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so no container layout params are applied
		// before the view is returned.
		View view = inflater.inflate(R.layout.activity_person_center, null);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view) {
		// Must run before anything else here, because the company check, the avatar URL and
		// setPersonInfo all dereference user, which stays null until this call.
		this.getAccountInfo();
		llPersonHeader = (LinearLayout) view.findViewById(R.id.llPersonHeader);
		ivPersonHeader = (CircleImageView) view.findViewById(R.id.ivPersonHeader);
		tvPersonName = (TextView) view.findViewById(R.id.tvPersonName);
		tvPersonJob = (TextView) view.findViewById(R.id.tvPersonJob);
		tvPersonMachineNum = (TextView) view.findViewById(R.id.tvPersonMachineNum);
		llPersonStore = (LinearLayout) view.findViewById(R.id.llPersonStore);
		llPersonJf = (LinearLayout) view.findViewById(R.id.llPersonJf);
		llPersonKq = (LinearLayout) view.findViewById(R.id.llPersonkq);
		llPersonTj = (LinearLayout) view.findViewById(R.id.llPersonTj);
		llHidedTel = (LinearLayout) view.findViewById(R.id.llPersonHidedTel);
		// When the stored company id is "7" the hidden-telephone row is removed from the layout;
		// putting the literal first keeps the comparison from throwing on a null id.
		if("7".equals(user.companysid)){
			llHidedTel.setVisibility(View.GONE);
		}
		llModifyPaw = (LinearLayout) view
				.findViewById(R.id.llPersonModifyPaw);
		llFeedback = (LinearLayout) view.findViewById(R.id.llPersonFeedback);

		// The avatar is looked up by user id, so usersid "1024" gives HOST_URL +
		// "picture/1024.jpg".
		HeaderImageUrl = net.obdato.app.extranet.cmls.config.Config.HOST_URL + "picture/" + user.usersid
				+ ".jpg";
		// 加载头像图片
		this.setHeaderImage(HeaderImageUrl, ivPersonHeader);
		this.setPersonInfo();
		this.setAllClickListener();
	}
	// 设置圆形头像
	public void setHeaderImage(String url, CircleImageView image) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.icon_default_header)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_logo)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.icon_logo)
				// 设置图片在下载期间显示的图片
				.cacheOnDisc(true).considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new CircleBitmapDisplayer(90)) // 是否设置为圆角，弧度为多少
				.build();
		ImageManager.displayImage(url, image, options);
	}

	/**
	 * Needs the fragment to be attached, since both lookups go through getActivity(); initView
	 * calls it from onCreateView, where that holds.
	 */
	public void getAccountInfo() {
		// 获取设备的IMEI号和当前用户
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// getDeviceId throws SecurityException when the phone-state permission is not granted,
			// and catching it lets the screen still open.
			DEVICE_ID = tm.getDeviceId();
		} catch (SecurityException e) {
			DEVICE_ID = null;
		}
		// The lines below read fields straight off the returned user, so they assume it is
		// non-null.
		user = SharedPrefsUtil.getUser(getActivity());
		EmployeeId = user.usersid;
		ComId = user.companysid;
	}

	public void setPersonInfo() {
		// Shows the login name followed by the user id in brackets, e.g. "name(1024)".
		tvPersonName.setText(user.loginname + "(" + user.usersid
				+ ")");
		tvPersonMachineNum.setText(user.storename);
	}

	/**
	 * All seven rows share this fragment as their listener, and onClick tells them apart by view
	 * id; the fields must already be set by initView.
	 */
	public void setAllClickListener() {
		llPersonStore.setOnClickListener(this);
		llPersonJf.setOnClickListener(this);
		llPersonKq.setOnClickListener(this);
		llPersonTj.setOnClickListener(this);
		llHidedTel.setOnClickListener(this);
		llModifyPaw.setOnClickListener(this);
		llFeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built for every tap, and only the matching case fills in its extras
		// and target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llPersonStore:
			intent.putExtra("EmployeeId", EmployeeId);
			intent.putExtra("ComId", ComId);
			intent.setClass(getActivity(), PersonStoreActivity.class);
			startActivity(intent);
			break;
		case R.id.llPersonJf:
			intent.putExtra("EmployeeId", EmployeeId);
			intent.putExtra("ComId", ComId);
			intent.setClass(getActivity(), PersonMatchActivity.class);
			startActivity(intent);
			break;
		case R.id.llPersonkq:
			intent.putExtra("EmployeeId", EmployeeId);
			intent.putExtra("ComId", ComId);
			intent.setClass(getActivity(), MyCenterCheckingActivity.class);
			startActivity(intent);
			break;
		// The statistics and password rows pass only EmployeeId; the other five also pass ComId.
		case R.id.llPersonTj:
			intent.putExtra("EmployeeId", EmployeeId);
			intent.setClass(getActivity(), PersonDataActivity.class);
			startActivity(intent);
			break;
		case R.id.llPersonHidedTel:
			intent.putExtra("EmployeeId", EmployeeId);
			intent.putExtra("ComId", ComId);
			intent.setClass(getActivity(), PersonHidedTelActivity.class);
			startActivity(intent);
			break;
		case R.id.llPersonModifyPaw:
			intent.putExtra("EmployeeId", EmployeeId);
			intent.setClass(getActivity(), ModifyPawActivity.class);
			startActivity(intent);
			break;
		case R.id.llPersonFeedback:
			intent.putExtra("ComId", ComId);
			intent.putExtra("EmployeeId", EmployeeId);
			intent.setClass(getActivity(), FeedbackActivity.class);
			startActivity(intent);
			break;

		// Clicks from any view without a matching id start nothing.
		default:
			break;
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears any items already in the menu before the base class adds its own, so entries from
		// another screen do not carry over into this tab.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

}
