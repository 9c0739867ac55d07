/*
 * Lazily created singleton list of live pages that BaseActivity fills and empties; exit() finishes
 * every page in it.
 */
package com.calrenor.driver.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面，exit() 时全部关闭
 */
public class ExitUtil {

	private static ExitUtil instance;
	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Synchronized so two threads cannot create two instances.
	 */
	public static synchronized ExitUtil getInstance() {
		if (instance == null) {
			instance = new ExitUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有页面，退出程序
	 */
	public void exit() {
		// 复制一份再遍历，页面关闭时会从列表中移除自己
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
