/*
 * Wraps the order list response; data holds the OrderModel items and is null until set.
 */
package com.calrenor.driver.model;

import java.util.List;

/**
 * 订单列表接口的返回，data 为列表
 */
public class OrderListFeedBackModel {

	private List<OrderModel> data;

	public List<OrderModel> getData() {
		return data;
	}

	public void setData(List<OrderModel> data) {
		this.data = data;
	}
}
