// Stand-in for the EaseUI demo's chat preferences (not in the tree): keeps the values in memory.
package com.hyphenate.easeui.myapp.utils;

public class PreferenceManager {

	private static final PreferenceManager instance = new PreferenceManager();

	private String currentUserAvatar;

	public static PreferenceManager getInstance() {
		return instance;
	}

	public void setCurrentUserAvatar(String avatar) {
		currentUserAvatar = avatar;
	}
}
