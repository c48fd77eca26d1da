package net.obdato.app.extranet.cmls.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on one context; an empty message shows nothing.
 */
public class ToastUtils {

	private Context mContext;

	public ToastUtils(Context context) {
		mContext = context;
	}

	public void show(String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
	}
}
