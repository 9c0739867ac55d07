/*
 * Sets up third-party SDKs for push messaging and image loading, and tells whether the code runs
 * in the app's main process, found by matching the current pid among the running processes.
 */
package com.calrenor.driver.util;

import android.app.ActivityManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Iterator;
import java.util.List;

/**
* @Description: sdk配置
*/

public class SDKUtil {
	
	public static void encryptUmengData(Context context){

	}
	
	public static void initJpush(Context context){
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
	}
	
	public static void initImageLoader(Context context){
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader must be configured once before use; this configuration uses five loader
		// threads and otherwise the library's defaults.
		ImageLoaderConfiguration config= new ImageLoaderConfiguration.Builder(context)
		.threadPoolSize(5)
		.build();
		imageLoader.init(config);
	}
	
	public static boolean notProcessAppName(Context context){
		int pid = android.os.Process.myPid();
        String processAppName = getProcessName(pid,context);
        // True when the process name differs from the package name, as in a secondary process, or
        // when it cannot be found; callers can use this to skip setup outside the main process.
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        return false;
	}
	
	private static String getProcessName(int pid,Context context) { 
        // Stays null when pid is not in the running-process list.
        String processName = null; 
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses(); 
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator(); 
        // Linear scan of the running processes; the first one whose pid matches supplies the name.
        while (iterator.hasNext()) { 
                ActivityManager.RunningAppProcessInfo info = iterator.next(); 
                try { 
                        if (info.pid == pid){ 
                                processName =  info.processName; 
                                return processName; 
                        } 
                } catch (Exception e) { 
                } 
        } 
        return processName; 
    } 
}
