/*
 * Entry point for update checks: init stores the application context and dialog color and starts
 * UpdateEngine once, and manualUpdate registers a query for a package and starts it. The shared
 * callback asks the update server about the installed version and returns a code that decides
 * between the update dialog and an up-to-date toast.
 */
package com.qihoo.updatesdk.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo.product.ApkUpdateInfo;
import com.qihoo.update.QueryCallback;
import com.qihoo.update.QueryTask;
import com.qihoo.update.UpdateEngine;
import com.qihoo.util.AppContext;
import com.qihoo.util.Assertions;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新入口：init后manualUpdate(包名)
 */
public class UpdateHelper {
	private static final String TAG = "UpdateHelper";
	// 更新查询地址，启动和测试时指向桩服务器
	public static String UPDATE_URL = "http://update.app.example/update/query";
	private static UpdateHelper instance = new UpdateHelper();
	private boolean inited;
	private int color;

	public static UpdateHelper getInstance() {
		return instance;
	}

	public void init(Context context, int color) {
		// Stored on every call, so a later init replaces context and color, while the engine is
		// initialized only on the first.
		AppContext.setContext(context.getApplicationContext());
		this.color = color;
		if (!inited) {
			UpdateEngine.getInstance().init(context);
			inited = true;
		}
	}

	public int getColor() {
		return color;
	}

	public void manualUpdate(String packageName) {
		UpdateEngine engine = UpdateEngine.getInstance();
		engine.startQueryById(AppContext.getContext(), engine.addQuery(packageName, callback));
	}

	private QueryCallback callback = new QueryCallback() {
		/**
		 * 工作线程：查询服务器。有新版本返回1（弹更新框）；已是最新返回2且results[0]=true；查询失败返回2，不提示
		 */
		@Override
		public int onQuery(QueryTask task, Boolean[] results) {
			try {
				// Throws when the package is not installed, which ends in the catch and a silent
				// 2.
				int versionCode = AppContext.getContext().getPackageManager().getPackageInfo(task.key, 0).versionCode;
				// Sends the package name and installed version code as query parameters.
				HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL + "?pkg=" + task.key + "&vc=" + versionCode)
						.openConnection();
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
				conn.disconnect();
				JSONObject response = new JSONObject(out.toString("UTF-8"));
				// Any status other than the string "1" counts as a failed query.
				if (!"1".equals(response.optString("status"))) {
					Assertions.log(TAG, "query failed: " + response.optString("msg"));
					return 2;
				}
				ApkUpdateInfo info = new ApkUpdateInfo();
				info.parseJson(response.getJSONObject("data"));
				task.infos.add(info);
				// Returns before results[0] is set, so an available update never leads to the
				// up-to-date toast.
				if (info.newVersion) {
					return 1;
				}
				results[0] = true;
			} catch (Exception e) {
				Assertions.log(TAG, "query failed: " + e);
			}
			// Reached both when the app is current (results[0] true) and after any failure
			// (results[0] left unchanged).
			return 2;
		}

		@Override
		public void onResult(boolean hasUpdate, int hint, QueryTask task, Object extra) {
			// Posts the toast to the main looper so it is shown on the UI thread whichever thread
			// calls onResult.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AppContext.getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			});
		}
	};
}
