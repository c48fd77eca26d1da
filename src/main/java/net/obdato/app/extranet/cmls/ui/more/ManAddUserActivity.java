/*
 * Searches a remote contacts service for colleagues by name, mobile number or employee number, and
 * lists the matches with the search text highlighted. A popup menu sets the search field in type
 * and starts a query. startGetData builds a signed query string and passes it to VolleyUtil, whose
 * callback hands the response to handlerResult. handlerResult fills mList and refreshes
 * ManMapAdapter. The adapter reads mList and the live search box text on every redraw, so both the
 * list and the highlighting depend on state shared across these methods.
 */
package net.obdato.app.extranet.cmls.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.Matchs;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.SystemUtils;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManAddUserActivity extends BaseActivity
{

	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Rows from the latest search; startGetData empties it and handlerResult appends to it, and
	 * the adapter reads it directly.
	 */
	private List<MadapterView> mList;
	private EditText et_search;
	private ManMapAdapter adapter;
	private TextView tv_manmap_adduser_search;
	private LinearLayout ll_manmap_adduser_search;
	private LinearLayout ll_manmap_adduser;
	/**
	 * Built lazily by initPopuptWindow on the first openmenu call and reused afterwards.
	 */
	PopupWindow mPopupWindow;
	private UrlParams mUrlParams;
	private Context ctx;
	/**
	 * Selected search field: 0 sends p0, 1 sends p1 and 2 sends p2; it also decides which label
	 * the search button shows.
	 */
	private int type;
	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.man_frament_adduser);
		ctx = this;
		// initData must run before initViews, because the list's touch listener and the adapter
		// use the manager and inflater fields it sets.
		initData();
		initViews();
		setActionBarTitle(true, false, 0, "通讯录");
	}

	@Override
	public void parserIntent() {
		super.parserIntent();

	}

	@Override
	public void initData() {
		type = 0;// 0 是姓名 1 是手机 2 员工编号
		mUrlParams = new UrlParams();
		inflater = getLayoutInflater();
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	public void initViews() {
		super.initViews();
		setActionBarTitle(true, "通讯录");
		listView = (ListView) findViewById(R.id.lv_im);
		// Hides the keyboard whenever the list is touched; returning false leaves the touch to the
		// list, so scrolling and clicks still work.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hindkeysboard();
				if (ManAddUserActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (ManAddUserActivity.this.getCurrentFocus() != null)
						manager.hideSoftInputFromWindow(ManAddUserActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		et_search = (EditText) findViewById(R.id.et_search);
		setActionBarTitle(false, "添加新同事");
		ll_manmap_adduser = (LinearLayout) findViewById(R.id.ll_manmap_adduser);
		tv_manmap_adduser_search = (TextView) findViewById(R.id.tv_manmap_adduser_search);
		tv_manmap_adduser_search.setText("姓名");
		tv_manmap_adduser_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGetData();
			}
		});
		ll_manmap_adduser_search = (LinearLayout) findViewById(R.id.ll_manmap_adduser_search);
		ll_manmap_adduser_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openmenu();
			}
		});
		mList = new ArrayList<MadapterView>();
		adapter = new ManMapAdapter();
		listView.setAdapter(adapter);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters inserted, so the label is reset only when text
				// is added, not on pure deletions.
				if (count > 0) {
					switch (type) {
					case 0:
						tv_manmap_adduser_search.setText("姓名");
						break;
					case 1:
						tv_manmap_adduser_search.setText("手机");
						break;
					case 2:
						tv_manmap_adduser_search.setText("员工编号");
						break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs a search on the current box text using the selected type; results arrive asynchronously
	 * in handlerResult.
	 */
	@Override
	protected void startGetData() {
		super.startGetData();
		SystemUtils.hideSoftInput(ctx, et_search);
		// Clearing the params and the list before validating means an empty or rejected query
		// leaves an empty list on screen.
		mUrlParams.clear();
		mList.clear();
		adapter.notifyDataSetChanged();
		String content = et_search.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			if (type == 0) {
				mUrlParams.put("p0", content);
			} else if (type == 1) {
				// Phone and employee-number searches must be all digits; otherwise the method
				// returns without sending a request.
				if (!Matchs.isNumeric(content)) {
					return;
				}
				mUrlParams.put("p1", content);
			} else if (type == 2) {
				if (!Matchs.isNumeric(content)) {
					return;
				}
				mUrlParams.put("p2", content);
			}
			mUrlParams.put("app_id", Keys.app_id);
			mUrlParams.put("phonemark", "android");
			// The key is the MD5 of a fixed prefix followed by the app id and the platform string,
			// so both values must match what is sent as app_id and phonemark.
			String md5param = ("YOUR_APP_SECRET" + Keys.app_id + "android");
			mUrlParams.put("key", MD5.getMD5(md5param));
			String baseUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_IM_SEARCH, mUrlParams);
			Debuger.log_e("reqUrl:", URLs.BASEURL_IM_SEARCH);
			// The failure callback is empty, so on a failed request the list simply stays cleared.
			VolleyUtil.getData(true, baseUrl, null, this, true, new VolleyUtil.response() {
				@Override
				public void onComplete(String result) {
					handlerResult(result);
				}

				@Override
				public void onFailed() {

				}
			});
		}
	}

	/**
	 * Accepts only a result code of "1". It then parses the "value" string as JSON and turns each
	 * element of its "list" array into a MadapterView. Any other code shows the server's error as
	 * a toast, and any parsing exception goes to onError. An empty response is ignored.
	 */
	private void handlerResult(String result) {

		if (!TextUtils.isEmpty(result)) {
			try {
				OAJSONObject jobj = new OAJSONObject(result, ctx);
				String value = jobj.getString("value");
				if ("1".equals(jobj.getResult())) {
					JSONObject va = new JSONObject(value);
					JSONArray jArray = va.getJSONArray("list");
					for (int i = 0; i < jArray.length(); i++) {
						// Each array element is converted back to a string and wrapped in
						// OAJSONObject, so its getString lookups apply to every field.
						String s = jArray.get(i).toString();
						OAJSONObject line = new OAJSONObject(s, ctx);
						MadapterView adapterView = new MadapterView();
						adapterView.id = line.getString("usersid");
						adapterView.name = line.getString("username");
						adapterView.title = line.getString("usertitle");
						adapterView.tel = line.getString("handset");
						adapterView.shopname = line.getString("shopname");
						adapterView.shopareaname = line.getString("shopareaname");
						mList.add(adapterView);
					}
					// The adapter is notified once, after every row has been added.
					adapter.notifyDataSetChanged();
				} else {
					jobj.sendErrorStrByToast();
				}
			} catch (Exception e) {
				onError(e);
			}
		}

	}

	/**
	 * Toggles the search-field menu under the header bar, creating it on first use.
	 */
	private void openmenu() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAsDropDown(ll_manmap_adduser);
			}
		} else {
			initPopuptWindow();
			mPopupWindow.showAsDropDown(ll_manmap_adduser);
		}
	}

	/**
	 * Inflates the three-option menu. Each option sets type, updates the button label, closes the
	 * popup and immediately reruns the search with the new field.
	 */
	private void initPopuptWindow() {
		View layout = getLayoutInflater().inflate(R.layout.activity_adduser_menu, null);
		TextView tv_menu_person = (TextView) layout.findViewById(R.id.tv_menu_person);
		TextView tv_menu_number = (TextView) layout.findViewById(R.id.tv_menu_number);
		TextView tv_menu_phone = (TextView) layout.findViewById(R.id.tv_menu_phone);
		tv_menu_person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 0;
				tv_manmap_adduser_search.setText("姓名");
				mPopupWindow.dismiss();
				startGetData();
			}
		});
		tv_menu_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				tv_manmap_adduser_search.setText("手机");
				mPopupWindow.dismiss();
				startGetData();
			}
		});
		tv_menu_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				tv_manmap_adduser_search.setText("员工编号");
				mPopupWindow.dismiss();
				startGetData();
			}
		});
		mPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Being outside-touchable and focusable, with a background drawable set, lets a tap
		// outside the popup close it.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Empties the search box only; the current results stay in the list until the next search.
	 */
	public void clearInput(View v) {
		et_search.setText("");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Hides the soft keyboard for whichever view has focus, unless the window's soft input mode is
	 * already the hidden state.
	 */
	private void hindkeysboard() {
		if (ManAddUserActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (ManAddUserActivity.this.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(ManAddUserActivity.this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Renders mList rows and recolours the parts of the id, phone and name that match the current
	 * search text.
	 */
	class ManMapAdapter extends BaseAdapter
	{
		private ProgressDialog progressDialog;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, so ids are only stable until the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when there is none to recycle; the holder's views
			// are looked up once and stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.man_map_item_layout_user, null);
				holder.tv_man_item_name = (TextView) convertView.findViewById(R.id.tv_man_item_name);
				holder.tv_man_item_id = (TextView) convertView.findViewById(R.id.tv_man_item_id);
				holder.tv_man_item_tel = (TextView) convertView.findViewById(R.id.tv_man_item_tel);
				holder.tv_man_item_title = (TextView) convertView.findViewById(R.id.tv_man_item_title);
				holder.tv_man_item_shopname = (TextView) convertView.findViewById(R.id.tv_man_item_shopname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MadapterView item = mList.get(position);
			holder.tv_man_item_title.setText(item.title);
			holder.tv_man_item_shopname.setText(item.shopname);
			// The text is read at draw time, so editing the box after a search changes the
			// highlighting without rerunning the query.
			String search = et_search.getText().toString().trim();
			ForegroundColorSpan span = new ForegroundColorSpan(ctx.getResources().getColor(
					android.R.color.holo_green_dark));
			SpannableStringBuilder builder = new SpannableStringBuilder(item.id);
			// For example, id "A1023" with search "102" gives index 1 and a green span from 1 to
			// 4. With an empty search, indexOf returns 0 and the span is empty, so nothing is
			// coloured.
			int index = item.id.indexOf(search);
			if (index != -1) {
				builder.setSpan(span, index, search.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_man_item_id.setText(builder);
			} else {
				holder.tv_man_item_id.setText(item.id);
			}
			// A missing phone arrives either empty or as the literal string "null", and in both
			// cases the number is hidden.
			if (TextUtils.isEmpty(item.tel) || "null".equals(item.tel)) {
				holder.tv_man_item_tel.setVisibility(View.GONE);
			} else {
				holder.tv_man_item_tel.setVisibility(View.VISIBLE);
				SpannableStringBuilder builder2 = new SpannableStringBuilder(item.tel);
				int index1 = item.tel.indexOf(search);
				if (index1 != -1) {
					builder2.setSpan(span, index1, search.length() + index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tv_man_item_tel.setText(builder2);
				} else {
					holder.tv_man_item_tel.setText(item.tel);
				}
			}
			// Tapping the number opens the dialer with it filled in rather than calling it; the
			// listener is replaced on every bind, so recycled rows dial their current item.
			holder.tv_man_item_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + item.tel));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			// Reuses the same span object that may already be set on the id or phone text.
			SpannableStringBuilder builder3 = new SpannableStringBuilder(item.name);
			index = item.name.indexOf(search);
			if (index != -1) {
				builder3.setSpan(span, index, search.length() + index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_man_item_name.setText(builder3);
			} else {
				holder.tv_man_item_name.setText(item.name);
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView tv_man_item_name;
			TextView tv_man_item_id;
			TextView tv_man_item_title;
			TextView tv_man_item_shopname;
			TextView tv_man_item_tel;
		}
	}

	/**
	 * One search result as parsed by handlerResult; address is never filled in by this code.
	 */
	class MadapterView
	{
		String name;
		String id;
		String tel;

		String title;
		String shopname;
		String shopareaname;

		String address;
	}

}
