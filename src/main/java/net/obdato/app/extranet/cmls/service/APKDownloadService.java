/*
 * A started service that downloads the file named by the intent's "url" extra, shows its progress
 * in a notification and then opens the package installer on it. onStart reads the URL, prepares
 * the target file and builds the notification, then runs FileDownloadAsyncTask. Its background
 * step calls downloadUpdateFile, which streams to the file and updates the shared notification. On
 * failure the notification is cancelled and the service stops. On success the file is made
 * readable, the installer is started, the notification is cancelled and the service stops. Every
 * notify and cancel uses id 0, so each post replaces the last.
 */
package net.obdato.app.extranet.cmls.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.obdato.app.extranet.cmls.AppStart;
import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.tools.Debuger;
import net.obdato.app.extranet.cmls.tools.DeviceUtils;
import net.obdato.app.extranet.cmls.tools.SystemUtils;

public class APKDownloadService extends Service {

	/**
	 * Set to the service itself in initData and used later to build the install PendingIntent from
	 * the async task.
	 */
	private Context ctx = null;
	// 下载安装包的网络路径
	private String url = "";
	// 文件保存路径
	private File updateDir = null;
	/**
	 * Chosen by initFile before the task starts; the background download writes into this file and
	 * returns it.
	 */
	private File updateFile = null;

	/***** 下载通知条 ******/
	private NotificationManager updateNotificationManager = null;
	/**
	 * Built in initNotification and then changed by both the download loop and onPostExecute.
	 */
	private Notification updateNotification = null;
	
	// 通知条点击意图
	private Intent updateIntent = null;
	// 通知条显示
	private PendingIntent updatePendingIntent = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		Debuger.log_e("DownloadService", "onCreate");

