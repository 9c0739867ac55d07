/*
 * Robolectric tests of the order detail screen, which moves an order through its status steps
 * against the test server. open starts the screen with id, status and type extras, order reads
 * back the server's stored order, and locate fills the application's location entity, which the
 * steps need. takePhoto drives a photo slot's dialog, the camera or album result and the crop,
 * writing a real JPEG to the crop's output. The tests cover an inbound order going from status 2
 * to 6 and ending at the damage question, and an outbound pick-up that requires a box-door photo.
 * They also cover steps refused without a location, and an outbound return that closes the screen.
 */
package com.calrenor.driver.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.BaseApplication;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;
import com.calrenor.driver.entity.LocationEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends ServerTest {

	private Activity open(String id, String status, String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
		i.putExtra("order_id", id).putExtra("order_status", status).putExtra("order_type", type);
		return Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
	}

	/**
	 * Scans the server's orders by id and returns null when none matches.
	 */
	private JSONObject order(String id) {
		for (Object o : server.data().getJSONArray("orders"))
			if (((JSONObject) o).getString("order_id").equals(id))
				return (JSONObject) o;
		return null;
	}

	private static void locate() {
		// Changes the application's shared location entity in place; no GPS fix is simulated.
		LocationEntity l = BaseApplication.getInstance().getLocationEntity();
		l.setLatitude(31.2);
		l.setLongitude(121.5);
		l.setBuilding("外高桥");
		l.setAddress("上海市浦东新区");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void next(Activity a) {
		a.findViewById(R.id.bt_next).performClick();
	}

	/** Takes a photo for the slot: camera (tv_top) or album (tv_middle) in its dialog, then crop into a real JPEG. */
	static void takePhoto(Activity a, int slot, int source) throws Exception {
		// Grants CAMERA before the slot is tapped, whichever source the caller picks.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(source == R.id.tv_top ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
		// The chosen image comes back as a content URI, and the screen answers by starting a crop
		// for result.
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop's output must be a real image, so a 240x180 RGB JPEG is written at its path
		// before the crop reports OK.
		ImageIO.write(new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		sa.receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void inboundOrderGoesThroughItsSteps() {
		login();
		locate();
		Activity a = open("1001", "2", "1");
		// The contact name appearing means the detail has loaded from the server.
		waitFor(() -> text(a, R.id.tv_name).equals("王经理"));
		assertEquals("20GP", text(a, R.id.tv_box_type));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		a.findViewById(R.id.iv_dial).performClick();
		// tv_top in the dial dialog places the call to the order's phone number.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_top).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13611112222", call.getDataString());
		next(a);
		// Going from status 2 to 3 finishes the screen. The server's first step record then holds
		// the located longitude, 121.5, as loc_x.
		waitFor(a::isFinishing);
		assertEquals("3", order("1001").getString("order_status"));
		assertEquals("121.5", order("1001").getJSONArray("steps").getJSONObject(0).getString("loc_x"));

		// Reopens the screen at status 3. Each next advances 3 to 4 to 5 to 6, and the button text
		// names the next action.
		Activity b = open("1001", "3", "1");
		next(b);
		waitFor(() -> text(b, R.id.bt_next).equals(b.getString(R.string.hasUnloadGoods)));
		assertEquals("4", order("1001").getString("order_status"));
		next(b);
		waitFor(() -> text(b, R.id.bt_next).equals(b.getString(R.string.hasReturnBox)));
		next(b);
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		assertEquals("6", order("1001").getString("order_status"));
		// At status 6 an inbound order starts the damage question without finishing the detail
		// screen.
		Intent damage = shadowOf(b).getNextStartedActivity();
		assertEquals(DamageActivity.class.getName(), damage.getComponent().getClassName());
		assertEquals("1001", damage.getStringExtra("order_id"));
		assertFalse(b.isFinishing());
	}

	@Test
	public void outboundPickUpNeedsBoxDoorPhoto() throws Exception {
		login();
		locate();
		Activity a = open("1002", "2", "2");
		next(a);
		// Without a box-door photo, the first next is refused with a toast.
		assertEquals(a.getString(R.string.pleaseUploadBoxDoorPic), toast());
		takePhoto(a, R.id.ll_box, R.id.tv_top);
		waitFor(() -> ((ImageView) a.findViewById(R.id.iv_box)).getDrawable() != null);
		next(a);
		waitFor(a::isFinishing);
		assertEquals("3", order("1002").getString("order_status"));
		// The uploaded photo is stored with status 3.
		assertEquals("3", order("1002").getJSONArray("photos").getJSONObject(0).getString("status"));
	}

	@Test
	public void stepsNeedLocationAndOutboundReturnCloses() {
		login();
		Activity a = open("1001", "2", "1");
		String refused = a.getString(R.string.locationNotCorrectWaitAMoment);
		// With no location filled in, the step is refused and order 1001 stays at status 2.
		next(a);
		assertEquals(refused, toast());
		Activity b = open("1015", "5", "2");
		// Outbound order 1015 at status 5 shows one photo container, labelled as the box door.
		waitFor(() -> ((ViewGroup) b.findViewById(R.id.container)).getChildCount() == 1);
		assertEquals(b.getString(R.string.boxDoorPic), text(b, R.id.tv_right));
		// Clears the toasts, so the refusal checked next must be a new toast with the same text.
		ShadowToast.reset();
		next(b);
		assertEquals(refused, toast());
		locate();
		next(b);
		waitFor(b::isFinishing);
		assertEquals("2", order("1001").getString("order_status"));
		assertEquals("6", order("1015").getString("order_status"));
		// Finishing the outbound return at status 6 starts no other screen.
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
