/*
 * Signs a broker in with a phone number and an SMS code. Typing an 11-character number enables the
 * code button. A tap posts a send request; once the server answers status "1", a 60-second
 * countdown runs on a background thread and relabels the button through a main-thread Handler
 * until the button is usable again. The sendingMsg flag blocks a second send from the moment a tap
 * begins until a failure or the end of the countdown. Logging in posts the phone, the code, device
 * data and push data while a progress dialog is shown; on status "1" it saves the account and asks
 * the host TabLoginActivity to open the main page.
 */
package net.obdato.app.extranet.cmls.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.module.net.volley.RequestManager;
import cn.talretia.lib.utils.DeviceUtils;
import cn.talretia.lib.utils.SystemUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.account.ADBOperator;
import net.obdato.app.extranet.cmls.account.AccountPreferences;
import net.obdato.app.extranet.cmls.account.EmployeeAccount;
import net.obdato.app.extranet.cmls.dialog.ProgressDialogFragment;
import net.obdato.app.extranet.cmls.model.JsonResponse;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.ui.frame.TabLoginActivity;
import net.obdato.app.extranet.cmls.ui.house.BaseLoginPage;
import net.obdato.app.extranet.cmls.utils.StringUtils;

public class MsgLoginFragment extends BaseLoginPage {

	private Button codeBtn, loginBtn;
	private EditText phoneText, msgText;
	/**
	 * True from a code-button tap until the send fails or the countdown ends; while it is true,
	 * taps on the code button do nothing.
	 */
	private boolean sendingMsg;
	/**
	 * Created empty when null before a login request, and replaced by the parsed server reply only
	 * on a status "1" login.
	 */
	private EmployeeAccount inputAccount; // 经纪人账号数据模型类

	public static MsgLoginFragment newInstance() {
		MsgLoginFragment fragment = new MsgLoginFragment();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_msg_login, container, false);
		initView(view); // UI初始化
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		
		// The layout's employee ID and password fields are used here for the phone number and the
		// SMS code.
		phoneText = (EditText) view.findViewById(R.id.etEmployeeID);
		msgText = (EditText) view.findViewById(R.id.etEmployeePassword);
		codeBtn = (Button) view.findViewById(R.id.login_msg_btn);
		loginBtn = (Button) view.findViewById(R.id.btLogin);

