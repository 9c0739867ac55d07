/*
 * Pair of hooks an update query uses: one performs it, one reports a result.
 */
package com.qihoo.update;

public interface QueryCallback {
	/**
	 * 在工作线程执行查询。返回2且results[0]为true时回调onResult，返回其他值时把task.infos的第一项交给UpdateHandler
	 */
	int onQuery(QueryTask task, Boolean[] results);

	void onResult(boolean hasUpdate, int hint, QueryTask task, Object extra);
}
