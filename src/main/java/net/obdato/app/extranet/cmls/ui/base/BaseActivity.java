/*
 * Base screen that keeps the display in portrait, loads the saved user and a fresh parameter
 * holder, finds the shared empty and error views plus the action-bar more button, and lays out the
 * custom action bar. Subclasses call initData and initViews to fill these fields, then call
 * startGetData and showErrorUI around each load. setActionBarTitle only changes the more icon once
 * initViews has assigned moreButton. onError logs an exception and reports it to the analytics
 * service.
 */
package net.obdato.app.extranet.cmls.ui.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.DeviceUtils;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.tools.UrlParams;
import net.obdato.app.extranet.cmls.view.P2RListView;

public class BaseActivity extends AppCompatActivity {
    public UrlParams mUrlParams;
    public User user;
    public Context ctx;
    public P2RListView mListView;
    public View mEmptyView,
            mErrorView,
            mErrorTips;
    /**
     * Paging state shared with subclasses: pages are counted from 1, and totalpage stays 0 until a
     * response sets it.
     */
    public int pageIndex = 1;
    public int totalpage = 0;
    public ImageView moreButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces portrait only when the activity currently asks for another orientation, so the
        // request is not repeated.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Empty hook where subclasses read their launch intent.
     */
    protected void parserIntent() {
    }

    /**
     * Must run before any request, because subclasses read user and mUrlParams when they build a
     * query.
     */
    protected void initData() {
        ctx = this;
        user = SharedPrefsUtil.getUser(this);
        mUrlParams = new UrlParams();
    }

    /**
     * Looks views up in the current content view, so it has to run after setContentView. An id
     * that is missing from the layout leaves its field null, and the null checks below allow for
     * that.
     */
    protected void initViews() {
        mEmptyView = findViewById(R.id.empty_frame);
        mErrorView = findViewById(R.id.error_frame);
        mErrorTips = findViewById(R.id.tvErrorTips);
        moreButton = (ImageView) findViewById(R.id.tv_actionbar_more);
    }

    /**
     * Hides the empty, error and tip views before a new load, but only when all three were found.
     */
    protected void startGetData() {
        if (mEmptyView != null &&
                mErrorView != null &&
                mErrorTips != null) {
            mEmptyView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mErrorTips.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error frame and its tip and leaves the empty view alone.
     */
    protected void showErrorUI() {
        if (mErrorView != null &&
                mErrorTips != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shortcut for a back button with no copy action and no right-hand icon.
     */
    public void setActionBarTitle(final String title) {
        setActionBarTitle(true, false, 0, title);

    }

    public void setActionBarTitle(boolean back, final String title) {
        setActionBarTitle(back, false, 0, title);
    }


    public void setActionBarTitle(boolean back, int more, String title) {
        setActionBarTitle(back, false, more, title);
    }

    /**
     * With back set, this shows a back button that finishes the activity and hides the app name
     * and version. Without back it does the reverse. copy is only read when back is set. The more
     * code picks the icon: 1 is more, 2 is add, 3 is search, and any other value hides it. For
     * example, (true, true, 2, "X") gives a back button, a tappable subtitle and the add icon.
     */
    public void setActionBarTitle(boolean back, boolean copy, int more, final String title) {
        TextView mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        // A null or empty title is shown as an empty string.
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        final View homeButton = findViewById(R.id.tv_actionbar_back);
        TextView tvAppName = (TextView) findViewById(R.id.tv_actionbar_app);
        final TextView tvVersion = (TextView) findViewById(R.id.tv_actionbar_version);
        // The version text is set on every call, even when it is then hidden.
        tvVersion.setText(DeviceUtils.getCurrentVersionName(getApplicationContext()));
        TextView mSubTitle = (TextView) findViewById(R.id.tv_actionbar_subtitle);
        if (back) {
            tvAppName.setVisibility(View.GONE);
            tvVersion.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            if (copy) {
                mSubTitle.setVisibility(View.VISIBLE);
                mSubTitle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ClipboardManager cmb = (ClipboardManager) BaseActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the captured title argument, not whatever text the subtitle view
                        // shows.
                        ClipData myClip = ClipData.newPlainText("text", title);
                        cmb.setPrimaryClip(myClip);
                        Toast.makeText(BaseActivity.this, "已复制在剪贴板", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                mSubTitle.setVisibility(View.GONE);

            }
        } else {
            tvAppName.setVisibility(View.VISIBLE);
            tvVersion.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);

        }

        // When initViews has not run yet, or the layout has no such view, the icon step is skipped
        // completely.
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
            if (more == 1) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setImageResource(R.drawable.ic_menu_more);
            } else if (more == 2) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setImageResource(R.drawable.icon_add);
            } else if (more == 3) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setImageResource(R.drawable.ic_menu_search);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Prints the stack trace and sends the exception to Umeng analytics through MobclickAgent.
     */
    public void onError(Exception e) {
        e.printStackTrace();
        MobclickAgent.reportError(this, e);
    }


}
