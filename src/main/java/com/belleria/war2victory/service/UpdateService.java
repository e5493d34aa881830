/*
 * Downloads an APK from a URL passed in the start intent, shows a percentage notification while it
 * downloads, and opens the package installer when it finishes. onStartCommand chooses a storage
 * directory, recreates the target file, posts a 0% notification and starts a DownloadRunnable on a
 * new thread. The runnable calls downloadFile, which rewrites the notification after each chunk it
 * reads, and then posts the outcome to handler. handler either launches the install intent or
 * shows a failure notification and toast, then stops the service. The fields filled in by
 * onStartCommand are shared by the worker thread and the handler.
 */
package com.belleria.war2victory.service;

import app.game.action.Logger;
import app.ui.toast.UpdateToast;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belleria.war2victorylib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 客户端更新下载APK文件
 */
public class UpdateService extends Service
{
	// 下载函数需要的变量--------------------------------------------------------
	public String downloadUrl;
	public String appName;
	public File downloadDir = null;
	public File apkFile = null;
	public NotificationManager notificationManager = null;
	public Notification notification = null;
	public PendingIntent contentIntent;

	/**
	 * getStoragePath sets this to true when external storage is mounted and false when it falls
	 * back to internal files.
	 */
	public boolean sdCardAvailable = false;

