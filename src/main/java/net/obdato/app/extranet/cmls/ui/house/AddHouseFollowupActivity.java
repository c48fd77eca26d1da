/*
 * Adds a follow-up record to a house passed in the "house" intent extra. The user picks a follow
 * type from a two-entry list and writes the content. Save validates both, then sends a signed
 * request using the stored user's company and user ids. When the result is "1", it shows a toast,
 * notifies the "HouseDetailsPageFollowU" listeners and closes the screen.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.dialog.DialogFragment;
import net.obdato.app.extranet.cmls.manager.NotifyListenerMangager;
import net.obdato.app.extranet.cmls.model.HouseList_Item;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONException;

public class AddHouseFollowupActivity extends BaseActivity {

	private EditText Content_follow;
	private TextView choosefromtype;
	private Button btn_save;

	private RelativeLayout layoutHouseNumber;
	private TextView tvHouseNumber;// 房屋编号
	private TextView tvHouseDicName;// 小区

	/**
	 * Labels for the type picker; an entry's index plus one becomes FollowType.
	 */
	private ArrayList<String> customerFollowType;// 存储跟进分类对应的信息

	private String ComId = "";
	/**
	 * Stays null until a type is picked, which getListData treats as not yet chosen.
	 */
	private String FollowType;
	private String houseId = "";
	private String houseType;

	private HouseList_Item house;
	private String companysid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before initData because initData reads house.houseId and house.houseKind, so the
		// "house" extra must be present.
		parserIntent();
		setContentView(R.layout.fragment_addfollowup);
		initData();
		initViews();
	}

	@Override
	public void parserIntent() {
		house = (HouseList_Item) getIntent().getSerializableExtra("house");
	}

	@Override
	public void initData() {
		super.initData();
		customerFollowType = new ArrayList<String>();
		customerFollowType.add("沟通");
		customerFollowType.add("空看");
		mUrlParams = new UrlParams();
		// user and mUrlParams are not declared in this class, so they come from the superclass
		// chain.
		user = SharedPrefsUtil.getUser(getApplicationContext());
		companysid = user.companysid;
		houseId = house.houseId;// 传来的houseID
		// Only the exact kind "21" passes through; any other value, null included, becomes "11".
		houseType = "21".equals(house.houseKind) ? "21" : "11";
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "新增跟进");
		btn_save = (Button) findViewById(R.id.btn_save);// 提交

		layoutHouseNumber = (RelativeLayout) findViewById(R.id.layoutHouseNumber);
		tvHouseNumber = (TextView) findViewById(R.id.tvHouseNubmer);
		tvHouseDicName = (TextView) findViewById(R.id.tvHouseDicName);

		// The house number row is shown only when a house object was passed.
		if (house != null) {
			layoutHouseNumber.setVisibility(View.VISIBLE);
			tvHouseNumber.setText(house.houseId);
			tvHouseDicName.setText(house.conmmunityname);
		}
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getListData();
			}
		});
		Content_follow = (EditText) findViewById(R.id.Content_follow);// 跟进内容
		choosefromtype = (TextView) findViewById(R.id.choosefromtype);// 请选择
		choosefromtype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DialogFragment.Builder(getSupportFragmentManager()).setTitle("请选择跟进分类")
						.setListItemss(customerFollowType, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int position) {
								choosefromtype.setText(customerFollowType.get(position));
								// For example, picking the second entry (index 1) sets FollowType
								// to "2".
								FollowType = "" + (position + 1);
								dialogInterface.dismiss();
							}
						}).show();
			}
		});
	}

	private void getListData() {
		// Content is checked before the type and is not trimmed, so text made only of spaces
		// passes this check.
		if (TextUtils.isEmpty(Content_follow.getText())) {
			SystemUtils.slightShake(ctx, Content_follow);
		} else if (TextUtils.isEmpty(FollowType)) {
			Toast.makeText(ctx, "请选择跟进分类", Toast.LENGTH_SHORT).show();
		} else {
			SystemUtils.hideSoftInput(ctx, Content_follow);
			getDatas();
		}
	}

	/** 发送数据到服务器处理 */
	private void getDatas() {
		try {
			// Cleared before each submit so parameters from an earlier tap do not remain.
			mUrlParams.clear();
			mUrlParams.put("app_id", Keys.app_id);
			mUrlParams.put("p0", companysid);
			mUrlParams.put("p1", houseType + "");
			mUrlParams.put("p2", houseId);
			mUrlParams.put("p3", Content_follow.getText().toString());
			mUrlParams.put("p4", FollowType);
			mUrlParams.put("usersid", user.usersid);
			mUrlParams.put("phonemark", "android");
			// For example, companysid "C1", houseType "11", houseId "H9" and FollowType "2" give
			// "C111H92". The content (p3) and usersid are not part of the signature.
			String params = companysid + houseType + houseId + FollowType;
			mUrlParams.put("key", MD5.getMD5("YOUR_REQUEST_SIGNING_KEY" + Keys.app_id + params + "android"));
			String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_HOUSE_ADD_TRACE, mUrlParams);
			Debuger.log_e("reqUrl:", reqUrl);
			// The analytics event is logged before the request is sent, so it counts attempts
			// whatever the outcome.
			MobclickAgent.onEvent(this, "housemenu_trace");// 房屋-新增跟进
			VolleyUtil.getData(true, reqUrl, null, this, true, new VolleyUtil.response() {
				@Override
				public void onComplete(String data) {
					// An empty response is ignored and the form stays open.
					if (!TextUtils.isEmpty(data)) {
						handlerResult(data);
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

	private void handlerResult(String data) {
		try {
			OAJSONObject jobj = new OAJSONObject(data, this);
			jobj.getString("value");
			if ("1".equals(jobj.getResult())) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				// The listeners are notified before finish, so they hear of the new follow-up
				// while this screen is closing.
				NotifyListenerMangager.getInstance().nofityContext("HouseDetailsPageFollowU");
				finish();
			} else {
				jobj.sendErrorStrByToast();
			}
		} catch (JSONException e) {
			onError(e);
		}
	}
}
