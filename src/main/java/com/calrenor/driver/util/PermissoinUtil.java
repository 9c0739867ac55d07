/*
 * Checks runtime permissions and asks the user for those not yet granted, with request code 100,
 * so the answer arrives later in the activity's permission result callback.
 */
package com.calrenor.driver.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissoinUtil {

	public static void checkAndRequestPermissions(Activity activityContext,String[] permissions,String[] info)throws Exception{
		try {
			List<String> missing = new ArrayList<String>();
			for (int i = 0; i < permissions.length; i++) {
				if (ActivityCompat.checkSelfPermission(activityContext, permissions[i])!= PackageManager.PERMISSION_GRANTED) {
					missing.add(permissions[i]);
				}
			}
			// Only one request may be pending, so all missing permissions go in one, with code 100.
			if (missing.size() > 0) {
				ActivityCompat.requestPermissions(activityContext, missing.toArray(new String[missing.size()]), 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static boolean checkAndRequestPermission(Activity activityContext,String permission,String info)throws Exception{
		
		// False does not mean denied: when the permission is missing it is requested and info is
		// shown as a toast, and the user's answer comes only through the callback.
		boolean isGranted  = false;
		try {
			 if (ActivityCompat.checkSelfPermission(activityContext, permission)!= PackageManager.PERMISSION_GRANTED) {
				 ActivityCompat.requestPermissions(activityContext,new String[] { permission },100);
				 PrintUtil.toast(activityContext, info);
			 }else{
				 isGranted = true;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGranted;
	}
}
