/*
 * One Robolectric test of the navigation map screen, started with start and end coordinates as
 * double extras. It waits until the map holds one route overlay running from the start to the end
 * point. It then feeds a simulated GPS fix and checks that the camera and my-location follow it.
 * Finally it destroys the screen and checks that no GPS request is left.
 */
package com.calrenor.driver.main;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GPSNaviActivityTest extends ServerTest {

	@Test
	public void drawsTheRouteFollowsTheDriverAndStopsLocatingWhenClosed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPSNaviActivity.class).putExtra("startLat", 31.19454)
				.putExtra("startLog", 121.320265).putExtra("endLat", 31.35865).putExtra("endLog", 121.59409);
		ActivityController<GPSNaviActivity> c = Robolectric.buildActivity(GPSNaviActivity.class, intent).setup();
		AMap map = ((MapView) c.get().findViewById(R.id.map)).getMap();
		// The route arrives asynchronously, so waitFor polls until exactly one overlay exists
		// before reading it.
		waitFor(() -> map.getOverlays().size() == 1);
		List<LatLng> route = map.getOverlays().get(0);
		assertEquals(121.320265, route.get(0).longitude, 1e-9);
		assertEquals(31.35865, route.get(route.size() - 1).latitude, 1e-9);
		LocationManager lm = c.get().getSystemService(LocationManager.class);
		Location l = new Location("gps");
		l.setLatitude(31.25);
		l.setLongitude(121.4);
		shadowOf(lm).simulateLocation(l);
		// Exact equality is enough here because the camera should be centred on the simulated
		// fix's own latitude value.
		waitFor(() -> map.getCameraPosition().target.latitude == 31.25);
		assertEquals(31.25, map.getMyLocation().getLatitude(), 1e-9);
		// Destroying runs the screen through onDestroy, and the following assertion requires its
		// GPS request to be removed by then.
		c.destroy();
		assertEquals(0, shadowOf(lm).getLocationRequests("gps").size());
	}
}
