/*
 * Turns a found update into a dialog on the main thread; confirming builds a download task marked
 * for auto-install and starts it with UpdateEngine as the listener. The dialog uses the stored
 * application context and the button color set in UpdateHelper.init.
 */
package com.qihoo.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.qihoo.DownloadManager;
import com.qihoo.download.model.DownloadTask;
import com.qihoo.product.ApkUpdateInfo;
import com.qihoo.updatesdk.lib.UpdateHelper;
import com.qihoo.util.AppContext;

/**
 * 在主线程弹出更新对话框，点"更新"后下载并自动安装
 */
public class UpdateHandler {
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public boolean handleUpdateInfo(final ApkUpdateInfo info) {
		// Returns whether the post was queued, not whether the dialog was shown.
		return mainHandler.post(new Runnable() {
			@Override
			public void run() {
				showDialog(info);
			}
		});
	}

	private void showDialog(final ApkUpdateInfo info) {
		AlertDialog dialog = new AlertDialog.Builder(AppContext.getContext())
				.setTitle("发现新版本 " + info.versionName)
				.setMessage(info.updateText)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						DownloadTask task = info.toDownloadTask();
						task.autoInstall = true;
						// UpdateEngine gets the start and end callbacks of this download.
						DownloadManager.getInstance().start(task, UpdateEngine.getInstance());
					}
				})
				.setNegativeButton("取消", null)
				.create();
		// 只有应用Context，需以悬浮窗显示
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		// The colors are set after show, since an AlertDialog has no buttons to return before it
		// is created and shown.
		int color = UpdateHelper.getInstance().getColor();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
	}
}
