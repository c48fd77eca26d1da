package cn.talretia.lib.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

	/** The device id; the Android id stands in when the phone permission or id is missing. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (SecurityException e) {
			// no phone permission: the Android id below is used
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
