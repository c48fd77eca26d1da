/*
 * Lets the user pick a residential community by typing its name. Each edit to the auto-complete
 * field starts a background HTTP search, and the JSON reply fills both the suggestion dropdown and
 * a parallel list of community records. Picking a suggestion stores its id, new-community flag and
 * name, while any later typing clears the id again. The save button therefore opens the
 * house-details screen only for a community chosen from the suggestions. The house kind from the
 * launching intent sets the title, is passed on to the details screen, and picks the tab when
 * returning to the main tabs screen.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.data.ResourceData;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.data.newCommunity;
import net.obdato.app.extranet.cmls.model.Houses;
import net.obdato.app.extranet.cmls.tools.AppUtils;
import net.obdato.app.extranet.cmls.tools.BvinHttp;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.utils.SharedPrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommunityChoose_Activity extends CmlsRequestActivity<Houses> {
	
	private ImageView iv;

	private AutoCompleteTextView autoCommunityName;
	private Button btnSave;
	private ProgressBar pbSearchLoading;
	
	private Context ctx;
	
	private User user;
	private BvinApp app;
	private UrlParams ajaxParams = null;
	private String companyId = "";
	/**
	 * Parallel to the names array given to the adapter: dropdown position i maps to lists.get(i),
	 * which onItemClick relies on to read the id, flag and name.
	 */
	private ArrayList<newCommunity> lists = null;
	private ArrayAdapter<String> arrayAdapter = null;
	/**
	 * Most recently started search; every task compares itself to this in onPostExecute, so
	 * replies from older, slower searches are dropped.
	 */
	private httpGetTask currentTask = null;
	private String communityId = "";
	private String isNewCommunity = "";
	private String communityName = "";
	private String houseKind = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building_community_layout);
		initData();
		initViews();
		autoCommunityName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Any edit invalidates an earlier selection. Choosing a suggestion also
					// replaces the text before onItemClick runs, so the id is cleared first and
					// then set again by the click.
					communityId = "";
					if (s.length() <= 0) {
						autoCommunityName.dismissDropDown();

					}
				} catch (Exception ex) {
					onError(ex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				communityId = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String key = s.toString();
					// Text set by picking a suggestion must not start a new search, or the
					// selection would reopen the dropdown with fresh results.
					if (key.length() > 0 && !autoCommunityName.isPerformingCompletion()) {
						startGetData(key);
					} else {
						autoCommunityName.dismissDropDown();
					}
				} catch (Exception ex) {
					onError(ex);
				}

			}
		});
		autoCommunityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a position beyond the records list, which is cleared in
				// onPreExecute while the adapter still holds the previous names.
				if (position < lists.size()) {
					communityId = lists.get(position).id;
					isNewCommunity = lists.get(position).isNewCommunity;
					communityName = lists.get(position).name;
					autoCommunityName.dismissDropDown();
				}
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no community picked, the field shakes instead of moving on, so the details
				// screen always receives a non-empty communityId.
				if (TextUtils.isEmpty(communityId)) {
					slightShake(autoCommunityName);
				} else {
					Intent intent = new Intent(ctx, HouseDetailsRecord_Activity.class);
					intent.putExtra("type", 0);
					intent.putExtra("communityId", communityId);
					intent.putExtra("isNewCommunity", isNewCommunity);
					intent.putExtra("communityName", communityName);
					intent.putExtra("houseKind", houseKind);
					startActivity(intent);
				}
			}
		});

		iv = (ImageView) this.findViewById(R.id.home);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				back();
			}
		});
	}
	
	public void back() {
        Intent intent = new Intent(new Intent(this, MainTabActivity.class));
        // The house kind string is parsed to a number, so "21" becomes 21, and passed as the
        // currentTab extra.
        intent.putExtra("currentTab", Integer.valueOf(houseKind));
        startActivity(intent);
        finish();
    }

	@Override
	public void initData() {
		try {
			ctx = this;
			user = SharedPrefsUtil.getUser(ctx);
			app = BvinApp.getInstance();
			ResourceData.clearData();
			ajaxParams = new UrlParams();
			companyId = user.companysid;
			lists = new ArrayList<newCommunity>();
			houseKind = getIntent().getStringExtra("houseKind");
			// Only kinds "21" and "11" set a title; any other value leaves the default title.
			if(houseKind.equals("21")){
				setActionBarTitle(true, "买卖房源录入");
				getSupportActionBar().setTitle("买卖房源录入");
			} else if(houseKind.equals("11")){
				setActionBarTitle(true, "租赁房源录入");
				getSupportActionBar().setTitle("租赁房源录入");
			}
		} catch (Exception ex) {
			onError(ex);
		}
	}

	@Override
	public void initViews() {
		autoCommunityName = (AutoCompleteTextView) findViewById(R.id.autoCommunityName);
		autoCommunityName.setThreshold(1); //触发下拉窗
		btnSave = (Button) findViewById(R.id.bt_save);
		pbSearchLoading = (ProgressBar) findViewById(R.id.pbSearchLoading);
		pbSearchLoading.setVisibility(View.GONE);
	}
	
	private void startGetData(String key) {
		try {
			if (AppUtils.checkNetWork(ctx)) {
				ajaxParams.put("app_id", Config.app_id);
				ajaxParams.put("p0", companyId);// 公司Id
				ajaxParams.put("p1", key);
	            ajaxParams.put("phonemark", app.getIMEI());
	            /* MD5(key + app_id + phonemark + p0) */
				String sign = MD5.getMD5("YOUR_ACCESS_KEY" + Config.app_id + app.getIMEI() + companyId);
				ajaxParams.put("key", sign);
				String reqUrl = BvinHttp.getUrlWithQueryString(Config.BASEURL_COMMUNITY_BYNAME,
						ajaxParams);
				Debuger.log_e("reqUrl:", reqUrl);
				currentTask = new httpGetTask();
				currentTask.execute(reqUrl);
			} else {
				Toast.makeText(ctx, "网络未连接", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			onError(ex);
		}
	}

	/**
	 * Runs on the main thread so a background task that failed can still hide the progress bar,
	 * since doInBackground cannot touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				pbSearchLoading.setVisibility(View.GONE);
			}
		}
	};

	class httpGetTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String rst = null;
			try {
				rst = AppUtils.getStringFromUrl(params[0]);
			} catch (Exception ex) {
				onError(ex);
				// On failure rst stays null, so onPostExecute skips parsing and only hides the
				// bar.
				handler.sendEmptyMessage(1);
			}
			return rst;
		}

		@Override
		protected void onPostExecute(String rst) {
			super.onPostExecute(rst);
			// Only the most recently started search updates the suggestions.
			if (this != currentTask) {
				return;
			}
			pbSearchLoading.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(rst)) {
				OAJSONObject jobj;
				try {
					jobj = new OAJSONObject(rst, ctx);
					jobj.setResult(jobj.getString("result"));
					jobj.setErrorstr(jobj.getString("errorstr"));
					String value = jobj.getString("value");
					// A result of "1" marks success. The value field is itself a JSON string,
					// parsed a second time to reach the list.
					if ("1".equals(jobj.getResult())) {
						jobj = new OAJSONObject(value, ctx);
						JSONArray rows = jobj.getJSONArray("list");
						int len = rows.length();
						if (len > 0) {
							String[] names = new String[len];
							// The records are rebuilt in the same order as names, keeping the two
							// aligned by index.
							lists.clear();
							for (int i = 0; i < rows.length(); i++) {
								newCommunity temp = new newCommunity();
								JSONObject obj = rows.getJSONObject(i);
								temp.id = obj.getString("id");
								temp.isNewCommunity = obj.getString("isNewCommunity");
								temp.name = obj.getString("name");
								lists.add(temp);
								names[i] = temp.name;
							}
							if (lists != null && lists.size() > 0) {
								arrayAdapter = new ArrayAdapter<String>(ctx, R.layout.listitem, R.id.autocompleteitem_tv,
										names);
								// Avoids showing the dropdown popup for an activity that is
								// already closing.
								if (!isFinishing()) {
									autoCommunityName.setAdapter(arrayAdapter);
									autoCommunityName.showDropDown();
								}
							}
						} else {
							Toast.makeText(ctx, "无数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						jobj.sendErrorStrByToast();
					}
				} catch (JSONException ex) {
					onError(ex);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the old records before each request, so a click during the fetch fails the
			// size check rather than reading stale data.
			if (lists != null) {
				lists.clear();
			}
			if (arrayAdapter != null) {
				arrayAdapter.notifyDataSetChanged();
			}
			pbSearchLoading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same route as the home icon, reopening the main tabs rather than
		// simply popping this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 轻微抖动
	private void slightShake(View view) {
		if (view != null) {
			Animation shake = AnimationUtils.loadAnimation(ctx, R.anim.slight_horizontal_shake);
			view.startAnimation(shake);
		}
	}
}
