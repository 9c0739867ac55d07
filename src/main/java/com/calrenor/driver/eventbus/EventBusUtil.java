/*
 * Thin static wrappers over EventBus.getDefault(), so every caller shares one bus; a subscriber
 * receives posts only between register and unregister.
 */
package com.calrenor.driver.eventbus;

import de.greenrobot.event.EventBus;

/**
 * EventBus 默认总线：订阅者用 onEventMainThread 在主线程接收事件
 */
public class EventBusUtil {

	public static void registerEventBus(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregisterEventBus(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}
}
