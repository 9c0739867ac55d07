/*
 * Event that carries a city string; ChooseAddrActivity splits it on "-" and displays the first
 * part.
 */
package com.calrenor.driver.eventbus;

/**
 * 选择城市
 */
public class CitySelectEvent {

	private String city;

	public CitySelectEvent(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

}