		initData();
	}

	private void parseIntent(Intent intent) {
		// If the extra is absent, url becomes null and the substring call in initFile throws
		// NullPointerException.
		url = intent.getStringExtra("url");
	}

	private void initData() {
		ctx = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Debuger.log_e("DownloadService", "onDestroy");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Debuger.log_e("DownloadService", "onLowMemory");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		Debuger.log_e("DownloadService", "onStart");

		// A null intent skips all setup, so no download starts.
		if (intent != null) {
			parseIntent(intent);

			initFile();

			initNotification();

			startDownload();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation forwards to onStart, which is where the download starts.
		return super.onStartCommand(intent, flags, startId);
	}

	private void initFile() {
		// Everything after the last "/" becomes the file name, so ".../files/app-2.apk" gives
		// "app-2.apk"; a URL with no "/" uses the whole string.
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		Debuger.log_e("DownloadFileName:", fileName);
		if (DeviceUtils.isSDCardExist()) {
			updateDir = new File(Environment.getExternalStorageDirectory(), "wawj/download");
			
			// 首先判断目录是否存在，不存在就创建。
			updateDir.mkdirs();
			// Any earlier file of the same name is deleted, so each run starts from an empty file.
			updateFile = new File(updateDir.getPath(), fileName);
			
			// 首先判断文件是否存在，存在就删除。
			if (updateFile.exists()) {
				updateFile.delete();
			}
		} else {
			updateDir = getFilesDir();
			updateFile = new File(updateDir.getPath(), fileName);
			
			if (updateFile.exists()) {
				updateFile.delete();
			}

			// Runs chmod as a separate process. Its exit status is not checked, and only an
			// IOException from launching it is caught.
			String[] cmd = new String[] { "chmod", "+x", updateFile.getPath() };
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initNotification() {

		// 实例化通知管理器对象
		updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义通知条对象
		updateNotification = new Notification(R.drawable.ic_launcher, "开始下载", System.currentTimeMillis());

		// 设置通知条对象内容
		{
			updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_contentview);

			updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.VISIBLE);

			// Max 100, current 0, determinate, so the bar shows percent directly.
			updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, 0, false);

			updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, "0%");
		}

		// 设置通知条点击意图
		updateIntent = new Intent(this, AppStart.class);
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		// Until the download finishes, tapping the notification opens AppStart.
		updateNotification.contentIntent = updatePendingIntent;

		// 显示下载通知
		updateNotificationManager.notify(0, updateNotification);
	}

	private void startDownload() {
		Debuger.log_e("DownloadUrl", url);
		FileDownloadAsyncTask fileDownloadAsyncTask = new FileDownloadAsyncTask();
		fileDownloadAsyncTask.execute(url);
	}

	// 异步任务开始下载文件
	public class FileDownloadAsyncTask extends AsyncTask<String, Integer, File> {

		@Override
		protected void onPreExecute() {
			// Posts the same notification again under id 0, replacing the copy shown by
			// initNotification.
			super.onPreExecute();
			// 显示下载通知
			updateNotificationManager.notify(0, updateNotification);
		}

		@Override
		protected File doInBackground(String... params) {
			File result = null;

			try {
				// params[0] is the url passed to execute; a false return or any exception leaves
				// result null.
				if (downloadUpdateFile(params[0], updateFile)) {
					result = updateFile;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				result = null;
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			Debuger.log_e("Downloading", progress + "%");
		}

		@Override
		protected void onPostExecute(File result) {

			// A null result means the download failed, so the progress notification is removed and
			// the service ends.
			if (result == null) {
				updateNotificationManager.cancel(0);
				stopSelf();
				return;
			}

			Debuger.log_e("Downloading", "onSuccess");

			// Mode 604 gives the owner read and write and everyone else read, so another process
			// such as the installer can open the file.
			String[] args = new String[] { "chmod", "604", result.getAbsolutePath() };
			SystemUtils.exec(args);

			// 安装文件
			Uri uri = Uri.fromFile(result);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);

			// The APK MIME type makes the system route this view intent to the package installer.
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		
			updatePendingIntent = PendingIntent.getActivity(ctx, 0, installIntent, 0);

			updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
			updateNotification.contentIntent = updatePendingIntent;
			updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, "下载完成，点击安装！");
			updateNotificationManager.notify(0, updateNotification);

			// Starting an activity from a Service, which is not an Activity context, requires
			// FLAG_ACTIVITY_NEW_TASK.
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(installIntent);
			updateNotificationManager.cancel(0);
			stopSelf();
		}

	}

	// 从服务器下载更新文件
	public boolean downloadUpdateFile(String down_url, File file) throws Exception {
		// totalSize counts bytes written so far; downloadCount is the last progress threshold
		// reported, moving in steps of 10.
		int totalSize = 0;// 已下载的大小
		int downloadCount = 0;// 已通知的进度百分比

		InputStream inputStream = null;
		FileOutputStream fos = null;
		HttpURLConnection httpConnection = null;

		try {
			URL url = new URL(down_url);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

			if (downloadCount > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + downloadCount + "-");
			}

			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);

			// This is -1 when the server sends no length, and the guard on progress updates then
			// skips every notification.
			int updateTotalSize = httpConnection.getContentLength();

			// Only 404 is checked here. Other error codes make getInputStream throw, which the
			// catch below also turns into false.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception();
			}

			inputStream = httpConnection.getInputStream();

			// append=false truncates the file before writing.
			fos = new FileOutputStream(file, false);

			byte buffer[] = new byte[4096];
			int readsize = 0;

			while ((readsize = inputStream.read(buffer)) > 0) {

				fos.write(buffer, 0, readsize);
				totalSize += readsize;

				// 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
				if (updateTotalSize > 0 && ((downloadCount == 0) || (int) (totalSize * 100L / updateTotalSize) - 10 > downloadCount)) {
					// The first chunk always reports and sets the threshold to 10. Later reports
					// need percent - 10 > threshold, so for 1,000,000 bytes the next update comes
					// at 21% (threshold 20), then at 31%. 100L keeps totalSize*100 in long, so it
					// does not overflow int beyond about 21 MB.
					downloadCount += 10;

					// 更新进度
					int currentProgress = (int) (totalSize * 100L / updateTotalSize);
					updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar, 100, currentProgress, false);
					updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, currentProgress + "%");
					updateNotificationManager.notify(0, updateNotification);

				}
			}
		} catch (Exception e) {
			// Any failure, including the 404 case, returns false, and whatever was already written
			// stays in the file.
			return false;
		} finally {
			// An IOException thrown by close escapes the method and is caught in doInBackground,
			// which gives a null result.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}

			if (inputStream != null) {
				inputStream.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
		return true;
	}
}
