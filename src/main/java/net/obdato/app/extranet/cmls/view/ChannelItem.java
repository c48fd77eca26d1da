package net.obdato.app.extranet.cmls.view;

import android.support.v4.app.Fragment;

/**
 * 频道栏目项: one tab of the main screen, its name, icons and the fragment it hosts.
 */
public class ChannelItem {

	private String name;
	private int icon;
	private int bigIcon;
	private Class<? extends Fragment> fragmentClass;

	public ChannelItem() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setBigIcon(int bigIcon) {
		this.bigIcon = bigIcon;
	}

	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}

	public void setFragmentClass(Class<? extends Fragment> fragmentClass) {
		this.fragmentClass = fragmentClass;
	}
}
