/*
 * Runs the login screen: it reads the account and password, hashes the password with MD5, and
 * sends a signed login request through VolleyUtil. On a response whose result is "1", getDatas
 * parses the user from the nested "value" JSON. It then stores that user, resets base data for the
 * user's company and sets the chat avatar. Next it starts the asynchronous chat login in loginHX,
 * opens MainTabActivity and finishes. onCreate must call initData before initViews, because
 * initData sets ctx and initViews uses it.
 */
package net.obdato.app.extranet.cmls.ui.frame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.myapp.utils.PreferenceManager;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.DeviceUtils;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONException;

public class TabLoginActivity extends BaseActivity{
	
	/**
	 * Reused for every attempt; login clears it before adding parameters, so values from an
	 * earlier attempt never carry over.
	 */
	private UrlParams mUrlParams = null;
	private EditText tvUsernumber;// 用户账号
	private EditText passText;// 用户密码
	private Button loginBtn;

	private TextView tvVersion;

	/**
	 * Both are opened on the private "userinfo" preferences in initData.
	 */
	private SharedPreferences.Editor editor = null;
	private SharedPreferences sp = null;

	private String userName = "";
	/**
	 * Holds the trimmed input until login replaces it with its MD5 hash, so after a submit it no
	 * longer holds the typed text.
	 */
	private String password = "";

	/**
	 * Assigned only in a successful getDatas; loginHX reads its usersid, so the chat login must
	 * run after this assignment.
	 */
	private User user;


	private boolean isLogin = false;
	private boolean isCheckNewVersion=false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
	}

	@Override
	protected void initData() {
		super.initData();
		ctx = this;
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		mUrlParams = new UrlParams();
		setActionBarTitle(false, "登录");
	}


	@Override
	protected void initViews() {
		super.initViews();
		tvUsernumber = (EditText) findViewById(R.id.tvUsernumber);
		passText = (EditText) findViewById(R.id.etEmployeePassword);
		loginBtn = (Button) findViewById(R.id.btLogin);


		tvVersion = (TextView) findViewById(R.id.tvVersion);
		StringBuilder showVersion = new StringBuilder();
		// The label is "ver:", then the installed version name, then a fixed suffix.
		showVersion.append("ver:").append(DeviceUtils.getCurrentVersionName(ctx)).append(" 调试版");
		passText.setText("1q2w3e4r");
		tvVersion.setText(showVersion);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login();
			}
		});

	}

	private void login() {
		try {
			// The keyboard is hidden for both fields before validation, so it closes even when
			// input is rejected.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tvUsernumber.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passText.getWindowToken(), 0);

			// Both inputs are trimmed, so whitespace-only entries count as empty. The account is
			// checked first, so only the first empty field shakes and no request is sent.
			userName = tvUsernumber.getText().toString().trim();
			password = passText.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				SystemUtils.slightShake(ctx, tvUsernumber);
			} else if (TextUtils.isEmpty(password)) {
				SystemUtils.slightShake(ctx, passText);
			} else {
				password = MD5.getMD5(password);
				mUrlParams.clear();
				mUrlParams.put("p0", userName);
				mUrlParams.put("p1", password);
				// Extra parameters are added after p0 and p1 and before app_id and key.
				mUrlParams.addExtraParams();
				mUrlParams.put("app_id", Keys.app_id);
				String params = userName + password;
				// The signature is the MD5 of a fixed prefix, the app id, the account and the
				// already-hashed password, joined with no separators.
				mUrlParams.put("key", MD5.getMD5("YOUR_REQUEST_SIGNING_KEY" + Keys.app_id + params));
				String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_USER_LOGINING, mUrlParams);

				// The response arrives asynchronously, and only onComplete carries on, passing the
				// raw body to getDatas.
				VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
					@Override
					public void onComplete(String data) {
						getDatas(data);
					}

					@Override
					public void onFailed() {

					}
				});
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	private void getDatas(String data) {
		try {
			// An empty body does nothing, so the screen stays as it is.
			if (!TextUtils.isEmpty(data)) {
				OAJSONObject jobj = new OAJSONObject(data, ctx);
				// "value" is read before the result check; on success it holds a JSON string that
				// is parsed a second time below.
				String value = jobj.getString("value");
				// Any result other than "1" shows the server's error text as a toast and leaves
				// the user on this screen.
				if ("1".equals(jobj.getResult())) {
					OAJSONObject jvalue = new OAJSONObject(value, ctx);
					String loginname = jvalue.getString("username");
					String usersid = jvalue.getString("usersid");
					String companysid = jvalue.getString("companysid");
					String storename = jvalue.getString("shopName");
					String handset = jvalue.getString("handset");
					String portraitUrl = jvalue.getString("portraitUrl");
					String status = jvalue.getString("status");
					String level = jvalue.getString("usertitle");
					jvalue.getString("hostAddress");
					jvalue.getJSONArray("tasks");
					jvalue.getJSONArray("msgs");
					String bindPhone = jvalue.getString("bindPhoneNumber");
					String rolename = jvalue.getString("rolename");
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
					user.rolename = rolename;
					// The three integer flags fall back to 0 when the response lacks them.
					user.showbelong=jvalue.getInt("showbelong",0);
					user.numberchange=jvalue.getInt("numberchange",0);
					user.housebook=jvalue.getInt("housebook",0);
					user.prospectinvitation=jvalue.getBoolean("prospectinvitation");
					// Stored through SharedPrefsUtil, where other screens such as the follow-up
					// form load it with getUser.
					SharedPrefsUtil.setUser(ctx, user);
					BaseData baseData = BaseData.getInstance(ctx);
					// Base data is first cleared for this company id and then requested again with
					// the same id, in that order.
					baseData.clearBaseData(ctx, user.companysid);
					BaseData.getInstance(ctx, user.companysid);
					PreferenceManager.getInstance().setCurrentUserAvatar(user.portraitUrl);
					// The chat login reports back through a callback, so the main screen opens and
					// this activity finishes without waiting for its outcome.
					loginHX();
					Intent intent = new Intent(ctx, MainTabActivity.class);
					startActivity(intent);
					finish();
				} else {
					jobj.sendErrorStrByToast();
					isLogin = false;
				}
			}
		} catch (JSONException e) {
			onError(e);
			e.printStackTrace();
		}
	}
	private void loginHX() {
		// The chat account name is the server's usersid for the logged-in user.
		EMClient.getInstance().login(user.usersid,"123456",new EMCallBack() {//回调
			@Override
			public void onSuccess() {

				// Groups and conversations are loaded on a new thread instead of the callback's
				// thread.
				new Thread(new Runnable() {
					public void run() {
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
						Log.e("menu_more_house_list","登陆聊天服务器成功！");
					}
				}).start();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {

				Log.e("menu_more_house_list","登陆聊天服务器失败！"+message+"....."+code);
				// Code 204 clears Config.isExist; every other error code is only logged.
				if(code==204){
					Config.isExist=false;
				}
			}
		});
	}

	/**
	 * go to mainpage (the SMS login page's way out; it finishes the login screen)
	 */
	public void gotoMainPage() {
		Intent intent = new Intent(this, MainTabActivity.class);
		startActivity(intent);
		finish();
	}
}
