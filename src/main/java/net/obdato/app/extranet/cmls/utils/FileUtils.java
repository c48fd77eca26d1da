package net.obdato.app.extranet.cmls.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * Copies the whole input into the output and closes both; false when reading or writing fails.
	 */
	public static boolean copyFile(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				in.close();
				out.close();
			} catch (IOException e) {
				// already reported or nothing left to release
			}
		}
	}
}
