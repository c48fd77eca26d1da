package net.obdato.app.extranet.cmls.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Files in the app's private folder. */
public class FileUtils {

	public static String readFileData(Context ctx, String fileName) {
		try {
			FileInputStream in = ctx.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void writeFileData(Context ctx, String fileName, String content) {
		try {
			FileOutputStream out = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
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
