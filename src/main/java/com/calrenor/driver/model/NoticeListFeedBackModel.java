/*
 * Wraps the notice list response; data holds the NoticeModel items and is null until set.
 */
package com.calrenor.driver.model;

import java.util.List;

/**
 * 通知列表接口的返回，data 为列表
 */
public class NoticeListFeedBackModel {

	private List<NoticeModel> data;

	public List<NoticeModel> getData() {
		return data;
	}

	public void setData(List<NoticeModel> data) {
		this.data = data;
	}
}
