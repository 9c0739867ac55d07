/*
 * Drives the app headless from its launcher intent and follows every activity it starts. Each
 * started intent either names a class, which is built and captured, or has no component and is
 * only printed. A five-second quiet window after each screen keeps polling for activities started
 * later, and the stub server stops once nothing more arrives.
 */
package com.calrenor.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.calrenor.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the stub server and the app in Robolectric from the manifest's launcher
 * activity, lets the launch run, prints each screen it reaches and saves a PNG of it under
 * target/screens/. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		// Done before the launcher activity is built.
		server.pointApp();
		System.out.println("stub server: " + server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		int screen = 0;
		long quietUntil = 0;
		// Polls while an intent is pending or the quiet window is open, so a screen started within
		// five seconds of the last one is still captured.
		while (next != null || System.currentTimeMillis() < quietUntil) {
			// An intent without a component cannot be built as an activity here, so only its
			// action is printed.
			if (next != null && next.getComponent() == null) {
				System.out.println("intent: " + next.getAction());
			} else if (next != null) {
				Class<?> cls = Class.forName(next.getComponent().getClassName());
				// setup runs the activity through create, start and resume with the started intent
				// itself.
				Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
				// Lets posted and delayed work from the launch run before the screenshot is taken.
				settle();
				System.out.println("screen " + (++screen) + ": " + cls.getSimpleName());
				save(activity, new File("target/screens/" + screen + "-" + cls.getSimpleName() + ".png"));
				quietUntil = System.currentTimeMillis() + 5000;
			}
			settle();
			next = shadowOf(app).getNextStartedActivity();
		}
		server.stop();
	}

	private static void settle() throws InterruptedException {
		// Advances the main looper three seconds in ten steps, with short real sleeps so
		// background threads can post their results.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
			Thread.sleep(30);
		}
	}

	private static void save(Activity activity, File file) throws Exception {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		View view = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at full display size so the bitmap
		// matches the screen.
		view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Creates target/screens on first use.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
