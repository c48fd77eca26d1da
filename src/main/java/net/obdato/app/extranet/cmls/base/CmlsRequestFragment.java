/*
 * Fragment counterpart of the request activity base class: onError returns the user to AppStart
 * with clear-top and reports the exception to Umeng analytics.
 */
package net.obdato.app.extranet.cmls.base;

import android.content.Intent;

import cn.talretia.lib.app.RequestFragment;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.AppStart;

//app/扩展类
public class CmlsRequestFragment<T> extends RequestFragment<T> {

	@Override
	public void onRequestSuccess(T result) {
		super.onRequestSuccess(result);
	}
	
	public void onError(Exception e) {
		// getActivity() is null once the fragment is detached, and then the error is neither
		// redirected nor reported.
		if(getActivity()!=null){
			Intent intent = new Intent(getActivity(), AppStart.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			MobclickAgent.reportError(getActivity(), e);
		}
	}
}
