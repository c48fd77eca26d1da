/*
 * Second step of sending a text: loads the company's message templates from the server into a list
 * and, on a tap, passes the chosen template and the "number" extra on. Templates with more than
 * three placeholders go to SendMessageStep3Activity, the rest to SendMessagePreviewActivity.
 * onCreate runs parserIntent, initData, initViews and then startGetData. The adapter is built over
 * the same list object that startGetData fills, so notifyDataSetChanged is enough to show the
 * loaded rows.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.model.MessageTemplete;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.adapter.MessageTemplete_Adapter;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONArray;

/**
 * 
 * <p>
 * Title:SendMessageStep2Activity
 * </p>
 * <p>
 * Description: 发送短信：第二步：短信列表显示
 * </p>
 * 
 * 短信列表展示，点击任意一条跳转下一步
 */
public class SendMessageStep2Activity extends BaseActivity{
	private String number = "";
	private List<MessageTemplete> list;
	private ListView lv_message;
	private MessageTemplete_Adapter adapter;
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage2);
		parserIntent();
		initData();
		initViews();
		startGetData();
	}
	
	@Override
	public void parserIntent() {
		super.parserIntent();
		number = getIntent().getStringExtra("number");
	}
	
	@Override
	public void initData() {
		super.initData();
		list = new ArrayList<MessageTemplete>();
		user = SharedPrefsUtil.getUser(this);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "发送短信");
		lv_message = (ListView) findViewById(R.id.lv_message);
		adapter = new MessageTemplete_Adapter(this , list);
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is the position of the tapped row, used directly as an index into list.
				MessageTemplete message = list.get(arg2);
				// 预览页只填 {1}..{3}；占位符更多的模板由用户逐项填写
				Intent i1 = new Intent(SendMessageStep2Activity.this, message.placeholder > 3
						? SendMessageStep3Activity.class : SendMessagePreviewActivity.class);
				// Example: a template with paramcnt 3 opens the preview page, one with paramcnt 4
				// opens SendMessageStep3Activity.
				i1.putExtra("number", number);
				// The template travels as a Serializable extra, and the page opened reads it back
				// with getSerializableExtra.
				i1.putExtra("message", message);
				
				startActivity(i1);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}


	@Override
	protected void startGetData() {
		super.startGetData();
		// The list is emptied before the request so a reload does not repeat rows; the adapter is
		// only told of the change once the response arrives.
		list.clear();
			UrlParams mUrlParams = new UrlParams();
			mUrlParams.put("app_id", Keys.app_id);
			// The company id goes out as p0 here, while the send request on the preview page calls
			// it cid.
			mUrlParams.put("p0", user.companysid);
			mUrlParams.put("usersid", user.usersid);
			mUrlParams.put("phonemark", "android");
			// Same key recipe as the send request on the preview page: MD5 of a fixed prefix, the
			// app id, "android" and the user id.
			mUrlParams.put(
					"key",
					MD5.getMD5("YOUR_PRIVATE_KEY" + Keys.app_id + "android"
							+ user.usersid));

			String baseUrl = UrlParams.getUrlWithQueryString(
					URLs.BASEURL_MESSAGETEMPLETE, mUrlParams);
			
			Debuger.log_e("reqUrl:", baseUrl);
			VolleyUtil.getData(true, baseUrl, null, SendMessageStep2Activity.this, true,
					new VolleyUtil.response() {
						@Override
						public void onComplete(String result) {
							if (!TextUtils.isEmpty(result)) {
								try {
									OAJSONObject jobj = new OAJSONObject(result, SendMessageStep2Activity.this);
									
									// The body's "value" field holds another JSON string, which is
									// parsed for its "list" array only when result is "1".
									String value = jobj.getString("value");
									
									if("1".equals(jobj.getResult()))
									{
										OAJSONObject jobj2 = new OAJSONObject(value,
												SendMessageStep2Activity.this);
										JSONArray jArray = jobj2.getJSONArray("list");
										 
										for (int i = 0; i < jArray.length(); i++) {

											// Each array entry is turned back into text and
											// wrapped again so its fields can be read with
											// getString.
											OAJSONObject line = new OAJSONObject(jArray
													.get(i).toString(), SendMessageStep2Activity.this);

											MessageTemplete item = new MessageTemplete();
											item.templeteId = line.getString("templateid");
											item.title = line.getString("templatetitle");
											item.content = line.getString("templatecontent");
											// paramcnt must be a numeric string; if parseInt
											// throws, onError handles it and the rows added so far
											// stay in list without a notify.
											item.placeholder = Integer.parseInt(line.getString("paramcnt"));//占位符个数，占位符命名排列规则：{1}、{2}、{3}...
											
											list.add(item);
										}
										// A single notify after the loop redraws the whole list at
										// once.
										adapter.notifyDataSetChanged();
									}
									else{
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
