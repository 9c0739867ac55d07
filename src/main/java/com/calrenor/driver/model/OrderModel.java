/*
 * One order row from the list response. Every field (id, status, type, time and both addresses) is
 * a string with a plain getter and setter, so status and type are compared as text.
 */
package com.calrenor.driver.model;

/**
 * 订单列表中的一条订单
 */
public class OrderModel {

	private String order_id;
	private String order_status;
	private String order_type;
	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	private String appointment_time;
	private String start_address;
	private String end_address;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getStart_address() {
		return start_address;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public String getEnd_address() {
		return end_address;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}
}
