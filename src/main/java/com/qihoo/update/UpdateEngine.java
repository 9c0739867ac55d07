/*
 * Keeps a registry of update queries, runs them on a background HandlerThread, and listens to
 * downloads so it can install finished packages. A caller first calls init, then addQuery to get
 * an id, then startQueryById to post that task. cancelQuery clears the task's callback, so
 * isQueryValid skips a request that is still pending. handleQueryResult passes the task to its
 * callback and, depending on the returned hint, either reports a result or hands the first update
 * info to UpdateHandler.
 */
package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.DownloadManager;
import com.qihoo.download.DownloadListener;
import com.qihoo.download.model.DownloadTask;
import com.qihoo.util.AppContext;
import com.qihoo.util.Assertions;
import com.qihoo.product.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener {
	/**
	 * A single shared instance is created when the class loads; getInstance returns it.
	 */
	private static UpdateEngine instance = new UpdateEngine();
	/**
	 * Query ids start at 0 and grow by one with each addQuery.
	 */
	private int requestIdCounter;
	private String TAG = "UpdateEngine";
	HandlerThread workThread;
	Handler workHandler;
	UpdateHandler updateHandler = new UpdateHandler();
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private List<QueryTask> queries = new ArrayList<QueryTask>();

	public static UpdateEngine getInstance() {
		return instance;
	}

	public void init(Context context) {
		workThread = new HandlerThread("query-update-info");
		workThread.start();
		// The handler runs posted query requests on the work thread's looper; addQuery refuses to
		// run until this has been set.
		workHandler = new Handler(workThread.getLooper());
	}

	public int addQuery(String key, QueryCallback callback) {
		Assertions.checkState(workThread != null, "please call UpdateEngine.init()");
		QueryTask task = new QueryTask();
		task.key = key;
		task.id = requestIdCounter++;
		task.callback = callback;
		queries.add(task);
		return task.id;
	}

	/**
	 * Only the first task with the given id is affected, and an unknown id does nothing. The
	 * callback is cleared before the task is removed, so a request already posted cannot deliver
	 * results.
	 */
	public void cancelQuery(int queryId) {
		QueryTask target = null;
		if (queries != null && queries.size() > 0) {
			Iterator<QueryTask> iter = queries.iterator();
			while (iter.hasNext()) {
				QueryTask task = iter.next();
				if (task.id==queryId) {
					target = task;
					break;
				}
			}
		}

		if (target != null) {
			target.callback =null;
			queries.remove(target);
		}
	}

	public void startQueryById(Context context, int queryId) {
		if (queries != null && queries.size() > 0) {
			Iterator<QueryTask> iter = queries.iterator();
			while (iter.hasNext()) {
				QueryTask task = iter.next();
				if (task.id == queryId) {
					postQuery(task);
					return;
				}
			}
		}
	}
	
	private void postQuery(QueryTask task) {
		Assertions.assertTrue(task != null);
		if (task != null) {
			// The single-element array starts as false. handleQueryResult reads it after onQuery,
			// so only a change made during the query causes a result to be reported.
			Boolean[] results = { false };
			workHandler.post(new QueryRequest(this, task, results));
		}
	}

	void handleQueryResult(QueryTask task, Boolean[] results) {
		Assertions.log(TAG, task.key + ": onQueryUpdateInfoSucess");
		// Read once: cancelQuery may clear task.callback on the main thread after isQueryValid.
		QueryCallback callback = task.callback;
		if (callback == null) {
			return;
		}
		// Hint 2 reports a result only when results[0] is true. Any other hint sends
		// task.infos.get(0) to UpdateHandler, so infos must then hold at least one entry.
		int hint = callback.onQuery(task, results);
		if (2 == hint) {
			if (results[0]) {
				callback.onResult(false, 2, task, null);
			}
		} else {
			updateHandler.handleUpdateInfo(task.infos.get(0));
		}
	}

	@Override
	public void onDownloadStart(DownloadTask task) {

	}

	@Override
	public void onDownloadChanged(DownloadTask task, boolean patching) {
		Assertions.log(TAG, "onDownloadChange " + task.status + " " + task.downloadedSize + " " + task.totalSize + " "
				+ task.url);
		// Install finished APK downloads that are marked for auto install
		if (task != null && task.status == 200 && task.autoInstall
				&& 1 == task.type) {
			DownloadManager.getInstance().install(AppContext.getContext(), task);
		}
	}
	
	/**
	 * A task counts as valid only while its callback is set; cancelQuery and a finished
	 * QueryRunnable both clear it.
	 */
	final boolean isQueryValid(QueryTask task){
		return task!=null&&task.callback!=null;
	}

	public boolean handleUpdateInfo(ApkUpdateInfo info) {
		return updateHandler.handleUpdateInfo(info);
	}
}
