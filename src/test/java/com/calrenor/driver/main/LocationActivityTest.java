/*
 * Robolectric tests of the route-planning screen. The fix helper stubs the Geocoder inside a
 * locating client, reached by reflection, and pushes a simulated GPS fix, so the reverse-geocoded
 * place name reaches the screen. The first test follows a fix, picks a destination in the address
 * chooser, searches, swaps the ends and starts navigation with the route's coordinates. The second
 * checks that a place already located by the application becomes the start. It also checks that a
 * later fix from the screen does not replace that start, and that the application's client updates
 * its location entity again after the screen is destroyed.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.calrenor.driver.BaseApplication;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.entity.LocationEntity;
import com.calrenor.driver.eventbus.AddrEvent;
import com.calrenor.driver.eventbus.EventBusUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationActivityTest extends ServerTest {
	/**
	 * The application and the screen share this location manager, so a fix simulated through it
	 * reaches whichever client is listening.
	 */
	private final LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);

	/** A GPS fix at the point, whose address (by the locating client of owner) names the place. */
	private void fix(Object owner, double lat, double lng, String place) {
		// The stubbed Geocoder returns this address for any lookup, and its feature name is what
		// the screen shows as the place.
		Address a = new Address(Locale.CHINA);
		a.setAdminArea("上海市");
		a.setLocality("上海市");
		a.setFeatureName(place);
		// Walks owner.aMapUtil.locationClient by reflection. The owner is either the screen or the
		// application, each with its own client and Geocoder.
		Object client = ReflectionHelpers.getField(ReflectionHelpers.getField(owner, "aMapUtil"), "locationClient");
		shadowOf((android.location.Geocoder) ReflectionHelpers.getField(client, "geocoder")).setFromLocation(Collections.singletonList(a));
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(lm).simulateLocation(l);
		// Idling the main looper delivers the fix and runs the posted UI updates before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(LocationActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void routeFromTheCurrentLocationToAChosenPlaceThenNavigation() {
		LocationActivity a = Robolectric.buildActivity(LocationActivity.class).setup().get();
		AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		fix(a, 31.2304, 121.4737, "人民广场");
		assertEquals("人民广场", text(a, R.id.tv_start_addr));
		assertEquals("上海市", text(a, R.id.tv_city1));
		assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(121.4737, map.getMyLocation().getLongitude(), 1e-9);

		// Tapping the end field only records an intent, so the test builds the chooser itself from
		// that captured intent.
		a.findViewById(R.id.tv_edn_addr).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		assertEquals(ChooseAddrActivity.class.getName(), choose.getComponent().getClassName());
		ChooseAddrActivity c = Robolectric.buildActivity(ChooseAddrActivity.class, choose).setup().get();
		((TextView) c.findViewById(R.id.et_addr)).setText("虹桥");
		ListView found = c.findViewById(R.id.lv_addr);
		// Typing the text triggers an asynchronous search, and the wait expects exactly one result
		// row.
		waitFor(() -> found.getCount() == 1);
		found.performItemClick(null, 0, 0);
		// The chooser's pick is delivered to the still-open route screen, which shows it as the
		// end.
		assertEquals("上海虹桥站", text(a, R.id.tv_edn_addr));

		a.findViewById(R.id.bt_search).performClick();
		// The button reads "开始导航" once a route is found. After the swap it reads "开始搜索" again, so
		// swapping drops the found route.
		waitFor(() -> text(a, R.id.bt_search).equals("开始导航"));
		a.findViewById(R.id.iv_switch).performClick();
		assertEquals("上海虹桥站", text(a, R.id.tv_start_addr));
		assertEquals("人民广场", text(a, R.id.tv_edn_addr));
		assertEquals("开始搜索", text(a, R.id.bt_search));
		a.findViewById(R.id.bt_search).performClick();
		waitFor(() -> text(a, R.id.bt_search).equals("开始导航"));
		assertEquals(1, map.getOverlays().size());
		// After the swap the route starts at the chosen station, 31.19454, and those coordinates
		// become the start extras. The end extras are the first fix.
		assertEquals(31.19454, map.getOverlays().get(0).get(0).latitude, 1e-9);
		a.findViewById(R.id.bt_search).performClick();
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals(GPSNaviActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(31.19454, navi.getDoubleExtra("startLat", 0), 1e-9);
		assertEquals(121.320265, navi.getDoubleExtra("startLog", 0), 1e-9);
		assertEquals(31.2304, navi.getDoubleExtra("endLat", 0), 1e-9);
		assertEquals(121.4737, navi.getDoubleExtra("endLog", 0), 1e-9);
	}

	@Test
	public void theAppLocationOrAChosenPlaceStaysTheStartAndAppLocatingPausesWhileOpen() {
		BaseApplication app = BaseApplication.getInstance();
		app.startLoc();
		// Locates through the application's own client before the screen exists.
		fix(app, 31.35865, 121.59409, "外高桥港区");
		ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class).setup();
		LocationActivity a = c.get();
		assertEquals("外高桥港区", text(a, R.id.tv_start_addr));
		// While the screen is open, only one GPS request is registered.
		assertEquals(1, shadowOf(lm).getLocationRequests("gps").size());
		fix(a, 31.2304, 121.4737, "人民广场");
		// The screen's own later fix leaves the start taken from the application unchanged.
		assertEquals("外高桥港区", text(a, R.id.tv_start_addr));
		// Tapping the start field and then posting an AddrEvent sets the start to the posted
		// building and clears the end.
		a.findViewById(R.id.tv_start_addr).performClick();
		LocationEntity station = new LocationEntity();
		station.setCity("上海市");
		station.setBuilding("上海站");
		EventBusUtil.postEvent(new AddrEvent(station));
		assertEquals("上海站", text(a, R.id.tv_start_addr));
		assertEquals("", text(a, R.id.tv_edn_addr));
		c.destroy();
		// After destroy, a fix through the application's client again updates the application's
		// location entity.
		fix(app, 31.2304, 121.4737, "人民广场");
		assertEquals("人民广场", app.getLocationEntity().getBuilding());
	}
}
