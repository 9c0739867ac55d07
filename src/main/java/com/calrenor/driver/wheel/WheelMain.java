/*
 * Fills the wheels of a held layout as a number, string or year-month-day picker and reads the
 * choice back. Each init method looks up its wheels by id in the held view, so a getter needs its
 * matching init to have run first. In the date picker, a change on the year or month wheel
 * rebuilds the day wheel so its count matches that month.
 */
package com.calrenor.driver.wheel;

import android.content.Context;
import android.view.View;

import com.calrenor.driver.R;

import java.util.Calendar;

/**
 * 数字、字符串和年月日选择器
 */
public class WheelMain {

	private View view;
	private WheelView wheel;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	int textSize = 18;

	public WheelMain(View view) {
		super();
		this.view = view;
	}

	/**
	 * 数字选择器，start 到 end，初始为 current
	 */
	public void initNumberPicker(Context context, int start, int end, int current) {
		// The range is inclusive: start 5 and end 8 give the four items 5 to 8, and current 7
		// becomes index 2.
		String[] items = new String[end - start + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(start + i);
		}
		initStringPicker(context, items, current - start);
	}

	/**
	 * The wheel holds only an index, so start must be the same start passed to initNumberPicker.
	 */
	public String getNumber(int start) {
		return String.valueOf(start + wheel.getCurrentItem());
	}

	/**
	 * 字符串选择器，初始为第 current 项
	 */
	public void initStringPicker(Context context, String[] items, int current) {
		wheel = (WheelView) view.findViewById(R.id.wheel);
		// Converts the dp size to pixels: at density 2, 18 becomes 36.
		wheel.TEXT_SIZE = (int) (textSize * context.getResources().getDisplayMetrics().density);
		wheel.setAdapter(new ArrayWheelAdapter<String>(items));
		wheel.setCurrentItem(current);
	}

	public String getTextItem() {
		return wheel.getTextItem(wheel.getCurrentItem());
	}

	/**
	 * 年月日选择器，初始为今天之后 addDays 天；年份为今年前后 10 年
	 */
	public void initDateTimePicker(Context context, int addDays) {
		int size = (int) (textSize * context.getResources().getDisplayMetrics().density);
		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		calendar.add(Calendar.DAY_OF_MONTH, addDays);
		// Twenty-one years with this year at index 10.
		String[] years = new String[21];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(thisYear - 10 + i);
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			months[i] = String.format("%02d", i + 1);
		}
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		year.TEXT_SIZE = size;
		month.TEXT_SIZE = size;
		day.TEXT_SIZE = size;
		year.setAdapter(new ArrayWheelAdapter<String>(years));
		// Index of the target date's year, which may differ from this year: adding 20 days late in
		// the last month gives index 11. A target outside the 21 years is ignored by
		// setCurrentItem and leaves index 0.
		year.setCurrentItem(calendar.get(Calendar.YEAR) - thisYear + 10);
		month.setAdapter(new ArrayWheelAdapter<String>(months));
		// Calendar months are zero-based, matching the index of "01" through "12" in months.
		month.setCurrentItem(calendar.get(Calendar.MONTH));
		// Must run before the day is set: with no adapter yet, changeItem would ignore the index.
		updateDays();
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		// 年或月变化时，天数随之变化
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// The month index is already zero-based; day 1 keeps the date from rolling into the next
		// month when the chosen day is past the new month's end.
		calendar.set(Integer.parseInt(year.getTextItem(year.getCurrentItem())), month.getCurrentItem(), 1);
		int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[count];
		for (int i = 0; i < count; i++) {
			days[i] = String.format("%02d", i + 1);
		}
		// Keeps the chosen day, clamped to the new last day: going from day 31 (index 30) to a
		// 28-day month gives index 27.
		int current = Math.min(day.getCurrentItem(), count - 1);
		day.setAdapter(new ArrayWheelAdapter<String>(days));
		day.setCurrentItem(current);
	}

	/**
	 * @return yyyy-MM-dd
	 */
	public String getYMD() {
		// Month and day come zero-padded from their arrays, so the result is always year-MM-dd.
		return year.getTextItem(year.getCurrentItem()) + "-" + month.getTextItem(month.getCurrentItem()) + "-"
				+ day.getTextItem(day.getCurrentItem());
	}
}
