/*
 * Receives download start and end; DownloadManager calls both on the main thread.
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadTask;

public interface DownloadListener {
	void onDownloadStart(DownloadTask task);

	void onDownloadChanged(DownloadTask task, boolean patching);
}
