/*
 * Checks that the application registers for push on start and keeps the GPS fix it receives,
 * ignoring a later fix at latitude and longitude zero.
 */
package com.calrenor.driver;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calrenor.driver.entity.LocationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

	/** A GPS fix taken at the given second of elapsed time. */
	private static Location fix(double lat, double lng, long second) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		// Elapsed time sets each fix's age: the second fix comes nine seconds after the first.
		l.setElapsedRealtimeNanos(second * 1000000000L);
		return l;
	}

	@Test
	public void registersPushAndKeepsTheGpsFix() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// A non-empty push registration id is expected as soon as the application exists.
		assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		app.startLoc();
		shadowOf(lm).simulateLocation(fix(31.2304, 121.4737, 1));
		// Delivers the simulated fix to listeners before the entity is read.
		shadowOf(Looper.getMainLooper()).idle();
		LocationEntity kept = app.getLocationEntity();
		assertEquals(31.2304, kept.getLatitude(), 1e-9);
		assertEquals(121.4737, kept.getLongitude(), 1e-9);
		shadowOf(lm).simulateLocation(fix(0, 0, 10));
		shadowOf(Looper.getMainLooper()).idle();
		// The same object, not just equal values: a fix at 0,0 must not replace the kept entity.
		assertSame(kept, app.getLocationEntity());
	}
}
