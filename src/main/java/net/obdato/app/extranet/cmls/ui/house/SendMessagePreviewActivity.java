/*
 * Last step of sending a text: shows the chosen template filled in with the owner greeting, the
 * agent's store and login name and the agent's handset, then asks the server to send it to the
 * chosen numbers. It reads "number" and the Serializable "message" template from its intent and
 * the User from shared preferences; initViews needs both, so parserIntent and initData must run
 * before it. The send request is a signed GET built with UrlParams and run through VolleyUtil; a
 * success status notifies "HouseDetailsPageFollowU" listeners and closes the page.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.model.MessageTemplete;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

/**
 * 
 * <p>
 * Title:SendMessagePreviewActivity
 * </p>
 * <p>
 * Description: 用戶預覽短信後確認是否發送
 * </p>
 */
public class SendMessagePreviewActivity extends BaseActivity implements View.OnClickListener{
	private Button btnClear;
	private Button btnSend;
	private TextView tv_messagetitle;
	/**
	 * Values put in place of {1}, {2} and {3}, in that order.
	 */
	private String[] contents;
	
	
	/**
	 * Comma-joined numbers chosen in SendMessageActivity and passed on by the template list page.
	 */
	private String number = "";
	MessageTemplete message;
	private User user;
	private Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage_preview);
		parserIntent();
		initData();
		initViews();
	}
	
	@Override
	public void initData() {
		super.initData();
		ctx = this;
		user = SharedPrefsUtil.getUser(ctx);
	}
	
	@Override
	public void parserIntent() {
		super.parserIntent();
		number = getIntent().getStringExtra("number");
		message = (MessageTemplete) getIntent().getSerializableExtra("message");
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "发送短信");
		try {
			btnClear = (Button) findViewById(R.id.btnClear);
			btnClear.setOnClickListener(this);
			
			btnSend = (Button) findViewById(R.id.btnSend);
			btnSend.setOnClickListener(this);
			
			
			tv_messagetitle = ((TextView) findViewById(R.id.tv_messagetitle));
			
			
			contents = new String[3];
			contents[0] = "业主";
			contents[1] = user.storename + " " + user.loginname;
			contents[2] = user.handset;
			
			
			
			String showtitle = message.content;
			
			// String.replace swaps every occurrence, so "Dear {1}, call {3}" becomes "Dear 业主,
			// call " followed by the handset; any {4} or higher stays as literal text.
			showtitle = showtitle.replace("{1}" , contents[0]);
			showtitle = showtitle.replace("{2}" , contents[1]);
			showtitle = showtitle.replace("{3}" , contents[2]);
			tv_messagetitle.setText(showtitle);
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			// The clear button only closes this page and goes back to the template list; nothing
			// is sent.
			finish();
			break;
			
		case R.id.btnSend:
			
			//发送短信
			startGetData();
			break;

		default:
			break;
		}
	}

	
	// 发送短信
	@Override
	protected void startGetData() {
		super.startGetData();

			UrlParams mUrlParams = new UrlParams();
			mUrlParams.put("app_id", Keys.app_id);
			mUrlParams.put("cid", user.companysid);
			mUrlParams.put("televalue", number);
			// The house id is read from a static field of HouseDetailActivity, so it is the id of
			// the detail page last opened.
			mUrlParams.put("housesid", HouseDetailActivity.houseId);
			mUrlParams.put("userid", user.usersid);
			// p1 and p2 carry the agent's login name and handset for the server to fill into the
			// template.
			mUrlParams.put("p1", user.loginname);
			mUrlParams.put("p2", user.handset);
			mUrlParams.put("templateid", message.templeteId);
			
			mUrlParams.addExtraParams();
			
			// The key is the MD5 of a fixed prefix, the app id, "android" and the user id, so it
			// does not change with the numbers or the template.
			mUrlParams.put(
					"key",
					MD5.getMD5("YOUR_PRIVATE_KEY" + Keys.app_id + "android"
							+ user.usersid));

			String baseUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_SENDMESSAGE, mUrlParams);
			
			// The full request URL, key included, is written to the log through Debuger.
			Debuger.log_e("reqUrl:", baseUrl);
			
			// The analytics event is counted on every send attempt, before the result is known.
			MobclickAgent.onEvent(this, "message_send");
			
			VolleyUtil.getData(true, baseUrl, null, SendMessagePreviewActivity.this, true,
					new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							if (!TextUtils.isEmpty(result)) {
								try {
									OAJSONObject jobj = new OAJSONObject(result, ctx);
									
									// The body's "value" field is itself a JSON string and is
									// parsed a second time only when result is "1".
									String value = jobj.getString("value");
									
									if("1".equals(jobj.getResult()))
									{
										OAJSONObject jvalue = new OAJSONObject(value, ctx);
										String statusCode = jvalue.getString("statusCode");
										
										// "000000" is the only status taken as success; any other
										// code is shown in a toast with statusMsg and the page
										// stays open.
										if("000000".equals(statusCode))
										{
											Toast.makeText(ctx, "发送成功", Toast.LENGTH_SHORT).show();
											
											NotifyListenerMangager.getInstance().nofityContext("HouseDetailsPageFollowU");
											
											finish();
										}
										else
										{
											String statusMsg = jvalue.getString("statusMsg");
											
											Toast.makeText(ctx, "发送失败" + "-" + statusCode + "-" + statusMsg, Toast.LENGTH_SHORT).show();
										}
									}
									else{
										// When result is not "1", the wrapper shows its own error
										// text in a toast.
										jobj.sendErrorStrByToast();
									}
								} catch (Exception e) {
									onError(e);
								}
							}
						}

						@Override
						public void onFailed() {
							
						}
					});

	}

}
