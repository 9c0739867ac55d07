/*
 * Runs one query request: if its task still has a callback, it passes the results to the engine,
 * then clears the callback so it fires only once.
 */
package com.qihoo.update;

class QueryRunnable implements Runnable {
	final QueryRequest request;

	QueryRunnable(QueryRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		if (request.engine.isQueryValid(request.task)) {
			request.engine.handleQueryResult(request.task, request.results);
			request.task.callback=null;
		}
	}
}
