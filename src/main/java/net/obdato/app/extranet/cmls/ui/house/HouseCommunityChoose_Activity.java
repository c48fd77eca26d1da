/*
 * Lets the user pick an existing community before entering a sale or rental house listing. Tapping
 * the search icon sends the typed name, with the company id and an MD5 signature, to the community
 * lookup URL on an AsyncTask. The reply fills lists and a parallel name array that feeds the
 * autocomplete dropdown. Picking a dropdown row copies that community's id, new-community flag and
 * name into fields, and any later edit clears the id again. The save button moves on to
 * HouseDetailsRecord_Activity only while an id is held, passing it along with houseKind.
 */
package net.obdato.app.extranet.cmls.ui.house;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.NewCommunity;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源录入 先输入小区名称，获取匹配的所有小区
 *
 */
public class HouseCommunityChoose_Activity extends BaseActivity {
	// 输入小区
	private AutoCompleteTextView autoCommunityName;
	private Button btnSave;
	private String companyId = "";
	private ArrayList<NewCommunity> lists = null;
	
	private ArrayAdapter<String> arrayAdapter = null;
	private ProgressBar pbSearchLoading ;
	private String communityId="";
	private String isNewCommunity="";
	private String communityName="";
	private String houseKind="";
	
	private ImageView iv ;
	private ImageView iv_aera_search;
	
