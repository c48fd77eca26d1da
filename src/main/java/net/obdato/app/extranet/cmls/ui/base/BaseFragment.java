/*
 * Fragment version of the base screen: it holds the paging counters, the saved user and a
 * parameter holder, and it shows or hides the empty and error views found in the fragment's own
 * view tree. It also keeps a title string that callers set and read. It has no orientation or
 * action-bar handling.
 */
package net.obdato.app.extranet.cmls.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.view.P2RListView;

public class BaseFragment extends Fragment {
    public UrlParams mUrlParams;
    public P2RListView mListView;
    public View mEmptyView,
            mErrorView,
            mErrorTips;
    public int pageIndex = 1;
    public int totalpage = 0;
    private String mTitle;

    public void setTitle(String t) {
        mTitle = t;
    }

    public String getTitle() {
        return mTitle;
    }

    protected void parserIntent() {
    }

    public User user;

    protected void initData() {
        // getActivity() must not be null here, so call this only while the fragment is attached.
        user = SharedPrefsUtil.getUser(getActivity());
        mUrlParams = new UrlParams();
    }

    /**
     * Searches the given root view, usually the one that was just inflated, because the fragment
     * has no content view of its own.
     */
    protected void initView(View view) {
        mEmptyView = view.findViewById(R.id.empty_frame);
        mErrorView = view.findViewById(R.id.error_frame);
        mErrorTips = view.findViewById(R.id.tvErrorTips);
    }

    protected void startGetData() {
        if (mEmptyView != null &&
                mErrorView != null &&
                mErrorTips != null) {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mErrorTips.setVisibility(View.GONE);
        }
    }

    protected void showErrorUI() {
        if (mErrorView != null &&
                mErrorTips != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorTips.setVisibility(View.VISIBLE);
        }
    }

    public void onError(Exception e) {
        e.printStackTrace();
        // A late error can arrive after the fragment has been detached; in that case only the
        // stack trace is printed.
        if (getActivity() != null) {
            MobclickAgent.reportError(getActivity(), e);
        }

    }
}
