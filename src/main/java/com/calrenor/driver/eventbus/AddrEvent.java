/*
 * Event that carries one chosen LocationEntity; ChooseAddrActivity posts it when the user picks an
 * address from search results or history.
 */
package com.calrenor.driver.eventbus;

import com.calrenor.driver.entity.LocationEntity;

public class AddrEvent {

	private LocationEntity entity;

	public AddrEvent(LocationEntity entity) {
		this.entity = entity;
	}

	public LocationEntity getEntity() {
		return entity;
	}

}
