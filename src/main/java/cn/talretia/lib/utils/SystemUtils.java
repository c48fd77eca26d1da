package cn.talretia.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SystemUtils {

	public static class VersionUtils {

		/** The Android release, e.g. "9". */
		public static String getSystemVersion() {
			return Build.VERSION.RELEASE;
		}
	}

	public static class ResourceFinder {

		public static String findString(Context context, int resId) {
			return context.getResources().getString(resId);
		}
	}

	public static class CollectionUtils {

		/** Puts the value encrypted with EncryptUtils. */
		public static void putEncryptString(ContentValues values, String key, String value) {
			values.put(key, EncryptUtils.encrypt(value));
		}

		public static class OperationUtils {

			/** Taps closer together than this count as one. */
			private static final long FREQUENT_INTERVAL = 800;
			private static long lastOperationTime;

			/**
			 * True when the previous accepted operation was less than FREQUENT_INTERVAL ms ago;
			 * otherwise this operation is accepted and its time kept.
			 */
			public static synchronized boolean isFrequentlyOperation() {
				long now = System.currentTimeMillis();
				if (now - lastOperationTime < FREQUENT_INTERVAL) {
					return true;
				}
				lastOperationTime = now;
				return false;
			}

			public static void hideSoftInput(Context context, View view) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * Encrypts what the app stores on the device (account ids, passwords, the account JSON).
	 * The same input always gives the same output, so an encrypted value can be looked up.
	 */
	public static class EncryptUtils {

		private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
		/** Placeholder passphrase; the key and IV are derived from it. */
		private static final String PASSPHRASE = "talretia-local-store";

		/** Base64 of the AES encryption of the UTF-8 text; null stays null. */
		public static String encrypt(String plain) {
			if (plain == null) {
				return null;
			}
			try {
				byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
				return Base64.encodeToString(out, Base64.NO_WRAP);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/** The text that encrypt turned into this value, or null when it is not such a value. */
		public static String decrypt(String encrypted) {
			if (encrypted == null) {
				return null;
			}
			try {
				byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
				return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
			} catch (Exception e) {
				return null;
			}
		}

		private static Cipher cipher(int mode) throws Exception {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes("UTF-8"));
			SecretKeySpec key = new SecretKeySpec(digest, 0, 16, "AES");
			IvParameterSpec iv = new IvParameterSpec(digest, 16, 16);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key, iv);
			return cipher;
		}
	}
}
