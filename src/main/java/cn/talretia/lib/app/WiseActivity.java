package cn.talretia.lib.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.talretia.lib.interf.IActivityInit;

/**
 * Base screen. Subclasses call parserIntent, initData and initViews themselves from onCreate,
 * in the order their content needs; the title goes to the support action bar, so
 * setActionBarTitle works before setContentView too.
 */
public class WiseActivity extends AppCompatActivity implements IActivityInit {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void parserIntent() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
	}

	/** Sets the action bar's title, with an up arrow that closes the screen when showBack. */
	public void setActionBarTitle(boolean showBack, String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
			actionBar.setDisplayHomeAsUpEnabled(showBack);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
