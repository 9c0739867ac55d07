/*
 * Tracks list paging. start is the 1-based index of the next item and advances through inc(n).
 * page counts nextPage() calls. Example: after inc(10) twice, nextFrom() is 21 and size() is 20.
 */
package com.calrenor.driver.view.xlistview;

/**
 * 下拉刷新记录
 */

public class PageRecorder {

	private int start = 1;
	private int page = 0;

	public void inc(int n) {
		start += n;
	}

	public void reset() {
		start = 1;
		page = 0;
	}

	public int nextFrom() {
		return start;
	}

	public int nextPage() {
		return ++page;
	}

	public int size() {
		return start - 1;
	}

	public boolean isFirstPage() {
		return page == 1;
	}

}
