/*
 * One test of the photo screen for order 1016. It picks an album photo for slot 2 through the
 * shared takePhoto helper and checks that only that slot shows a preview. It also checks the
 * upload toast and that the server appended a status-4 photo whose path carries the order id and
 * status. Finally, next starts the main screen and finishes the photo screen.
 */
package com.calrenor.driver.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.MainActivity;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakephotoActivityTest extends ServerTest {

	@Test
	public void slotPhotoIsPreviewedAndUploadedThenHome() throws Exception {
		login();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TakephotoActivity.class).putExtra("order_id", "1016");
		Activity a = Robolectric.buildActivity(TakephotoActivity.class, i).setup().get();
		OrderDetailActivityTest.takePhoto(a, R.id.ll_2, R.id.tv_middle);
		waitFor(() -> ((ImageView) a.findViewById(R.id.iv_2)).getDrawable() != null);
		assertNull(((ImageView) a.findViewById(R.id.iv_1)).getDrawable());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("操作成功，照片已上传", toast());
		// Index 15 is the sixteenth order in the server data, which this test expects to be 1016.
		// A size of two after one append means it had one photo before.
		JSONArray photos = server.data().getJSONArray("orders").getJSONObject(15).getJSONArray("photos");
		JSONObject last = photos.getJSONObject(photos.size() - 1);
		assertEquals("4", last.getString("status"));
		assertTrue(last.getString("img").startsWith("/upload/photo_1016_4_"));
		assertEquals(2, photos.size());
		a.findViewById(R.id.bt_next).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
