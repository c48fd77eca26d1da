package net.obdato.app.extranet.cmls.tools;

import java.security.MessageDigest;

/** Lower-case hex MD5 of a string's UTF-8 bytes: passwords and request keys. */
public class MD5 {

	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
