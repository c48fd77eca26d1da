// Stand-in for xUtils' image loader (not served): the app only constructs it and loads no image through it.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}
