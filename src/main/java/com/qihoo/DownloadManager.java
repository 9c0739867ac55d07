/*
 * Downloads a task's url on a new thread into a file named after its package in the app's files
 * directory, optionally checks an MD5, and reports the start and the end to a listener through the
 * main looper. The outcome is written to task.status, 200 for success and 500 for failure, before
 * the end callback is posted. install hands the saved file to the system package installer.
 */
package com.qihoo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.download.DownloadListener;
import com.qihoo.download.model.DownloadTask;
import com.qihoo.util.AppContext;
import com.qihoo.util.Assertions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 在后台线程把任务的url下载到应用的files目录，结果在主线程通知listener
 */
public class DownloadManager {
	private static final String TAG = "DownloadManager";
	private static DownloadManager instance = new DownloadManager();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static DownloadManager getInstance() {
		return instance;
	}

	public void start(final DownloadTask task, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDownloadStart(task);
					}
				});
				// Runs on the worker thread; both callbacks are posted, so the listener sees start
				// then end on the main thread.
				task.status = download(task) ? 200 : 500;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDownloadChanged(task, false);
					}
				});
			}
		}).start();
	}

	private boolean download(DownloadTask task) {
		// A package name always maps to the same file, so a later download overwrites an earlier
		// one.
		File file = new File(AppContext.getContext().getFilesDir(), task.packageName + ".apk");
		task.savePath = file.getAbsolutePath();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			task.downloadedSize = 0;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				digest.update(buf, 0, len);
				task.downloadedSize += len;
			}
			out.close();
			in.close();
			conn.disconnect();
			// The total is the byte count actually read, not a size reported by the server.
			task.totalSize = task.downloadedSize;
			// With no expected MD5, any completed download counts as success.
			if (TextUtils.isEmpty(task.md5)) {
				return true;
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Two lower-case hex digits per byte; the case-insensitive comparison also accepts
				// an upper-case expected value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString().equalsIgnoreCase(task.md5);
		} catch (Exception e) {
			Assertions.log(TAG, "download failed: " + e);
			// Any network, file or digest error ends as status 500.
			return false;
		}
	}

	/**
	 * 请求系统安装下载好的apk
	 */
	public void install(Context context, DownloadTask task) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(task.savePath)), "application/vnd.android.package-archive");
		// Required to start an activity from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
