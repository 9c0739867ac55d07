/*
 * Builds a three-wheel date and time picker inside a given view and turns the chosen values back
 * into text. initDateTimePicker must run before getValue: it finds the day, hour and minute wheels
 * and fills the day wheel with today plus the next 61 days. It stores each day's millisecond stamp
 * in timeArr at the same index as that day's label in dayArr. getValue reads the current item of
 * each wheel and joins them into one string.
 */
package com.calrenor.driver.wheel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.calrenor.driver.R;
import com.calrenor.driver.util.JSDateUtil;

import java.util.Date;

public class WheelMainMy {

    private View view;
    private WheelView hour;
    private WheelView minute;
    private WheelView month_day;
    /**
     * Base text size in unscaled units; initDateTimePicker multiplies it by the screen density, so
     * 18 at density 2.0 becomes 36.
     */
    int textSize = 18;

    /**
     * Index 0 is today and indexes 1 to 61 are the following days, so both arrays hold 62 entries
     * that line up by index.
     */
    String[] dayArr = new String[62];
    Long[] timeArr = new Long[62];

    public WheelMainMy(View view) {
        super();
        this.view = view;
    }


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void initDateTimePicker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        textSize = (int) (textSize * density);

        month_day = (WheelView) view.findViewById(R.id.month_day);
        long stamp = System.currentTimeMillis();
        dayArr[0] = "今天";
        timeArr[0] = stamp;
        // Fill the following 61 days, one day apart
        for (int i = 1; i <= 61; i++) {
            stamp += 24 * 60 * 60 * 1000;
            timeArr[i] = stamp;
            Date date = new Date(stamp);

            dayArr[i] = JSDateUtil.dateToString("MM月dd日", date);
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(dayArr);
        month_day.setAdapter(adapter);
        // The wheel starts on index 1, the day after today.
        month_day.setCurrentItem(1);
        hour = (WheelView) view.findViewById(R.id.hour);
        String[] hourArr = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17",
                "18", "19", "20", "21", "22", "23"};
        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(hourArr);
        hour.setAdapter(hourAdapter);
        // Index 9 of hourArr is "09".
        hour.setCurrentItem(9);
        minute = (WheelView) view.findViewById(R.id.miniter);
        String[] minuteArr = new String[]{"00", "30"};
        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<String>(minuteArr);
        minute.setAdapter(minuteAdapter);

        month_day.TEXT_SIZE = textSize;
        hour.TEXT_SIZE = textSize;
        minute.TEXT_SIZE = textSize;
    }

    public String getValue() {
        // Index 0 returns the today label alone, with no hour or minute.
        if (month_day.getCurrentItem() == 0) {
            return "今天";
        }
        StringBuffer sb = new StringBuffer();
        // The year comes from the stored stamp rather than the label, so days past the end of the
        // year get the correct year. The label's month and day then become MM-dd followed by a
        // space, which gives yyyy-MM-dd HH:mm overall.
        sb.append(JSDateUtil.dateToString("yyyy-", new Date(timeArr[month_day.getCurrentItem()])));
        sb.append(month_day.getTextItem(month_day.getCurrentItem()).replace("月", "-").replace("日", " "));
        sb.append(hour.getTextItem(hour.getCurrentItem()));
        sb.append(":");
        sb.append(minute.getTextItem(minute.getCurrentItem()));
        return sb.toString();
    }
}
