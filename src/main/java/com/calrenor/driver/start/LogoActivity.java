/*
 * Startup screen. It shows the app version, requests location permission and starts location
 * through BaseApplication. If NetUtil reports network type 0, it registers a connectivity receiver
 * and shows a dialog. When the receiver later sees type 1 or 2, it unregisters and continues. With
 * a network it waits two seconds off the UI thread, then routes to SplashActivity on first use,
 * LoginActivity when not logged in, or MainActivity otherwise, finishing itself each time.
 */
package com.calrenor.driver.start;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.calrenor.driver.BaseActivity;
import com.calrenor.driver.BaseApplication;
import com.calrenor.driver.MainActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.util.ActivityUtil;
import com.calrenor.driver.util.DialogUtil;
import com.calrenor.driver.util.ExitUtil;
import com.calrenor.driver.util.JSAppUtil;
import com.calrenor.driver.util.NetUtil;
import com.calrenor.driver.util.PermissoinUtil;
import com.calrenor.driver.util.SharedPrefUtil;

import java.util.Timer;

/**
 * 启动页
 */

public class LogoActivity extends BaseActivity {

	private NetWorkReceiver receiver;

	private Dialog dialog;

	private Timer timer;//定时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// When the launch intent only brought an existing task to the front, onBackPressed()
			// exits the whole app through ExitUtil.
			finishIfNecessary();//将所有的activity结束
			setContentView(R.layout.activity_logo);//黑屏2秒等待app跳转到功能引导界面还是直接到登陆界面
			setView();
			PermissoinUtil.checkAndRequestPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION,"请给程序添加定位权限");
			checkNetwork();
			// Location starts on every path, including when there is no network.
			BaseApplication.getInstance().startLoc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setView() {
		TextView tvVersion=(TextView)this.findViewById(R.id.version);
		String versionName=JSAppUtil.getPackageInfo(activityContext).versionName;
		tvVersion.setText(this.getString(R.string.driver)+" "+versionName);
	}

	/**
	 * 从后台被带到前台时，直接退出程序
	 */
	private void finishIfNecessary() {
		final int flags = getIntent().getFlags();
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			onBackPressed();
		}
	}

	/**
	 * 判断网络 如果网络正常，那么2秒后跳转
	 * 如果没有网络，不跳转，有弹窗提示
	 */
	private void checkNetwork() {
		// Type 0 means no network. Only this branch registers the receiver.
		if (NetUtil.getNetWorkType(this) == 0) {
			registerNetworkReceiver();
			dialog = DialogUtil.dialog2(this, getString(R.string.noNet), getString(R.string.cancel), getString(R.string.settings),
					getString(R.string.noNetIfGoToSet), false, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								// The left button exits the app and any other button opens system
								// settings. The dialog is cancelled either way, and the receiver
								// stays registered so a later connection still moves on.
								if(v.getId()==R.id.dialog_btn_left)ExitUtil.getInstance().exit();//退出
								else NetUtil.openSystemSettings(activityContext);
								dialog.cancel();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
		} else {
			try{
				sleepToNextPage();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 延时两秒
	 */
	private void sleepToNextPage() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Sleeping in doInBackground keeps the UI thread free. onPostExecute then
				// navigates on the UI thread.
				SystemClock.sleep(2000);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try{
					gotoActivity();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 跳转到相应页面
	 */
	private void gotoActivity() {
		if (SharedPrefUtil.getFirstUse()) {
			// The flag is cleared before the guide opens, so the guide shows only once.
			SharedPrefUtil.setFirstUse(false);
			ActivityUtil.startActivity(this, SplashActivity.class);
			finish();
		} else if (!SharedPrefUtil.getIsLogined()) {
			ActivityUtil.startActivity(this, LoginActivity.class);
			finish();
		} else {
			ActivityUtil.startActivity(this, MainActivity.class);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterNetworkReceiver();
		super.onDestroy();
	}

	/**
	 * 注册广播接收器
	 */
	private void registerNetworkReceiver() {
		receiver = new NetWorkReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}

	/**
	 * 反注册接收器
	 */
	private void unregisterNetworkReceiver() {
		// The receiver is set only in the offline branch and is reset to null after unregistering,
		// so this check avoids unregistering twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	class NetWorkReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			switch (NetUtil.getNetWorkType(activityContext)) {
			case 1:
			case 2: {
				try{
					// Unregistering first stops a later connectivity broadcast from starting a
					// second delayed navigation.
					unregisterNetworkReceiver();
					sleepToNextPage();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 按返回键时退出程序
	 */
	@Override
	public void onBackPressed() {
		// Back exits the whole app instead of only finishing this screen.
		ExitUtil.getInstance().exit();
	}

}
