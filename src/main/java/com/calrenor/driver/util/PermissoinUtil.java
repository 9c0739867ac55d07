package com.calrenor.driver.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissoinUtil {

	public static void checkAndRequestPermissions(Activity activityContext,String[] permission,String[] info)throws Exception{
		try {
			for (int i = 0; i < permission.length; i++) {
				if (ActivityCompat.checkSelfPermission(activityContext, permission[i])!= PackageManager.PERMISSION_GRANTED) {
					// The request code is the permission's index, so the result callback can tell
					// which permission was asked for. Each permission is requested separately.
					ActivityCompat.requestPermissions(activityContext,new String[] { permission[i] }, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static boolean checkAndRequestPermission(Activity activityContext,String permission,String info)throws Exception{
		
		boolean isgranted  = false;
		try {
			 if (ActivityCompat.checkSelfPermission(activityContext, permission)!= PackageManager.PERMISSION_GRANTED) {
				 // The grant arrives later through the result callback with code 100. This call
				 // returns false while the request is pending.
				 ActivityCompat.requestPermissions(activityContext,new String[] { permission },100);
				 PrintUtil.toast(activityContext, info);
			 }else{
				 isgranted = true;
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isgranted;
	}
}
