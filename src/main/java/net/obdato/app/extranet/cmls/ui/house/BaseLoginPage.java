package net.obdato.app.extranet.cmls.ui.house;

import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * A page of the login pager: a fragment which reports its errors.
 */
public abstract class BaseLoginPage extends Fragment {

	protected void initView(View view) {
	}

	public void onError(Exception e) {
		e.printStackTrace();
		if (getActivity() != null) {
			MobclickAgent.reportError(getActivity(), e);
		}
	}
}
