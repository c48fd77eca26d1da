/*
 * Lets the user pick a building either from a locally saved search history or from a live server
 * search, and returns the chosen HouseDic to the calling activity as the "building" extra with
 * RESULT_OK. Two lists share one screen: the history list is shown while the search box is blank
 * and the result list while it holds text. Each text edit sends a name query through the base
 * class's request queue, and onRequestSuccess refills the result adapter. Picking a new result
 * appends it to the history, which is serialized with Java object streams, Base64-encoded and kept
 * as one string in a private SharedPreferences file.
 */
package net.obdato.app.extranet.cmls.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.talretia.lib.debug.SimpleLogger;
import cn.talretia.lib.request.BvinRequest;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.base.CmlsRequestActivity;
import net.obdato.app.extranet.cmls.model.HouseDic;
import net.obdato.app.extranet.cmls.request.GsonRequest;
import net.obdato.app.extranet.cmls.request.ReqParams;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;

/***
 * 
 * @Fufure: search building and history for perform select 
 *
 */
public class BuildingSearchActivity extends CmlsRequestActivity<HouseDic>{

    private static final String SAVE_TAG = "history";
    private static final String HISTORY_FILE_NAME =  "search_history";
	/**
	 * Application context, used for the preferences file and both adapters so they do not hold
	 * this activity.
	 */
	private Context context;
	/**
	 * History entries bound to the history list; readFile fills it, and result clicks or the
	 * footer change it.
	 */
	private List<HouseDic> dataList = new ArrayList<HouseDic>();
	/**
	 * Latest server results, bound to the result list and refilled on each successful response.
	 */
	private List<HouseDic> searchList = new ArrayList<HouseDic>();
	private EditText searchTextBox;
	private TextView cancelView;
	private QuickAdapter<HouseDic> adapter;
	private QuickAdapter<HouseDic> resultAdapter;
	private ListView resultListView;
	/**
	 * Sent as the "comid" parameter of every search; taken from the stored user in initData.
	 */
	private String companyId = null;
	/**
	 * Footer row of the history list; clicking it clears the history, and it is hidden whenever
	 * the history is empty.
	 */
	private View footerView;
	private ListView lvListView;
	private SharedPreferences sharedPreferences; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		parserIntent();
		initData();
		// Must be assigned before initViews, because initViews calls readFile, which reads from
		// these preferences.
		sharedPreferences= context.getSharedPreferences(HISTORY_FILE_NAME,Context.MODE_PRIVATE);
		setContentView(R.layout.activity_building_search);
		initViews();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
	}

	@Override
	public void initData() {
		super.initData();
		companyId = SharedPrefsUtil.getUser(this).companysid;
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();
		searchTextBox = (EditText)findViewById(R.id.house_search_textbox);
		cancelView = (TextView)findViewById(R.id.house_cancel_search_btn);
		lvListView = (ListView)findViewById(R.id.house_search_history);
		resultListView = (ListView)findViewById(R.id.house_search_result);
		footerView = getLayoutInflater().inflate(R.layout.house_search_footer, null);
		// Added before setAdapter is called on this list, which older ListView versions require
		// for footers.
		lvListView.addFooterView(footerView);

		List<HouseDic> list = readFile();
		// readFile returns null when nothing readable is stored, so null and empty both hide the
		// footer.
		if(list!=null&&!list.isEmpty()){
		    dataList.addAll(list);
		}else{
			footerView.setVisibility(View.GONE);
		}	
		adapter = new QuickAdapter<HouseDic>(context,R.layout.house_search_item,dataList) {
			@Override
			protected void convert(BaseAdapterHelper helper, HouseDic item) {
				helper.setText(R.id.house_building_name,item.getName());
				helper.setText(R.id.house_building_address,item.getAddress());
				// Each row carries its HouseDic as the view tag, so the click handlers read the
				// item from the row rather than mapping a position.
				helper.getView().setTag(item);
			}
		};
		
		resultAdapter = new QuickAdapter<HouseDic>(context,R.layout.house_search_item,searchList) {
			@Override
			protected void convert(BaseAdapterHelper helper, HouseDic item) {
				helper.setText(R.id.house_building_name,item.getName());
				helper.setText(R.id.house_building_address,item.getAddress());
				helper.getView().setTag(item);
			}
		};
		
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseDic dic = (HouseDic) view.getTag();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("building", dic);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
		lvListView.setAdapter(adapter);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseDic dic = (HouseDic) view.getTag();
				// A result is appended, saved and returned only if the history does not already
				// contain it by equals; otherwise the click has no effect here.
				if(!dataList.contains(dic)){
					dataList.add(dic);
					adapter.replaceAll(dataList);
					adapter.notifyDataSetChanged();
					// The whole history list is rewritten to preferences on each addition, not
					// just the new entry.
					saveFile(dataList);  
					
					Intent returnIntent = new Intent();
					returnIntent.putExtra("building", dic);
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
		});
		searchTextBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty: the history is shown again and no request
				// is sent.
				if(s==null||"".equalsIgnoreCase(s.toString().trim())){
					resultListView.setVisibility(View.GONE);
					lvListView.setVisibility(View.VISIBLE);
					if(dataList!=null&&!dataList.isEmpty()){
					    footerView.setVisibility(View.VISIBLE);
					}
			        return;
				}else{
				    // One request is queued per edit, so typing "abc" sends three queries; their
				    // responses each replace the result list in arrival order.
				    loadData();
				    resultListView.setVisibility(View.VISIBLE);
				    lvListView.setVisibility(View.GONE);
				}
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		footerView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dataList.clear();
				adapter.replaceAll(dataList);
				adapter.notifyDataSetChanged();
				//empty file 
				saveFile(null);  
				footerView.setVisibility(View.GONE);
			}
		});
	}

	private void loadData(){
		// Read again from the box so the query matches the trimmed current text even if called
		// from elsewhere.
		String name = searchTextBox.getEditableText().toString().trim();
		if(!"".equalsIgnoreCase(name)){
			ReqParams rq = new ReqParams();
			rq.put("Method", "GetHouseDic");
			rq.put("comid",companyId);
			rq.put("Name",name); // 查询关键字
			GsonRequest<HouseDic> req = 
					new GsonRequest<HouseDic>(net.obdato.app.extranet.cmls.config.Config.HOST_URL + "PhoneOA/ReqWeb/Houses/House.ashx", rq, HouseDic.class, this, this);
			addRequest(req);
		}
	}

	@Override
	public void onRequestStart(Request<HouseDic> resquest) {
		super.onRequestStart(resquest);
		SimpleLogger.log_e("onRequestStart", ((BvinRequest)resquest).getDebugUrl());
	}

	@Override
	public void onRequestSuccess(HouseDic result) {
		super.onRequestSuccess(result);
		// Results are applied only when the response reports isDone; otherwise the previous
		// results stay on screen.
		if (result.isDone()) {
			searchList.clear();
			searchList.addAll(result.getListData());
			resultAdapter.replaceAll(result.getListData());
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestFailure(VolleyError error) {
		super.onRequestFailure(error);
	}
	
	/**
	 * save user search history with sharepreference file
	 * 
	 * @param data
	 */
	private void saveFile(List<HouseDic> data)  {
		SharedPreferences.Editor editor = sharedPreferences.edit(); 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos;
			oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			// The serialized bytes are Base64-encoded because SharedPreferences stores strings,
			// not raw bytes.
			String strList= new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			editor.putString(SAVE_TAG,strList);	
			// commit writes synchronously, so the history is stored before the result intent
			// finishes the activity.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * read user search history with sharepreference file
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<HouseDic>  readFile(){
		List<HouseDic>  data = null;
		// With no saved history the default string is used; any data that cannot be deserialized
		// ends in the catch below and null is returned.
		String message = sharedPreferences.getString(SAVE_TAG, "");
		byte[] buffer = Base64.decode(message.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bais);
			// The cast is unchecked: whatever list object was serialized is returned as a HouseDic
			// list.
			data = (List<HouseDic>) ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

}
