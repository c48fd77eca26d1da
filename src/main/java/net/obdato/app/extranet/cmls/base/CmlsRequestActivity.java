/*
 * Base activity for typed requests that adds error handling on top of RequestActivity. On an
 * exception it sends the user back to AppStart and reports the exception to Umeng analytics; the
 * overridden lifecycle and success methods only forward to the superclass.
 */
package net.obdato.app.extranet.cmls.base;

import android.content.Intent;
import android.os.Bundle;

import cn.talretia.lib.app.RequestActivity;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.AppStart;

//app/扩展类
public class CmlsRequestActivity<T> extends RequestActivity<T> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRequestSuccess(T result) {
		super.onRequestSuccess(result);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onError(Exception e) {
		Intent intent = new Intent(this, AppStart.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing AppStart in the task
		// instead of stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		MobclickAgent.reportError(this, e);
	}

}
