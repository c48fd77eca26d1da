// Stand-in for the Hyphenate chat SDK's chat manager (not served): there are no conversations to load.
package com.hyphenate.chat;

public class EMChatManager {

	public void loadAllConversations() {
	}
}
