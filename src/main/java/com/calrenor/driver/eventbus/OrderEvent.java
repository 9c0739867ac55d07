/*
 * Event that carries an integer order status; DamageActivity posts it with 6 when no goods are
 * damaged.
 */
package com.calrenor.driver.eventbus;

public class OrderEvent {

	private int order_status;

	public OrderEvent(int order_status) {
		this.order_status = order_status;
	}

	public int getOrder_status() {
		return order_status;
	}

}
