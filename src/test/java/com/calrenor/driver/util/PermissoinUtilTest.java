/*
 * Checks that checkAndRequestPermissions asks for every missing permission in one request, in the
 * order given. The test grants neither permission beforehand, so both are expected in that
 * request.
 */
package com.calrenor.driver.util;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissoinUtilTest {

	@Test
	public void missingPermissionsAreAskedForInOneRequest() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String[] wanted = { Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE };
		PermissoinUtil.checkAndRequestPermissions(a, wanted, new String[] { "", "" });
		assertArrayEquals(wanted, shadowOf(a).getLastRequestedPermission().requestedPermissions);
	}
}
