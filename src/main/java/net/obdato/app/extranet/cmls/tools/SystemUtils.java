/*
 * UI and process helpers: a shake animation on a view, hiding the soft keyboard, and running an
 * external command.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import net.obdato.app.extranet.cmls.R;

public class SystemUtils {

	/** Shakes a field that must be filled. */
	public static void slightShake(Context ctx, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.slight_horizontal_shake));
	}

	public static void hideSoftInput(Context ctx, View view) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in the window works here, since only its window token is used.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void exec(String[] cmd) {
		try {
			// Blocks the calling thread until the command exits; the command's exit code and
			// output are discarded.
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (Exception e) {
			Debuger.log_e("exec", e.toString());
		}
	}
}
