/*
 * Keeps one Toast with a custom centred layout for the whole process and reuses it for every
 * message. newBuild must be called before any show, because the show methods write into the static
 * TextView and Toast that it creates. Each show replaces the text and duration and shows the same
 * Toast again.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.obdato.app.extranet.cmls.R;

public class ToastMgr {
	static ToastMgr mToastMgr;
	static Toast mToast;
	static TextView mTextView;
	static View toastView;

	private ToastMgr() {

	}

	/**
	 * Only the first call's application context inflates the view and builds the Toast; later
	 * contexts are ignored.
	 */
	public static ToastMgr newBuild(Context context) {
		if (mToastMgr == null) {
			mToastMgr = new ToastMgr();
			context = context.getApplicationContext();
			toastView = (LayoutInflater.from(context)).inflate(
					R.layout.toast, null);
			mTextView = (TextView) toastView.findViewById(R.id.tv_toast);
			mToast = new Toast(context);
			mToast.setView(toastView);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		return mToastMgr;
	}

	public void show(CharSequence text) {

		// Null or empty text is ignored, so the previous message stays in the view and nothing is
		// shown.
		if (!TextUtils.isEmpty(text)) {
			mTextView.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		}

	}

	public void show(int resId) {

		// A resource id of 0 is treated as no message and shows nothing.
		if (resId != 0) {
			mTextView.setText(resId);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		}

	}

	/**
	 * duration is passed straight to setDuration, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public void show(CharSequence text, int duration) {

		if (!TextUtils.isEmpty(text)) {
			mTextView.setText(text);
			mToast.setDuration(duration);
			mToast.show();
		}

	}

	public void show(int resId, int duration) {

		if (resId != 0) {
			mTextView.setText(resId);
			mToast.setDuration(duration);
			mToast.show();
		}

	}

}
