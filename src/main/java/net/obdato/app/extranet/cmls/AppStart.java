/*
 * Routes the launch: it reads the stored user from shared preferences and opens either the main
 * tabs or the login screen. It then finishes itself, so Back from the next screen does not return
 * here.
 */
package net.obdato.app.extranet.cmls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.obdato.app.extranet.cmls.data.User;
import net.obdato.app.extranet.cmls.tools.SharedPrefsUtil;
import net.obdato.app.extranet.cmls.ui.activity.MainTabActivity;
import net.obdato.app.extranet.cmls.ui.frame.TabLoginActivity;

/** The launcher: the main tabs when a user is stored, else the login. */
public class AppStart extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = SharedPrefsUtil.getUser(this);
		// A stored user whose usersid is null or empty counts as logged out.
		boolean loggedIn = user != null && !TextUtils.isEmpty(user.usersid);
		startActivity(new Intent(this, loggedIn ? MainTabActivity.class : TabLoginActivity.class));
		finish();
	}
}
