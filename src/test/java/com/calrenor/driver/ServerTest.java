package com.calrenor.driver;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.util.SharedPrefUtil;
import com.calrenor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the stub server in-process, fresh for each test, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		server.pointApp();
		SharedPrefUtil.setLogined(false);
		SharedPrefUtil.setFirstUse(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores driver 1 as a login does, with a token the server holds. */
	protected void login() {
		JSONObject driver = server.data().getJSONArray("drivers").getJSONObject(0);
		driver.put("token", "test-token");
		SharedPrefUtil.setDriverId(driver.getString("driver_id"));
		SharedPrefUtil.setDriverName(driver.getString("driver_name"));
		SharedPrefUtil.setDriverMobile(driver.getString("mobile"));
		SharedPrefUtil.setOperatorId(driver.getString("operator_id"));
		SharedPrefUtil.setToken("test-token");
		SharedPrefUtil.setLogined(true);
	}

	/** The text of the latest toast (PrintUtil shows it in a custom view). */
	protected static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt)).getText().toString();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
