/*
 * Lets the user pick a first-level place and then one of its second-level places, and returns the
 * pick as the activity result. onCreate loads the first level. A first-level click stores that
 * parent and loads its children, and a child click, or a successful empty child list, ends the
 * screen through back. Both lists are filled by fill, which keeps each data list and its adapter
 * in the same order and records in filled whether the last response was usable.
 */
package net.obdato.app.extranet.cmls.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Keys;
import net.obdato.app.extranet.cmls.config.URLs;
import net.obdato.app.extranet.cmls.data.BaseDataBean;
import net.obdato.app.extranet.cmls.tools.MD5;
import net.obdato.app.extranet.cmls.tools.OAJSONObject;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.tools.VolleyUtil;
import net.obdato.app.extranet.cmls.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级菜单: pick a first-level place name, then one of its second-level names. The choice goes back
 * as "parentid", "parentname", "childid", "childname" (the child ones empty when the first level
 * has none under it).
 */
public class Second_LevelMenuActivity extends BaseActivity {
	/**
	 * Sent as "phonemark" and also hashed into "key", so both places use this one value.
	 */
	private static final String PHONEMARK = "android";

	private ListView lvParent, lvChild;
	/**
	 * fill adds to each list and its adapter together, so list index i is row i in the matching
	 * ListView.
	 */
	private List<BaseDataBean> parents = new ArrayList<BaseDataBean>();
	private List<BaseDataBean> children = new ArrayList<BaseDataBean>();
	private ArrayAdapter<String> parentAdapter, childAdapter;
	/**
	 * Set on a first-level click, before the children are requested. back reads it, and back can
	 * only run after such a click.
	 */
	private BaseDataBean parent;
	/**
	 * True only when the last fill got result "1". getChildren uses it to tell an empty answer
	 * from a failed one.
	 */
	private boolean filled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_level_menu);
		initData();
		initViews();
		setActionBarTitle(true, "选择区域");
		startGetData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		lvParent = (ListView) findViewById(R.id.lv_parent);
		lvChild = (ListView) findViewById(R.id.lv_child);
		parentAdapter = new ArrayAdapter<String>(ctx, R.layout.simple_list_item02);
		childAdapter = new ArrayAdapter<String>(ctx, R.layout.simple_list_item02);
		lvParent.setAdapter(parentAdapter);
		lvChild.setAdapter(childAdapter);
		lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Stored before the request, so the callback and a later child click both see this
				// parent.
				parent = parents.get(position);
				getChildren(parent.id);
			}
		});
		lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				back(children.get(position));
			}
		});
	}

	/** 一级地名 */
	@Override
	protected void startGetData() {
		super.startGetData();
		// mUrlParams is shared with the base activity, so it is cleared to drop any earlier
		// parameters.
		mUrlParams.clear();
		mUrlParams.put("app_id", Keys.app_id);
		mUrlParams.put("p0", user.companysid);
		// "1" asks for the first level. getChildren sends a parent id in the same slot.
		mUrlParams.put("p1", "1");
		mUrlParams.put("phonemark", PHONEMARK);
		// The key is the MD5 of a fixed prefix followed by app_id, the phone mark and the user id.
		mUrlParams.put("key", MD5.getMD5("YOUR_API_SECRET" + Keys.app_id + PHONEMARK + user.usersid));
		mUrlParams.put("usersid", user.usersid);
		String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_ThreeLevelLinkage_Frist, mUrlParams);
		VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
			@Override
			public void onComplete(String result) {
				fill(result, parents, parentAdapter);
			}

			@Override
			public void onFailed() {
				showErrorUI();
			}
		});
	}

	/** 二级地名 */
	private void getChildren(String parentId) {
		// A fresh UrlParams, so the first-level parameters in mUrlParams are left untouched.
		UrlParams params = new UrlParams();
		params.put("app_id", Keys.app_id);
		params.put("p0", user.companysid);
		params.put("p1", parentId);
		params.put("phonemark", PHONEMARK);
		params.put("key", MD5.getMD5("YOUR_APP_SECRET" + Keys.app_id + PHONEMARK + user.usersid));
		params.put("usersid", user.usersid);
		String reqUrl = UrlParams.getUrlWithQueryString(URLs.BASEURL_ThreeLevelLinkage_Second_Areas, params);
		VolleyUtil.getData(true, reqUrl, null, ctx, true, new VolleyUtil.response() {
			@Override
			public void onComplete(String result) {
				fill(result, children, childAdapter);
				// A first level with nothing under it is itself the choice.
				if (filled && children.isEmpty()) {
					// back(null) sends empty child extras, so the caller uses the parent alone.
					back(null);
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * Both the list and the adapter are cleared first, so an empty result or a failed parse leaves
	 * the level empty. For example, result "1" with an empty "value" gives an empty list with
	 * filled true.
	 */
	private void fill(String result, List<BaseDataBean> list, ArrayAdapter<String> adapter) {
		filled = false;
		list.clear();
		adapter.clear();
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			OAJSONObject jobj = new OAJSONObject(result, ctx);
			// Any result other than "1" is shown as the server's error toast and leaves filled
			// false.
			if ("1".equals(jobj.getResult())) {
				String value = jobj.getString("value");
				if (!TextUtils.isEmpty(value)) {
					// "value" is itself JSON text whose "list" array holds objects with "id" and
					// "name".
					JSONArray ja = new JSONObject(value).getJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						BaseDataBean bean = new BaseDataBean();
						bean.id = ja.getJSONObject(i).getString("id");
						bean.name = ja.getJSONObject(i).getString("name");
						list.add(bean);
						adapter.add(bean.name);
					}
				}
				// Set even when "value" was empty, so a first level with no children counts as a
				// valid empty answer.
				filled = true;
			} else {
				jobj.sendErrorStrByToast();
			}
		} catch (JSONException e) {
			// Rows added before the failing element stay in the list, and filled stays false.
			onError(e);
		}
		adapter.notifyDataSetChanged();
	}

	private void back(BaseDataBean child) {
		Intent data = new Intent();
		// parent is never null here because every call follows a first-level click.
		data.putExtra("parentid", parent.id);
		data.putExtra("parentname", parent.name);
		data.putExtra("childid", child == null ? "" : child.id);
		data.putExtra("childname", child == null ? "" : child.name);
		// Returns RESULT_OK with all four extras, which DealCustomerAddFragment reads.
		setResult(RESULT_OK, data);
		finish();
	}
}
