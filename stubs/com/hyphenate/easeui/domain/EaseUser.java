// Stand-in for the EaseUI kit's chat user (not served): holds the user name.
package com.hyphenate.easeui.domain;

public class EaseUser {

	private final String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
