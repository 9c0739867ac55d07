/*
 * Robolectric test of the feedback screen: its character counter, the refusal of blank input, and
 * a successful submit checked against what the test server stored.
 */
package com.calrenor.driver.more;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calrenor.driver.R;
import com.calrenor.driver.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SuggestActivityTest extends ServerTest {

	@Test
	public void countsRefusesEmptyAndSendsFeedback() {
		login();
		SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		EditText content = a.findViewById(R.id.et_content);
		TextView hint = a.findViewById(R.id.tv_num_hint);
		// A 150-character string (150 NULs each replaced by 'x') is cut to the 140 limit, giving
		// 140/140. Three spaces count as 3, yet submitting them is refused, so blankness is judged
		// after trimming.
		content.setText(new String(new char[150]).replace('\0', 'x'));
		assertEquals("140/140" + a.getString(R.string.numCharacter), hint.getText().toString());
		content.setText("   ");
		assertEquals("3/140" + a.getString(R.string.numCharacter), hint.getText().toString());
		a.findViewById(R.id.bt_submit).performClick();
		assertEquals(a.getString(R.string.inputYourSuggestion), toast());
		assertNull(ShadowDialog.getLatestDialog());

		// The spaces around the text are trimmed before sending, as the stored content shows. The
		// stored driver_id "1" comes from the driver that login() signed in, and finishing the
		// screen marks the submit as done.
		content.setText(" 提箱等待太久 ");
		a.findViewById(R.id.bt_submit).performClick();
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.weHasReceiveYourSuggest), toast());
		JSONArray stored = server.data().getJSONArray("feedbacks");
		assertEquals(1, stored.size());
		assertEquals("提箱等待太久", stored.getJSONObject(0).getString("content"));
		assertEquals("1", stored.getJSONObject(0).getString("driver_id"));
	}
}
