/*
 * Counts down on a TextView: each tick disables clicks, greys the background and shows the whole
 * seconds left; on finish the prompt text, clickability and blue background return.
 */
package com.privetia.history.common;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.privetia.history.R;

public class MyCountDownTimer extends CountDownTimer {
	
	private TextView mTextView;
	
	public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
	}

	// 剩余时间
	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		// Integer division truncates, so 59999 ms left shows 59.
		mTextView.setText(millisUntilFinished / 1000 + "秒");
		mTextView.setBackgroundResource(R.drawable.btn_grey_shape_normal);
	}

	// 完成
	@Override
	public void onFinish() {
		mTextView.setText("获取验证码");
		mTextView.setClickable(true);
		mTextView.setBackgroundResource(R.drawable.btn_blue_full_selector);;
	}

}
