/*
 * Callbacks that XListView makes on refresh, on load-more, and on every scroll event.
 */
package com.calrenor.driver.view.xlistview;

/**
 * 下拉刷新接口
 */
public interface IXListViewListener {
	public void onRefresh();

	public void onLoadMore();
	
	public void onScroll();
}
