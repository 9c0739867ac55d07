/*
 * Checks RegionParser's lookups against the region data reachable from the application Context:
 * city name to code, a city's districts as a JSON array string, and a district name within a city
 * to its code.
 */
package com.calrenor.driver.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegionParserTest {

	@Test
	public void citiesAndDistrictsAreLookedUpByNameEitherWay() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("330200", RegionParser.getCityCode(app, "宁波市"));
		// An unmatched city name gives null, while an unknown city code gives the string "[]".
		assertNull(RegionParser.getCityCode(app, "拉萨"));
		JSONArray districts = JSON.parseArray(RegionParser.getRegionList(app, "370200"));
		assertEquals(4, districts.size());
		assertEquals("黄岛区", districts.getJSONObject(2).getString("region_name"));
		assertEquals("[]", RegionParser.getRegionList(app, "000000"));
		// The short name matches a district of city 310100, while the full name looked up under
		// city 110100 gives null, so the search stays within the given city.
		assertEquals("310115", RegionParser.getRegionCode(app, "浦东", "310100"));
		assertNull(RegionParser.getRegionCode(app, "浦东新区", "110100"));
	}
}
