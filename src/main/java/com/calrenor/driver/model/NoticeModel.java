/*
 * One notice row with string fields only; per the class note, status "2" means read.
 */
package com.calrenor.driver.model;

/**
 * 通知列表中的一条通知（status 为 "2" 表示已读）
 */
public class NoticeModel {

	private String message_id;
	private String title;
	private String create_time;
	/**
	 * A string, so "2".equals(status) is the check, and it also copes with null.
	 */
	private String status;

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
