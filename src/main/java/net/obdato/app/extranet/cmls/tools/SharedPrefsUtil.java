/*
 * Persists the logged-in user's fields and other simple values in the private "Setting"
 * preferences file. setUser writes the user and caches it in a static field. getUser returns that
 * cache or reads the stored fields back, and cleanUser wipes the whole file and the cache. The
 * putValue and getValue overloads use the same file, so they share its key space with the user
 * fields.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import net.obdato.app.extranet.cmls.data.User;

public class SharedPrefsUtil {
	public static final String SETTING = "Setting";
	/**
	 * Set by setUser and cleared by cleanUser; while it is null, getUser builds a fresh User from preferences on every
	 * call.
	 */
	private static User user;

	/**
	 * A key missing from the file yields an empty string, so after cleanUser every field comes
	 * back as "" rather than null; the field UUID is read from key "uuid", the same key setUser
	 * writes.
	 */
	public static User getUser(Context context) {
		if (user == null) {
			try {
				User storedUser = new User();
				SharedPreferences localSharedPreferences = context
						.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
				storedUser.loginname = localSharedPreferences.getString("loginname",
						"");
				storedUser.usersid = localSharedPreferences.getString("usersid", "");

				storedUser.companysid = localSharedPreferences.getString(
						"companysid", "");
				storedUser.storename = localSharedPreferences.getString("storename",
						"");
				storedUser.level = localSharedPreferences.getString("level", "");
				storedUser.handset = localSharedPreferences.getString("handset", "");
				storedUser.bindPhone = localSharedPreferences
						.getString("bindPhone", "");
				storedUser.UUID = localSharedPreferences.getString("uuid", "");
				return storedUser;
			} catch (Exception e) {
				// The cache is null in this branch, so a failure here returns null instead of a
				// User.
				return user;
			}
		} else
			return user;

	}

	/**
	 * apply queues the disk write and returns at once, but the cache is set right away, so getUser
	 * sees u before the write finishes. Any exception, such as a null u, is swallowed and leaves
	 * both the file and the cache unchanged.
	 */
	public static void setUser(Context context, User u) {
		try {
			SharedPreferences localSharedPreferences = context
					.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
			android.content.SharedPreferences.Editor editor = localSharedPreferences
					.edit();
			editor.putString("loginname", u.loginname);
			editor.putString("usersid", u.usersid);
			editor.putString("companysid", u.companysid);
			editor.putString("storename", u.storename);
			editor.putString("level", u.level);
			editor.putString("handset", u.handset);
			editor.putString("bindPhone", u.bindPhone);
			editor.putString("uuid", u.UUID);
			editor.apply();
			user = u;
		} catch (Exception e) {
		}
	}

	/**
	 * commit writes synchronously and blocks the calling thread until the write is done, unlike
	 * the apply used in setUser.
	 */
	public static void putValue(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putValue(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putValue(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * getInt throws ClassCastException when the key holds another type; for example getValue(ctx,
	 * "level", 0) fails because setUser stores "level" as a string. defValue is returned only when
	 * the key is absent.
	 */
	public static int getValue(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		int value = sp.getInt(key, defValue);
		return value;
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		boolean value = sp.getBoolean(key, defValue);
		return value;
	}

	public static String getValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		String value = sp.getString(key, defValue);
		return value;
	}

	/**
	 * Removes every key in the file, not just the user fields. The cached user is cleared too, so
	 * getUser reads from the wiped preferences afterwards.
	 */
	public static void cleanUser(Context context) {
		SharedPreferences localSharedPreferences = context
				.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = localSharedPreferences
				.edit();
		editor.clear();
		editor.commit();
		user = null;
	}

}
