/*
 * Lets the signed-in user change their password. The save button's listener checks the three input
 * fields in a fixed order, and only input that passes every check reaches submit. submit posts the
 * old and new passwords together with a signed key, and handlerResult either closes the screen on
 * success or shows the server's error text. The listener writes oldPaw and firstPaw into fields
 * that submit reads later, so it must run before submit.
 */
package net.obdato.app.extranet.cmls.ui.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONException;

public class ModifyPawActivity extends BaseActivity {

	private LinearLayout llmodifyPassword;
	private EditText etOldPasswordf;
	private EditText etNewPasswordf;
	private EditText etNewPasswords;
	private Button btnSavePaw;

	private String firstPaw, secondPaw;
	private String oldPaw;
	private String EmployeeId;
	private String modifyPaw;

	// 接口变量
	private User user;
	private String userId, password;
	public UrlParams mUrlParams;

	private String opMess;
	private String Memo;
	private int opNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// initData runs before initViews here; it reads only the stored user and touches no view.
		initData();
		initViews();
		parserIntent();
	}

	@Override
	public void initViews() {
		super.initViews();


		setActionBarTitle(true, "修改密码");

		llmodifyPassword = (LinearLayout) findViewById(R.id.llmodifyPassword);
		etOldPasswordf = (EditText) findViewById(R.id.etOldPasswordf);
		etNewPasswordf = (EditText) findViewById(R.id.etNewPasswordf);
		etNewPasswords = (EditText) findViewById(R.id.etNewPasswords);
		btnSavePaw = (Button) findViewById(R.id.modifyPawButton);
		btnSavePaw.setOnClickListener(new MdifyPawClicker());
		Log.d("initViews", "InitViews");
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		Intent intent = getIntent();
		// EmployeeId is set only when the extra is present; otherwise it stays null.
		if (intent.hasExtra("EmployeeId")) {
			EmployeeId = intent.getStringExtra("EmployeeId");
		}
		Log.d("parserIntent", "ParserIntent");
	}

	@Override
	public void initData() {
		super.initData();
		// user.usersid is read with no null check, so a stored user must exist when this screen
		// opens.
		user = SharedPrefsUtil.getUser(this);
		userId = user.usersid;
		mUrlParams = new UrlParams();
		Log.d("initData", "InitData");

	}

	/**
	 * The checks stop at the first failure, so each tap reports only one problem and sends nothing
	 * unless every check passes.
	 */
	class MdifyPawClicker implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			/** 隐藏键盘 **/
			View v = getWindow().peekDecorView();
			if (v != null) {
				// 隐藏软键盘
				SystemUtils.hideSoftInput(ctx, view);
			}
			// Trimming means input made only of spaces counts as empty, and leading or trailing
			// spaces never become part of the password.
			oldPaw = etOldPasswordf.getText().toString().trim();
			firstPaw = etNewPasswordf.getText().toString().trim();
			secondPaw = etNewPasswords.getText().toString().trim();
			if (TextUtils.isEmpty(oldPaw)) {
				SystemUtils.slightShake(ctx, etOldPasswordf);
			} else if (TextUtils.isEmpty(firstPaw)) {
				SystemUtils.slightShake(ctx, etNewPasswordf);
			} else if (TextUtils.isEmpty(secondPaw)) {
				SystemUtils.slightShake(ctx, etNewPasswords);
			} else if (!firstPaw.equals(secondPaw)) {
				Toast.makeText(ModifyPawActivity.this, "两次输入的密码不一致",
						Toast.LENGTH_SHORT).show();
			} else if (firstPaw.length() < 8 || firstPaw.length() > 25) {
				Toast.makeText(ModifyPawActivity.this, "请输入8~20位密码",
						Toast.LENGTH_SHORT).show();
			}
			else if (!isMobileNumber(firstPaw)) {
				Toast.makeText(ModifyPawActivity.this, "密码必须有数字、字母组合",
						Toast.LENGTH_SHORT).show();
			} else {
				submit();
			}

		}
	}
    AlertDialog.Builder builder;

	private void submit() {
		try {
			// password takes the new password from firstPaw; both the request field and the
			// signature below use it.
			password = firstPaw;
			String reqUrl = URLs.MODIFY_PAW;
			Debuger.log_e("reqUrl", reqUrl);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userid", userId);
			hashMap.put("password", password);
			hashMap.put("quondamPassword", oldPaw);
			hashMap.put("app_id", Keys.app_id);
			hashMap.put("phonemark", "android");
			// The key is the MD5 of a fixed prefix followed by app_id, userId and the new
			// password, in that order, so changing any part or the order changes the digest.
			hashMap.put("key", MD5.getMD5("YOUR_MOBILE_KEY" + Keys.app_id + userId + password));
			// An Umeng analytics event named "password" is recorded on every submit attempt,
			// before the request is sent.
			MobclickAgent.onEvent(this, "password");
			// The parameters travel in the map while the URL is used as is; an empty response is
			// skipped, so handlerResult only ever receives non-empty text.
			VolleyUtil.getData(false, reqUrl, hashMap, this, true,
					new VolleyUtil.response() {
						@Override
						public void onComplete(String string) {
							Debuger.log_e("reqUrl:", "-------------" + string);
							if (!TextUtils.isEmpty(string)) {

								handlerResult(string);
							}
						}

						@Override
						public void onFailed() {
						}
					});
		} catch (Exception e) {
			onError(e);
		}
	}

	private void handlerResult(String string) {
		try {
			OAJSONObject jobj = new OAJSONObject(string, this);
			jobj.getString("value");
			// Only a result of exactly "1" counts as success; any other value, including null,
			// goes to the server error toast.
			if ("1".equals(jobj.getResult())) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				jobj.sendErrorStrByToast();
			}
		} catch (JSONException e) {
			onError(e);
		}
	}

	private boolean isMobileNumber(String strNumber) {
		boolean result = false;
		// The whole string must be 8 to 16 ASCII letters and digits, and the two lookaheads reject
		// strings made only of digits or only of letters. For example, "abc12345" passes, while
		// "12345678", "abcdefgh" and "abc_1234" fail; a 20-character password that passed the
		// length check also fails here.
		String regIntnet = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
		Pattern p = Pattern.compile(regIntnet);
		Matcher m = p.matcher(strNumber);
		result = m.matches();
		return result;
	}

}