	// 下载APK文件
	public long downloadFile(String url, File saveFile) throws Exception
	{
		URL myURL = null;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		int downFileLength;
		long	downloadFileSize;
		try {
			Logger.logDebug("UpdateService", "downloadUrl == " + url);
			myURL = new URL(url);
			httpConnection = (HttpURLConnection) myURL.openConnection();

			// timeout: 10s - 20s
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			
			// The length reported here is the divisor for the percentage. A value of 0 makes that
			// division throw, and run reports the exception as a failure.
			downFileLength = httpConnection.getContentLength();
			
			if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
				Logger.logDebug("UpdateService", "httpConnection.getResponseCode() == httpConnection.HTTP_OK");
				is = httpConnection.getInputStream();
				fos = new FileOutputStream(saveFile, false);
				byte[] temp = new byte[4096];
				int i = 0;
				downloadFileSize = 0;
				long progress = 0;
				// Copies the body in 4 KB chunks until read no longer returns a positive count.
				while ((i = is.read(temp)) > 0) {
					fos.write(temp, 0, i);
					downloadFileSize += i;
					// The long multiply comes first so small fractions do not truncate to 0. For
					// example, 1,048,576 of 4,194,304 bytes gives 25.
					progress = (downloadFileSize * 100) / downFileLength;
					
					CharSequence contentTitle = appName;
					CharSequence contentText = progress + "%";
					long when = System.currentTimeMillis();
					// Below API level 16 the notification text is set through setLatestEventInfo,
					// which is looked up by reflection; any failure there is only printed.
					if (Build.VERSION.SDK_INT < 16) {
						@SuppressWarnings("deprecation")
						Notification note = new Notification(R.drawable.icon, contentText, when);
						notification = note;
						notification.flags = Notification.FLAG_NO_CLEAR;
	
						// 改变Notification 点击时弹出的Activity
						@SuppressWarnings("rawtypes")
						Class notificationClass = notification.getClass();
	
						try {
							@SuppressWarnings("unchecked")
							Method method = notificationClass.getDeclaredMethod(
									"setLatestEventInfo", Context.class, CharSequence.class,
									CharSequence.class, PendingIntent.class);
							method.invoke(notification, UpdateService.this, contentTitle,
									contentText, contentIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						
						Builder builder = new Notification.Builder(this);
						
						builder.setContentTitle(contentTitle);
						builder.setContentText(contentText);
						builder.setSmallIcon(R.drawable.icon);
						builder.setContentIntent(contentIntent);
						notification = builder.getNotification();
						
						// 让通知一直鼠标消失才消失
						notification.flags = Notification.FLAG_NO_CLEAR;
						
						// Reusing one ID replaces the shown notification on each chunk instead of
						// adding new ones.
						notificationManager.notify(NOTIFICATION_APK, notification);
					}
				}
			} else {
				Logger.logWarning("UpdateService", "httpConnection.getResponseCode() != httpConnection.HTTP_OK");
				// The finally block still releases the connection and streams, and run turns this
				// exception into DOWNLOAD_FAIL.
				throw new Exception("fail!");
			}
		} finally {
			if(httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		// Returns 0 for an empty body, which run does not treat as success.
		return downloadFileSize;
	}

	// 内部操作函数,获取存储路径
	public final String getStoragePath()
	{
		// Uses the external storage root when it is mounted and otherwise the app's internal files
		// directory.
		String dir = null;
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()); // 判断SD卡是否存在
		if (sdCardExist)
		{
			sdCardAvailable = true;
			dir = Environment.getExternalStorageDirectory() // 获取根目录
					.getAbsolutePath();
		} else
		{
			sdCardAvailable = false;
			dir = getFilesDir().getAbsolutePath();
		}
		return dir;
	}

	// service------------------------------------------------------------------
	public static final int NOTIFICATION_APK = 113685;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * the outcome is handled there rather than on the download thread.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DownloadRunnable.DOWNLOAD_COMPLETE:
					Logger.logWarning("UpdateService","DOWNLOAD_COMPLETE" );
					// Makes the file world-readable so the installer process can open it even when
					// it sits in internal storage.
					chmod("644", apkFile.getAbsolutePath());
					Uri uri = Uri.fromFile(apkFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					startActivity(intent);
					// Clears the progress notification once the installer has been launched.
					notificationManager.cancel(NOTIFICATION_APK);
					break;
				case DownloadRunnable.DOWNLOAD_FAIL:
				{
					Logger.logWarning("UpdateService","DOWNLOAD_FAIL" );
					String tickerText = getString(R.string.download_file_fail);
					long when = System.currentTimeMillis();
					if (Build.VERSION.SDK_INT < 16) {
						notification = new Notification(R.drawable.icon, tickerText, when);
						// Unlike the progress notification, this failure notice is removed when
						// tapped.
						notification.flags = Notification.FLAG_AUTO_CANCEL;

						// 改变Notification 点击时弹出的Activity
						@SuppressWarnings("rawtypes")
						Class notificationClass = notification.getClass();

						try {
							@SuppressWarnings("unchecked")
							Method method = notificationClass.getDeclaredMethod(
									"setLatestEventInfo", Context.class, CharSequence.class,
									CharSequence.class, PendingIntent.class);
							method.invoke(notification, UpdateService.this, appName,
									tickerText, contentIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Builder builder = new Notification.Builder(UpdateService.this);
						
						builder.setContentTitle(appName);
						builder.setContentText(tickerText);
						builder.setSmallIcon(R.drawable.icon);
						builder.setContentIntent(contentIntent);
						
						notification = builder.getNotification();
						
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						
						notification.icon = R.drawable.icon;
						
						notificationManager.notify(NOTIFICATION_APK, notification);
					}
					UpdateToast.show( UpdateService.this, R.string.update_server_fail);
				}
				break;
				default:
				break;
			}
			// Runs after every message, including unknown codes, so each outcome ends the service.
			UpdateService.this.stopSelf();
		}
	};

	public class DownloadRunnable implements Runnable
	{
		public final static int DOWNLOAD_COMPLETE = 0;
		public final static int DOWNLOAD_FAIL = 1;

		/**
		 * Obtained when the runnable is constructed, and each run sends it at most once.
		 */
		public Message message = handler.obtainMessage();

		public void run()
		{
			// Success is assumed first; the catch block overwrites it with DOWNLOAD_FAIL.
			message.what = DOWNLOAD_COMPLETE;
			try
			{
				// Checks again because the directory or file may have been removed after
				// onStartCommand created them.
				if (!downloadDir.exists())
					downloadDir.mkdirs();
				if (!apkFile.exists())
					apkFile.createNewFile();
				long downloadFileSize = downloadFile(downloadUrl, apkFile);
				Logger.logDebug("UpdateService", "downloadSize == " + downloadFileSize);
				// A zero-byte result sends no message, so neither handler branch runs.
				if (downloadFileSize > 0)
				{
					// 下载成功
					handler.sendMessage(message);
				}
			} catch (Exception e)
			{
				message.what = DOWNLOAD_FAIL;
				// 下载失败
				handler.sendMessage(message);
			}
		}
	}

	public static final String downloadFileName = "war2victory.apk"; // 下载文件的名字

	public final void chmod(String permission, String path)
	{
		try
		{
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			// exec starts the process without waiting for it, and an IOException is only printed.
			runtime.exec(command);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			// A null intent carries no URL, so the service stops at once.
			if (intent == null)
			{
				stopSelf();
				return START_NOT_STICKY;
			}
			// Callers must put the download address in the extras under the key "URL".
			downloadUrl = intent.getExtras().getString("URL");

			appName = getString(R.string.app_name);

			
			downloadDir = new File(getStoragePath());
			if (!downloadDir.exists())
				downloadDir.mkdirs();
			apkFile = new File(downloadDir.getPath(), downloadFileName);
			// Deleting and recreating the file makes each download start from an empty file.
			if (apkFile.exists())
			{
				apkFile.delete();// 如果本地sdk下已有我new的同名文件就删除
			}
			apkFile.createNewFile(); // 再创建该文件
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// Every notification uses this PendingIntent, which wraps an Intent with no action or
			// component.
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);

			CharSequence contentTitle = appName;
			String contentText = "0%";
			long when = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT < 16) {
				@SuppressWarnings("deprecation")
				Notification note = new Notification(R.drawable.icon, contentText, when);
				notification = note;
				notification.flags = Notification.FLAG_NO_CLEAR; // 让通知一直壮士不消失
				
				// 改变Notification 点击时弹出的Activity
				@SuppressWarnings("rawtypes")
				Class notificationClass = notification.getClass();

				try {
					@SuppressWarnings("unchecked")
					Method method = notificationClass.getDeclaredMethod("setLatestEventInfo",
							Context.class, CharSequence.class, CharSequence.class,
							PendingIntent.class);
					method.invoke(notification, UpdateService.this, contentTitle, contentText,
							contentIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Builder builder = new Notification.Builder(UpdateService.this);
				
				builder.setContentTitle(contentTitle);
				builder.setContentText(contentText);
				builder.setSmallIcon(R.drawable.icon);
				builder.setContentIntent(contentIntent);

				notification = builder.getNotification();
				
				// 让通知一直鼠标消失才消失
				notification.flags = Notification.FLAG_NO_CLEAR;
	
				notification.icon = R.drawable.icon;
				
				notificationManager.notify(NOTIFICATION_APK, notification);
			}

			// 开一个专门的线程去下载文件
			Thread downLoadThread = new Thread(new DownloadRunnable());
			downLoadThread.start();
		} catch (IOException e)
		{
		}
		// Returns the default start mode from Service.
		return super.onStartCommand(intent, flags, startId);
	}
}
