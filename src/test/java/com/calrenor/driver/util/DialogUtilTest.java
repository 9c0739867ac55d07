/*
 * Robolectric tests for DialogUtil's picker, list and action dialogs, run on a bare Activity with
 * a TextView that the pickers write into. turn() sets a wheel's current item, and ok() clicks a
 * button and checks that the dialog has closed. No server is involved, and the expected dates are
 * computed from the current clock.
 */
package com.calrenor.driver.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.driver.R;
import com.calrenor.driver.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	/**
	 * The activity and the output TextView are fields, so they are made anew for each test,
	 * because JUnit creates a new instance per test method.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final TextView out = new TextView(activity);

	private static void turn(Dialog d, int wheel, int item) {
		((WheelView) d.findViewById(wheel)).setCurrentItem(item);
	}

	private void ok(Dialog d, int button) {
		d.findViewById(button).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void pickersReturnTheChosenValue() {
		Dialog d = DialogUtil.datePiker(activity, out);
		// Day index 0 is refused: OK leaves the dialog open and the output empty.
		turn(d, R.id.month_day, 0);
		d.findViewById(R.id.dialog_btn_ok).performClick();
		assertTrue(d.isShowing());
		assertEquals("", out.getText().toString());
		// Day index 3 is today plus three days, hour index 13 gives 13, and minute index 1 gives
		// 30, so the result is that date followed by " 13:30".
		turn(d, R.id.month_day, 3);
		turn(d, R.id.hour, 13);
		turn(d, R.id.miniter, 1);
		ok(d, R.id.dialog_btn_ok);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		assertEquals(day + " 13:30", out.getText().toString());

		// Range 5 to 20 starting at 8: OK without turning writes 8, and wheel index 10 writes 5 +
		// 10 = 15, so the index counts up from the minimum.
		ok(d = DialogUtil.numberPikerDialog(activity, 5, 20, 8, out, DialogUtil.TYPE_GREEN), R.id.number_btn_ok);
		assertEquals("8", out.getText().toString());
		d = DialogUtil.numberPikerDialog(activity, 5, 20, 8, out, DialogUtil.TYPE_PINK);
		turn(d, R.id.wheel, 10);
		ok(d, R.id.number_btn_ok);
		assertEquals("15", out.getText().toString());

		// The string picker writes the entry at the wheel index: index 2 gives the third item.
		d = DialogUtil.StringPikerDialog(activity, new String[] { "20GP", "40GP", "40HQ" }, 0, out, DialogUtil.TYPE_PINK);
		turn(d, R.id.wheel, 2);
		ok(d, R.id.number_btn_ok);
		assertEquals("40HQ", out.getText().toString());

		// The day follows the month: the 31st of January becomes the last day of February.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
		d = DialogUtil.datePikerDialog(activity, out, DialogUtil.TYPE_GREEN);
		turn(d, R.id.year, 12);
		turn(d, R.id.month, 0);
		turn(d, R.id.day, 30);
		turn(d, R.id.month, 1);
		ok(d, R.id.dialog_btn_ok);
		assertEquals(year + "-02-" + YearMonth.of(year, 2).lengthOfMonth(), out.getText().toString());
	}

	@Test
	public void listDialogSetsThePickedRowAndButtonsCallBack() {
		// Row 0, the placeholder, leaves the dialog open when clicked; row 2 writes its text to
		// the field and closes the dialog.
		Dialog d = DialogUtil.listDialg(activity, out, new String[] { "请选择", "20GP", "40HQ" });
		ListView list = d.findViewById(R.id.lv_str);
		list.performItemClick(null, 0, 0);
		assertTrue(d.isShowing());
		list.performItemClick(null, 2, 2);
		assertEquals("40HQ", out.getText().toString());
		assertFalse(d.isShowing());

		List<Integer> clicked = new ArrayList<>();
		// Each click that reaches the callback is recorded by view id, so the test can see which
		// buttons pass clicks on.
		View.OnClickListener record = v -> clicked.add(v.getId());
		d = DialogUtil.selectPicture(activity, record);
		d.findViewById(R.id.tv_top).performClick();
		d.findViewById(R.id.tv_middle).performClick();
		// tv_bottom closes each dialog without reaching the callback: the recorded ids are only
		// top, middle and top.
		ok(d, R.id.tv_bottom);
		d = DialogUtil.contactDriver(activity, record);
		d.findViewById(R.id.tv_top).performClick();
		ok(d, R.id.tv_bottom);
		assertEquals(List.of(R.id.tv_top, R.id.tv_middle, R.id.tv_top), clicked);
	}
}
