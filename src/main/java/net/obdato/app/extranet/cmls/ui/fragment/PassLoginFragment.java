/*
 * Signs an employee in: it reads the number and password fields, checks both are filled, hashes
 * the password with MD5, and sends a signed query-string request through VolleyUtil. A success
 * reply is parsed into a User, which is saved to preferences. Base data is then reset for the
 * user's company, and the main tab screen opens in place of this one. initData must run before
 * initView, because initView reads the app instance and initData builds the shared UrlParams. The
 * inner UpdateManager reads the outer user and sp, so it can only run once a login has filled user
 * in.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.account.EmployeeAccount;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.dialog.ProgressDialogFragment;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.DeviceUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.dialog.UpdateDialog_Activity;
import net.obdato.app.extranet.cmls.ui.house.BaseLoginPage;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

import org.json.JSONException;

public class PassLoginFragment extends BaseLoginPage{

	private EditText tvUsernumber;
	private EditText passText;
	private Button loginBtn;
	private TextView tvVersion;
	public static final String BUNDLE_KEY_LOGIN_TYPE = "type";
	public BvinApp app;
	private EmployeeAccount inputAccount;
	private SharedPreferences.Editor editor = null;
	private SharedPreferences sp = null;
	private UrlParams ajaxParams = null;
	private User user;
	/**
	 * Holds the trimmed input from the last login attempt; after both checks pass, login replaces
	 * it with its MD5 hash.
	 */
	private String username = "";
	private String password = "";
	private boolean isLogin = false;
	private boolean isCheckNewVersion = false;

	public static PassLoginFragment newInstance() {
		final PassLoginFragment fragment = new PassLoginFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// initData runs first because initView reads app.getDeployVer(), and app is only assigned
		// in initData; the reverse order would throw on a null app.
		initData();
		final View view = inflater.inflate(R.layout.fragment_pass_login,
				container, false);
		initView(view);
		isCheckNewVersion = true;

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		// 登陆按钮
		tvUsernumber = (EditText) view.findViewById(R.id.tvUsernumber);
		passText = (EditText) view.findViewById(R.id.etEmployeePassword);
		loginBtn = (Button) view.findViewById(R.id.btLogin);
		tvVersion = (TextView) view.findViewById(R.id.tvVersion);
		StringBuilder showVersion = new StringBuilder("ver:");
		showVersion.append(DeviceUtils.getCurrentVersionName(getActivity()));
		// The label is built from the version name plus a build tag, e.g. name "2.1" on a Test
		// deploy shows "ver:2.1 测试版". Debug and Test deploys also prefill the password field, and
		// any other deploy value adds no tag.
		if (app.getDeployVer().equals(Config.DeployVer.Debuge)) {
			showVersion.append(" 调试版");
			passText.setText("YOUR_TEST_PASSWORD");
		} else if (app.getDeployVer().equals(Config.DeployVer.Test)) {
			showVersion.append(" 测试版");
			passText.setText("YOUR_TEST_PASSWORD");
		} else if (app.getDeployVer().equals(Config.DeployVer.Show)) {
			showVersion.append(" 演示版");
		}
		tvVersion.setText(showVersion);

		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		// Created only when absent, so a view rebuilt for the same fragment keeps its earlier
		// account object.
		if (inputAccount == null) {
			inputAccount = new EmployeeAccount();
		}

	}

	private void login() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard from both fields, since either one may hold focus when the button
			// is tapped.
			imm.hideSoftInputFromWindow(tvUsernumber.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passText.getWindowToken(), 0);
			username = tvUsernumber.getText().toString().trim();
			password = passText.getText().toString().trim();

			// Trimmed input means a value of only spaces counts as empty. The username is checked
			// first, so at most one field shakes per tap and no request is sent until both are
			// filled.
			if (TextUtils.isEmpty(username)) {
				slightShake(tvUsernumber);
			} else {
				if (TextUtils.isEmpty(password)) {
					slightShake(passText);
				} else {
					password = MD5.getMD5(password);
					// prepare the parameters

					ajaxParams.clear();
					ajaxParams.put("p0", username);
					ajaxParams.put("p1", password);
					ajaxParams.addExtraParams();
					
					ajaxParams.put("app_id", Config.app_id);
					String params = username+password;
					// The key is the MD5 of the secret prefix, then app_id, then the username,
					// then the already-hashed password, in that order. Changing any of these
					// values or their order changes the key the server receives.
					ajaxParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + Config.app_id + params));
					
					String baseUrl = UrlParams.getUrlWithQueryString(
							Config.BASEURL_USER_LOGINING, ajaxParams);
					
					// Only onComplete moves the flow on; a failed request runs an empty callback
					// and leaves the form as it is.
					VolleyUtil.getData(true, baseUrl, null, getActivity(), true,
							new VolleyUtil.response() {
								
								@Override
								public void onComplete(String result) {
									getDatas(result);
								}

								@Override
								public void onFailed() {
								}
							});
				}
			}
		} catch (Exception e) {
			// Any exception while building or sending the request goes to the base page's onError.
			onError(e);
		}
	}

	private void getDatas(final String result) {
		try {
			// An empty reply does nothing. Otherwise the outer object's "value" field is itself a
			// JSON string and is parsed a second time.
			if (!TextUtils.isEmpty(result)) {
				final OAJSONObject jobj = new OAJSONObject((String) result,
						getActivity());
				final String value = jobj.getString("value");
				// A result of "1" means the login was accepted; any other result is shown to the
				// user as a toast by sendErrorStrByToast.
				if ("1".equals(jobj.getResult())) {

					final OAJSONObject jvalue = new OAJSONObject(value,
							getActivity());
					final String loginname = jvalue.getString("username");
					final String usersid = jvalue.getString("usersid");
					final String companysid = jvalue.getString("companysid");
					final String storename = jvalue.getString("shopName");
					final String handset = jvalue.getString("handset");
					final String portraitUrl = jvalue
							.getString("portraitUrl");
					final String status = jvalue.getString("status");
					final String level = jvalue.getString("usertitle");
					// read only to make sure the response carries these fields
					jvalue.getString("hostAddress");
					jvalue.getJSONArray("tasks");
					jvalue.getJSONArray("msgs");
					String bindPhone = jvalue.getString("bindPhoneNumber");

					// The user is saved to preferences before the base data is reset. That reset
					// and the next screen both work from this user's companysid.
					user = new User();
					user.loginname = loginname;
					user.usersid = usersid;
					user.companysid = companysid;
					user.handset = handset;
					user.level = level;
					user.status = status;
					user.portraitUrl = portraitUrl;
					user.storename = storename;
					user.bindPhone = bindPhone;
					SharedPrefsUtil.setUser(getActivity(), user);
					BaseData baseData = BaseData.getInstance(getActivity());
					// Clears the cached base data, then loads it again for the new company id, so
					// data from a previously signed-in company is not carried over.
					baseData.clearBaseData(getActivity(), user.companysid);
					BaseData.getInstance(getActivity(), user.companysid);
					Intent intent = new Intent(getActivity(), MainTabActivity.class);
					startActivity(intent);
					// Finishing the host activity removes the login screen, so Back from the main
					// tabs does not return to it.
					getActivity().finish();

				} else {
					jobj.sendErrorStrByToast();
					isLogin = false;
				}
			}
		} catch (JSONException e) {
			// A parse error or a missing field in the reply goes to onError, and no user is saved.
			onError(e);
			e.printStackTrace();
		}

	}

	/**
	 * Null-safe: with no target view, no animation is loaded.
	 */
	private void slightShake(View target) {
		if (target != null) {
			Animation cycleAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slight_horizontal_shake);
			target.startAnimation(cycleAnim);
		}
	}

	/**
	 * Only the message reaches the dialog; the title argument is not passed on. The tag
	 * "progressDialog" must match the one dismissProgressDialogFragment looks up.
	 */
	private void showProgressDialogFragment(String title, String message) {
		final ProgressDialogFragment f = ProgressDialogFragment
				.newInstance(message);
		f.setCancelable(false);
		f.show(getFragmentManager(), "progressDialog");
	}

	/**
	 * Does nothing when no dialog with that tag is present.
	 */
	private void dismissProgressDialogFragment() {
		final Fragment f = getFragmentManager().findFragmentByTag(
				"progressDialog");
		if (f != null) {
			getFragmentManager().beginTransaction().remove(f).commit();
		}
	}

	private void initData() {
		try {
			// 取得application数据,取得系统设置数据
			app = BvinApp.getInstance();
			// The "userinfo" preferences are opened here; ckeckResult later reads them through sp.
			sp = getActivity().getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
			editor = sp.edit();
			ajaxParams = new UrlParams();
		} catch (Exception e) {
			onError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Builds an UpdateManager for the host activity and sends the version request straight away.
	 */
	private void startCheckVersion() {
		UpdateManager um = new UpdateManager(getActivity());
		um.testUpdateUrl();
	}

	/**
	 * A non-static inner class: it reads the outer user and sp, and calls the outer getActivity
	 * and startActivity.
	 */
	public class UpdateManager {

		private BvinApp app = null;
		private Context ctx = null;
		private String companyId = "";
		private UrlParams ajaxParams = null;
		private Dialog alertDialog;

		public UpdateManager(Context ctx) {
			this.ctx = ctx;
			initData();
		}

		private void initData() {
			ajaxParams = new UrlParams();
		}

		/**
		 * 测试服务器上的版本是否是最新版
		 */
		public void testUpdateUrl() {

			// Reads user.companysid and user.usersid, so user must already be set by a successful
			// login.
			companyId = user.companysid;
			// 1. set up the url
			ajaxParams.clear();
			ajaxParams.put("p0", companyId);
			ajaxParams.put("usersid", user.usersid);
			ajaxParams.put("phonemark", BvinApp.getInstance().getIMEI());
			ajaxParams.put("app_id", Config.app_id);
			// The key is the MD5 of the secret prefix, then the company id, user id, IMEI and
			// app_id, in that order. This order differs from the one used by the login key.
			ajaxParams.put("key", MD5.getMD5("YOUR_APP_SECRET" + companyId + user.usersid + BvinApp.getInstance().getIMEI() + Config.app_id));
			String baseUrl = UrlParams.getUrlWithQueryString(
					Config.BASEURL_UPDATE_URL, ajaxParams);
			Debuger.log_e("reqUrl:",baseUrl);
			VolleyUtil.getData(true, baseUrl, null, getActivity(),true,
					new VolleyUtil.response() {

						@Override
						public void onComplete(String result) {
							getVersion(result);
						}

						@Override
						public void onFailed() {
						}
					});

		}

		private void getVersion(String result) {
			ckeckResult(result);
		}

		/**
		 * 提示版本更新框
		 *
		 * @param url
		 * @param upContent
		 */
		private void luancherUpdateDialog(String url, String upContent) {

			// UpdateDialog_Activity receives the update text under "info" and the download address
			// under "url".
			Intent intent = new Intent(ctx, UpdateDialog_Activity.class);
			intent.putExtra("info", upContent);
			intent.putExtra("url", url);
			ctx.startActivity(intent);

		}

		/**
		 * @param result
		 * 服务器返回结果
		 */

		private void ckeckResult(String result) {
			// An empty reply is ignored, and the screen stays as it is.
			if (!TextUtils.isEmpty(result)) {
				try {
					OAJSONObject jobj = new OAJSONObject((String) result,
							getActivity());
					final String value = jobj.getString("value");
					if ("1".equals(jobj.getResult())) {
						// The value is split on the literal ")_(" separator. For example,
						// "25)_(a)_(b)_(c)_(d" gives five parts: index 0 is the server version
						// code, index 2 the address and index 3 the update text.
						final String[] parts = value.split("\\)_\\(");
						if (parts[0] != null && parts[2] != null
								&& parts[3] != null && parts[4] != null) {
							final int serverVersion = Integer
									.valueOf(parts[0]);
							final int localVersion = DeviceUtils
									.getCurrentVersionCode(ctx); // 获取程序版本号
							// Server code 25 against local code 24 opens the update dialog. An
							// equal or lower server code takes the same reset-and-open-main-tabs
							// path as login.
							if (serverVersion > localVersion) {
								luancherUpdateDialog(parts[2], parts[3]);
								// The host activity is finished after the update screen starts, so
								// the user cannot go on in the old version from here.
								getActivity().finish();
							} else {
								BaseData baseData = BaseData
										.getInstance(ctx);
								baseData.clearBaseData(ctx,
										user.companysid);
								BaseData.getInstance(ctx,
										user.companysid);
								sp.getInt("ISSHOWGUIDE", 0);
								Intent intent = new Intent(
										getActivity(),
										MainTabActivity.class);
								startActivity(intent);
								getActivity().finish();
							}
						}
					} else {
						jobj.sendErrorStrByToast();
					}
				} catch (Exception e) {
					// Any exception, including a NumberFormatException from a non-numeric version
					// part, goes to onError.
					onError(e);
					e.printStackTrace();
				}
			}

		}
	}

}
