/*
 * Checks that a date string JSDateUtil cannot parse gives an empty weekday string.
 */
package com.calrenor.driver.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JSDateUtilTest {

	@Test
	public void weekOfADateThatDoesNotParseIsEmpty() {
		assertEquals("", JSDateUtil.getWeekStr("tomorrow"));
	}
}
