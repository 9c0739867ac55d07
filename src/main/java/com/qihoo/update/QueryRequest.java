/*
 * Carries the engine, task and result array to the worker thread and runs a fresh QueryRunnable
 * over them.
 */
package com.qihoo.update;

/**
 * 投递到UpdateEngine工作线程的查询请求
 */
class QueryRequest implements Runnable {
	final UpdateEngine engine;
	final QueryTask task;
	final Boolean[] results;

	QueryRequest(UpdateEngine engine, QueryTask task, Boolean[] results) {
		this.engine = engine;
		this.task = task;
		this.results = results;
	}

	@Override
	public void run() {
		new QueryRunnable(this).run();
	}
}