	/**
	 * Built on the UI thread, so handleMessage runs there even when the background task sends to
	 * it; message 1 swaps the spinner back to the search icon after a failed fetch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				pbSearchLoading.setVisibility(View.GONE);
				iv_aera_search.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building_community_layout);
		initData();
		initViews();
		
		// Runs after initViews, so this 30 replaces the threshold of 1 set there; automatic
		// filtering then waits for 30 characters, and the dropdown normally appears through
		// showDropDown after a search.
		autoCommunityName.setThreshold(30);
		autoCommunityName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Any edit, including retyping the chosen name, drops the selected id, so save
					// refuses until a row is picked again.
					communityId="";
					if(s.length()<=0){
						autoCommunityName.dismissDropDown();
					}
				} catch (Exception e) {
					onError(e);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				 communityId = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		autoCommunityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//arg2 选择项位置
				// The dropdown filters its names, so the row is found by the tapped name.
				for (int i = 0; i < lists.size(); i++) {
					// With duplicate names, the first row carrying the tapped name wins.
					if (lists.get(i).name.equals(arg0.getItemAtPosition(arg2))) {
						arg2 = i;
						break;
					}
				}
				// If no name matched, arg2 keeps the adapter position, and this bound check stops
				// an index past lists, for example when lists was emptied by a new search.
				if(arg2<lists.size()){
					//通知选择小区 改变value
					communityId = lists.get(arg2).id;
					isNewCommunity=lists.get(arg2).isNewCommunity;
					communityName = lists.get(arg2).name;
					autoCommunityName.dismissDropDown();
				}
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No picked community: shake the input instead of moving on.
				if(TextUtils.isEmpty(communityId)){
					net.obdato.app.extranet.cmls.tools.SystemUtils.slightShake(ctx,
							autoCommunityName);
				}else{
					Intent intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
					// type 0 is passed together with the picked community and houseKind to the
					// details screen.
					intent.putExtra("type", 0);
					intent.putExtra("communityId",communityId);
					intent.putExtra("isNewCommunity", isNewCommunity);
					intent.putExtra("communityName", communityName);
					intent.putExtra("houseKind", houseKind);
					startActivity(intent);
				}
			}
		});

	}

	public void back() {
		// houseKind must be a numeric string such as "21" or "11"; null or other text makes
		// Integer.valueOf throw before finish runs.
		Config.currentTab = Integer.valueOf(houseKind);
		finish();
	}
	
	@Override
	public void initData() {
		super.initData();
		try {
			ctx = this;
			user = SharedPrefsUtil.getUser(ctx);
			ResourceData.clearData();
			mUrlParams = new UrlParams();
			// A missing user or a missing houseKind extra throws here or at equals, and onError
			// handles it, leaving the title unset.
			companyId = user.companysid;
			lists = new ArrayList<NewCommunity>();
			houseKind = getIntent().getStringExtra("houseKind");
			// "21" titles the screen as a sale entry and "11" as a rental entry; any other value
			// keeps the default title.
			if(houseKind.equals("21")){
				setActionBarTitle(true, "买卖房源录入");
			}else if(houseKind.equals("11")){
				setActionBarTitle(true, "租赁房源录入");
			}
			
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		autoCommunityName = (AutoCompleteTextView) findViewById(R.id.autoCommunityName);
		autoCommunityName.setThreshold(1);
		btnSave = (Button) findViewById(R.id.bt_save);
		pbSearchLoading = (ProgressBar)findViewById(R.id.pbSearchLoading);
		pbSearchLoading.setVisibility(View.GONE);
		iv_aera_search = (ImageView)findViewById(R.id.iv_aera_search);
		iv_aera_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The typed text is trimmed, so blank input starts no request.
				String key = autoCommunityName.getText().toString().trim() ;
				if(!TextUtils.isEmpty(key)){
					startGetData(key);
				}
			}
		});
	
	}

	/** 按名称获取匹配的小区 **/
	private void startGetData(String key) {
		try {
			if (AppUtils.checkNetWork(ctx)) {
				// mUrlParams is reused, so each search puts the same keys again with the new term
				// as p1.
				mUrlParams.put("app_id", Keys.app_id);
				mUrlParams.put("p0", companyId);
				mUrlParams.put("p1", key);
				mUrlParams.put("phonemark", "android");
				// The signature is the MD5 of a fixed prefix followed by app_id, "android" and
				// companyId in that order; the search term is not part of it.
				mUrlParams.put("key",MD5.getMD5("YOUR_SIGN_SECRET" + Keys.app_id + "android" + companyId));
				String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_COMMUNITY_BYNAME, mUrlParams);
				Debuger.log_e("reqUrl:", baseUrl);
				// An AsyncTask instance runs only once, so each search makes a new one.
				new httpGetTask().execute(baseUrl);
			} else {
				Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			bol = true;
		} else {
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	class httpGetTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Emptying lists first means a row tapped from the old dropdown fails the bound check
			// in onItemClick.
			if(lists != null){
				lists.clear();
			}
			if(arrayAdapter != null){
				arrayAdapter.notifyDataSetChanged();
			}
			pbSearchLoading.setVisibility(View.VISIBLE);
			iv_aera_search.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				result = AppUtils.getStringFromUrl(params[0]);
			} catch (Exception e) {
				onError(e);
				// Posts to the UI handler because views cannot be touched from this background
				// thread; result stays null.
				handler.sendEmptyMessage(1);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String t) {
			super.onPostExecute(t);
			pbSearchLoading.setVisibility(View.GONE);
			iv_aera_search.setVisibility(View.VISIBLE);
			// A null or empty body, as after a failed fetch, skips parsing and leaves the dropdown
			// empty.
			if (!TextUtils.isEmpty(t)) {
				try {
					OAJSONObject jobj = new OAJSONObject(t, ctx);
					final String values = jobj.getString("value");
					// Only result "1" counts as success; "value" holds a second JSON document that
					// is parsed again for its "list" array.
					if ("1".equals(jobj.getResult())) {
						OAJSONObject getjson = new OAJSONObject(values, ctx);
						JSONArray jsonArray = getjson.getJSONArray("list");
						int length = jsonArray.length();
						String[] scarray = null;
						
						if (length > 0) {
							scarray = new String[length];
							// Cleared again because an earlier overlapping search could have added
							// rows since onPreExecute.
							lists.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								NewCommunity newCommunity = new NewCommunity();
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								newCommunity.id = jsonObject.getString("id");
								newCommunity.isNewCommunity=jsonObject.getString("isNewCommunity");
								newCommunity.name = jsonObject.getString("name");
								lists.add(newCommunity);
								
								// scarray is filled in the same order as lists.
								// position indexes lists directly.
								scarray[i] = newCommunity.name;
							}
							if(lists!=null&&lists.size()>0){
								arrayAdapter = new ArrayAdapter<String>(ctx, R.layout.listitem,
									R.id.autocompleteitem_tv,scarray);
								// The adapter is attached and shown only while the activity is not
								// closing.
								if (!isFinishing()){
									autoCommunityName.setAdapter(arrayAdapter);
									//手动提示
									autoCommunityName.showDropDown();
								}
								
							}
			
						}else{
							// A successful reply with an empty list only shows the no-match toast;
							// the old adapter stays attached.
							Toast.makeText(ctx, "无匹配数据", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						// Any result other than "1" is reported through OAJSONObject's own error
						// toast.
						jobj.sendErrorStrByToast();
					}
				} catch (JSONException e) {
					onError(e);
				}
			}
		}
	}

}
