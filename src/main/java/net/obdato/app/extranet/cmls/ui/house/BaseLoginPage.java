package net.obdato.app.extranet.cmls.ui.house;

import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * A page of the login pager: a fragment with a title for its tab, which reports its errors.
 */
public abstract class BaseLoginPage extends Fragment {

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	protected void initView(View view) {
	}

	public void onError(Exception e) {
		e.printStackTrace();
		if (getActivity() != null) {
			MobclickAgent.reportError(getActivity(), e);
		}
	}
}
