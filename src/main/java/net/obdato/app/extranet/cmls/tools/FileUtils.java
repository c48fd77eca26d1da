/*
 * Reads and writes whole UTF-8 text files by name in the app's private files folder, and deletes a
 * file by its absolute path.
 */
package net.obdato.app.extranet.cmls.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import cn.talretia.lib.utils.StringUtils;

/** Files in the app's private folder. */
public class FileUtils {

	public static String readFileData(Context ctx, String fileName) {
		try {
			return StringUtils.InputStringToStr(ctx.openFileInput(fileName), "UTF-8");
		} catch (Exception e) {
			// A missing or unreadable file reads as "", the same as an empty file.
			return "";
		}
	}

	public static void writeFileData(Context ctx, String fileName, String content) {
		// MODE_PRIVATE replaces the file's content rather than appending to it.
		try (FileOutputStream out = ctx.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Debuger.log_e("writeFileData", e.toString());
		}
	}

	public static void deleteFile(String absolutePath) {
		new File(absolutePath).delete();
	}
}
