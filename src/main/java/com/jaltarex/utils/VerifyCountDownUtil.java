/*
 * Drives a countdown on a TextView used as the code-request button. Each tick disables the view,
 * greys its background and shows the remaining whole seconds. The finish callback makes it
 * clickable again and restores its normal background and label. As with any CountDownTimer,
 * nothing happens until start() is called.
 */
package com.jaltarex.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.jaltarex.guidetalker.R;

/**
 * 获取激活码按钮的倒计时
 */
public class VerifyCountDownUtil extends CountDownTimer {
    private TextView textView;

    /**
     * This constructor leaves textView null, and both callbacks dereference it.
     */
    public VerifyCountDownUtil(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
  
    public VerifyCountDownUtil(long millisInFuture, long countDownInterval ,TextView textView) {
		super(millisInFuture, countDownInterval);
        this.textView = textView;
	}
  
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setBackgroundResource(R.drawable.rounded_textview_gray);
        // Integer division floors the value, so 59999 ms remaining shows as 59.
        textView.setText(millisUntilFinished / 1000 +"秒");
    }
  
    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.rounded_textview);
        textView.setText("获取激活码");
    }
}
