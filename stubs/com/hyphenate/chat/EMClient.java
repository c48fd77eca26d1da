// Stand-in for the Hyphenate chat SDK client (not served): there is no chat server, so login succeeds at once.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

	private static final EMClient instance = new EMClient();

	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatManager chatManager = new EMChatManager();

	public static EMClient getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		callback.onSuccess();
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}