		// 获取验证码
		codeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against overlapping sends; sendMsg sets the flag itself before it
				// validates anything.
				if (!sendingMsg)
					sendMsg();
			}
		});

		// 登录
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
 
		});

		phoneText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				// An emptied field disables and greys the code button and stops here.
				if (value == null || "".equalsIgnoreCase(value)) {
					codeBtn.setEnabled(false);
					codeBtn.setTextColor(getResources().getColor(R.color.disable_grey));
					return;
				}
				// Only an exact length of 11 enables the button, so 10 or 12 characters keep it
				// grey; the number's format is checked later in sendMsg.
				if (value.length() == 11) {
					codeBtn.setEnabled(true);
					codeBtn.setTextColor(getResources().getColor(R.color.white));
				} else {
					codeBtn.setEnabled(false);
					codeBtn.setTextColor(getResources().getColor(R.color.disable_grey));
				}
			}
		});

		msgText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Done action on the code field logs in, like the login button;
				// returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					return true;
				}
				return false;

			}
		});
	}

	private void sendMsg() {
		// Set before validation so that a repeat tap is ignored at once; every early exit and
		// failure path below clears it again.
		sendingMsg = true;
		final String phone = phoneText.getText().toString();
		// The watcher only checked the length; a number failing this check gets a toast and a
		// shake, and no request is sent.
		if (!StringUtils.isNumberValid(phone)) {
			sendingMsg = false;
			Toast.makeText(getActivity(), "不是正确的手机号码！", Toast.LENGTH_LONG).show();
			slightShake(phoneText);
			return;
		}
		ReqParams params = new ReqParams();
		params.put("Method", "sendSmsCode");
		params.put("phone", phone);
		params.put("source", "1");
		GsonRequest<JsonResponse> req = new GsonRequest<JsonResponse>(
				net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/sms/sms.ashx", params, JsonResponse.class, new Response.Listener<JsonResponse>() {

					@Override
					public void onResponse(JsonResponse response) {

						if (response != null) {
							// Status "1" means the code was sent, so the countdown starts and
							// keeps sendingMsg true until it ends; any other status shows the
							// server's message and allows another try.
							if (("1").equalsIgnoreCase(response.status)) {
								countDown();
							} else {
								sendingMsg = false;
								Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
							}
						} else {
							sendingMsg = false;
							Toast.makeText(getActivity(), "短信发送失败，请重试!", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server failure restores the button's initial label, colour,
						// size and enabled state, the same as the end of the countdown.
						sendingMsg = false;
						codeBtn.setText(codeBtn.getResources().getString(R.string.get_code));
						codeBtn.setTextColor(codeBtn.getResources().getColor(R.color.white));
						codeBtn.setEnabled(true);
						codeBtn.setClickable(true);
						codeBtn.setTextSize(16);
						// Known Volley error types each get a toast; any other type is only
						// logged.
						if (error instanceof NoConnectionError) {
							Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_LONG).show();
						} else if (error instanceof TimeoutError) {
							Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_LONG).show();
						} else if (error instanceof ParseError) {
							Toast.makeText(getActivity(), "解析异常", Toast.LENGTH_LONG).show();
						} else if (error instanceof ServerError) {
							Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
						} else {
							SimpleLogger.log_e("onErrorResponse", error.getLocalizedMessage());
						}
						
					}
				});
		SimpleLogger.log_i("onRequestStart", req.getDebugUrl());
		RequestManager.addRequest(req, null);

	}

	private void countDown() {
		// The button stays disabled and grey during the countdown, and its label starts at 60.
		codeBtn.setEnabled(false);
		codeBtn.setTextColor(getResources().getColor(R.color.disable_grey));
		codeBtn.setTextSize(14);
		codeBtn.setText("重新获取(60)");
		// Created on the thread that runs the Volley response callback, which is the main thread,
		// so handleMessage can change the button while the counting thread only posts numbers.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message values run from 59 down to 0, one per second; values above 1 are shown,
				// so after 10 seconds the label reads 50. Values 1 and 0 both restore the button
				// and clear sendingMsg, so the button is re-enabled at 59 seconds and restored
				// again at 60.
				if (msg.what > 1) {
					codeBtn.setText("重新获取(" + msg.what + ")");
				} else {
					codeBtn.setText(codeBtn.getResources().getString(R.string.get_code));
					codeBtn.setTextColor(codeBtn.getResources().getColor(R.color.white));
					codeBtn.setEnabled(true);
					codeBtn.setClickable(true);
					codeBtn.setTextSize(16);
					sendingMsg = false;
				}
			}
		};

		new Thread() {
			public void run() {
				// Sleeps first and then sends i-1, so the first update (59) arrives one second
				// after the label was set to 60.
				for (int i = 60; i > 0; i--) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						onError(e);
					}
					handler.sendEmptyMessage(i - 1);
				}
			}
		}.start();
	}

	/**
	 * Plays the slight horizontal shake animation on a view to flag bad input; a null view is
	 * ignored.
	 */
	private void slightShake(View target) {
		if (target != null) {
			Animation cycleAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slight_horizontal_shake);
			target.startAnimation(cycleAnim);
		}
	}

	private void login() {
		// The number is trimmed and checked with StringUtils.isPhone; on failure the phone field
		// is focused and shaken, and no request is made.
		final String phone = phoneText.getText().toString().trim();
		if (!StringUtils.isPhone(phone)) {
			Toast.makeText(getActivity(), "手机号码格式不正确!", Toast.LENGTH_LONG).show();
			phoneText.requestFocus();
			slightShake(phoneText);
			return;
		}

		final String code = msgText.getText().toString().trim();
		// An empty trimmed code stops the login with a toast, focus and a shake.
		if ("".equalsIgnoreCase(code) || "" == null) {
			Toast.makeText(getActivity(), "短信码不能为空!", Toast.LENGTH_LONG).show();
			msgText.requestFocus();
			slightShake(msgText);
			return;
		}

		if (inputAccount == null)
			inputAccount = new EmployeeAccount();

		// 监听将Json字符串转成自定义的Java bean 格式
		Response.Listener<String> sucListener = new Response.Listener<String>() {
			public void onResponse(String json) {
				// Dismissed first, so every reply closes the dialog that was opened after
				// queueing, whether or not it parses.
				dismissProgressDialogFragment();
				Gson gson = new Gson();
				try {
					EmployeeAccount response = gson.fromJson(json, EmployeeAccount.class);

					// Status "0" shows the server's message. Status "1" saves the account to
					// preferences, marks it as the current account, stores it through ADBOperator,
					// then hands off to the host activity. Any other status does nothing beyond
					// closing the dialog.
					if (response.status.equals("0"))
						Toast.makeText(getActivity(), response.message, Toast.LENGTH_LONG).show();
					else if (response.status.equals("1")) {
						inputAccount = response;

						AccountPreferences.saveAccountPreferences(getActivity().getApplicationContext(), inputAccount);
						AccountPreferences.saveCurAccountIDPreferences(getActivity().getApplicationContext(),
								inputAccount);
						ADBOperator.saveLoginAccountInfo(getActivity(), inputAccount);

						 // The host activity must be a TabLoginActivity for this cast;
						 // gotoMainPage moves on from the login screen.
						 TabLoginActivity tabLogin = (TabLoginActivity)
						 getActivity();
						 tabLogin.gotoMainPage();
					}

				} catch (JsonSyntaxException e) {
					// Malformed JSON shows a toast and is passed on to the inherited onError.
					Toast.makeText(getActivity(), "Json解析异常", Toast.LENGTH_LONG).show();
					onError(e);
				}

			}
		};

		// A POST whose form fields come from getParams; the raw string reply is parsed with Gson
		// in the listener above.
		StringRequest req = new StringRequest(Method.POST, net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/sms_login.ashx", sucListener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failure closes the dialog too, and error types map to the same toasts as
						// the send request.
						dismissProgressDialogFragment();
						if (error instanceof NoConnectionError) {
							Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_LONG).show();
						} else if (error instanceof TimeoutError) {
							Toast.makeText(getActivity(), "网络超时", Toast.LENGTH_LONG).show();
						} else if (error instanceof ParseError) {
							Toast.makeText(getActivity(), "解析异常", Toast.LENGTH_LONG).show();
						} else if (error instanceof ServerError) {
							Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
						} else {
							SimpleLogger.log_e("onErrorResponse", error.getLocalizedMessage());
						}

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the POST body, so the push IDs are read from
				// the bind_data preferences at send time; missing keys are sent as empty strings.
				SharedPreferences sp = getActivity().getSharedPreferences("bind_data", Context.MODE_PRIVATE);
				String userId = sp.getString("userId", "");
				String channelId = sp.getString("channelId", "");
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
				params.put("code", code);
				params.put("Imei", DeviceUtils.getIMEI(getActivity().getApplicationContext()));
				// The OS field is the text "Linux" followed by the system version.
				params.put("OS", "Linux" + SystemUtils.VersionUtils.getSystemVersion());
				params.put("PushUserId", userId);
				params.put("PushChannelId", channelId);
				params.put("source", "1");

				// 拼接queryString
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(entry.getKey());
					sb.append('=');
					sb.append(entry.getValue());
					sb.append('&');
				}
				params.put("isFromLogin", "1");
				return params;
			}
		};

		// The dialog is shown after queueing; its tag "progressDialog" is the one
		// dismissProgressDialogFragment looks up.
		RequestManager.addRequest(req, null);
		showProgressDialogFragment(null, "登录中...");

	}

	/** 显示一个进度对话框 */
	private void showProgressDialogFragment(String title, String message) {
		ProgressDialogFragment f = ProgressDialogFragment.newInstance(message);
		// Not cancelable, so it stays on screen until a reply or an error dismisses it.
		f.setCancelable(false);
		 f.show(getActivity().getSupportFragmentManager(), "progressDialog");
	}

	/** 关闭进度对话框 */
	private void dismissProgressDialogFragment() {
		// Returns when the fragment is detached, because the reply can arrive after the user has
		// left the page.
		if (getActivity() == null) {
			return;
		}
		// Finds the dialog by the tag used in showProgressDialogFragment and removes it in a
		// fragment transaction.
		Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("progressDialog");
		if (f != null) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(f).commit();
		}
	}
}
