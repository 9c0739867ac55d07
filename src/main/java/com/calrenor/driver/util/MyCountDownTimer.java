/*
 * Counts down on a button: the constructor disables it and sets the unchecked background at once,
 * each tick shows the whole seconds left, and onFinish restores it with the over text.
 */
package com.calrenor.driver.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.calrenor.driver.R;

public class MyCountDownTimer extends CountDownTimer {

	private Button button;

	private String over;

	public MyCountDownTimer(long millisInFuture, long countDownInterval,
			Button button, String over) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.over = over;
		button.setClickable(false); // 设置不能点击
		button.setBackgroundResource(R.drawable.shape_checked_un);

	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程

		// With 59,800 ms left this shows 59秒, because integer division truncates.
		button.setText(millisUntilFinished / 1000 + "秒"); // 设置倒计时时间

	}

	@Override
	public void onFinish() {// 计时完毕时触发
		button.setClickable(true);
		button.setBackgroundResource(R.drawable.shape_checked);
		button.setText(over);
	}
}
