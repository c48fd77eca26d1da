/*
 * Navigation entry with a label and icon that acts when checked. The default listener first tries
 * to replace the container resId with the fragment through the FragmentManager. Failing that, it
 * starts the intent from the context. The setters only store values that the listener reads later.
 */
package net.obdato.app.extranet.cmls.model;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class NavItem {
	public String text;
	public int icon;
	public Class fragmentClass;
	public Fragment fragment;
	public Intent intent;
	public boolean checked;
	private Context context;
	private FragmentManager fm;
	private int resId;
	/**
	 * Reads the outer fields when fired, so setFragment or setIntent can come after construction.
	 */
	public OnNavItemCheckListener listener = new OnNavItemCheckListener() {
		@Override
		public void onNavItemChecked(NavItem item) {
			// A fragment with a manager wins over an intent; if neither pair is complete, nothing
			// happens.
			if (fragment != null && fm != null) {
				// commit schedules the replacement rather than running it at once.
				fm.beginTransaction()
						.replace(resId, fragment)
						.commit();
			} else if (context != null && intent != null) {
				context.startActivity(intent);
			}
		}
	};

	public NavItem(String text, int icon) {
		this.icon = icon;
		this.text = text;
	}
	
	public Class getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(Class fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	public void setFragment(FragmentManager fm, int resId, Fragment fragment) {
		this.fm = fm;
		this.resId = resId;
		this.fragment = fragment;
	}

	/** With no container given, the fragment replaces the screen's whole content. */
	public void setFragment(FragmentManager fm, Fragment fragment) {
		setFragment(fm, android.R.id.content, fragment);
	}

	public void setFragment(Fragment fragment) {
		// Passes a null manager, so the listener skips the fragment branch and can only use an
		// intent.
		setFragment(null, fragment);
	}

	public void setIntent(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void setOnNavItemCheckListener(OnNavItemCheckListener listener) {
		// Replacing the listener drops the default fragment and intent handling.
		this.listener = listener;
	}

	public interface OnNavItemCheckListener {
		public void onNavItemChecked(NavItem item);
	}

}
