/*
 * Update prompt shown as a title-less activity. It displays the update text from the launch intent
 * and offers to download the new package from the given url. Update starts APKDownloadService with
 * the url and clears Config.ISSHOWNEWVERSION, which onCreate sets to true. Close and cancel send
 * the user to the home screen instead, and the back key is swallowed, so one of these controls
 * must be used.
 */
package net.obdato.app.extranet.cmls.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talretia.lib.interf.IActivityInit;

import net.obdato.app.extranet.cmls.BvinApp;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.config.Config;
import net.obdato.app.extranet.cmls.service.APKDownloadService;
import net.obdato.app.extranet.cmls.tools.UrlParams;

public class UpdateDialog_Activity extends Activity implements IActivityInit,View.OnClickListener{
	private Context ctx = null;
	private UrlParams ajaxParams = null;
	private String info="";
	private String url="";
	private ImageView ivClose=null;
	private TextView tvInfo=null;
	private Button btUpdate=null;
	private Button btCancel=null;
	private BvinApp app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog_layout);
		// parserIntent and initData run before initViews, since initViews writes info into tvInfo
		// and the click handler later uses ctx and url.
		parserIntent();
		initData();
		initViews();
		Config.ISSHOWNEWVERSION=true;
	}

	@Override
	public void parserIntent() {
		Intent intent=getIntent();
		info=intent.getStringExtra("info");
		url=intent.getStringExtra("url");
	}


	@Override
	public void initData() {
		try {
			ctx=this;
			ajaxParams=new UrlParams();
			app=BvinApp.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViews() {
		try {
			ivClose=(ImageView) findViewById(R.id.ivClose);
			tvInfo=(TextView) findViewById(R.id.tvInfo);
			btUpdate=(Button) findViewById(R.id.btUpdate);
			btCancel=(Button)findViewById(R.id.btCancel);
			tvInfo.setText(info);
			ivClose.setOnClickListener(this);
			btUpdate.setOnClickListener(this);
			btCancel.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btUpdate:
			Intent intent=new Intent(ctx, APKDownloadService.class);
			intent.putExtra("url", url);
			ctx.startService(intent);
			// The flag is cleared only on the update path; cancel and close leave it true.
			Config.ISSHOWNEWVERSION=false;
			finish();
			break;
		case R.id.ivClose:
		case R.id.btCancel:
			finish();
			goHome(ctx);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Consuming back means the prompt cannot be dismissed without choosing an action.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * ACTION_MAIN with CATEGORY_HOME opens the device home screen; it does not close the calling
	 * activity.
	 */
	public static void goHome(Context context){  
	    final Intent intent = new Intent();  
	    intent.setAction(Intent.ACTION_MAIN);  
	    intent.addCategory(Intent.CATEGORY_HOME);  
	    context.startActivity(intent);  
	} 
	
}
