/*
 * Disables a TextView used as a button and shows the seconds left while a CountDownTimer runs. It
 * then re-enables the button with its default text, either when the timer finishes or when cancel
 * is called.
 */
package com.rallemex.analyzer.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts a button down in seconds while it is disabled, then gives it back its text.
 */
public class CountDownButtonHelper {

	private final TextView button;
	private final String defaultText;
	private final CountDownTimer timer;

	public CountDownButtonHelper(TextView button, String defaultText, int max, int interval) {
		this.button = button;
		this.defaultText = defaultText;
		timer = new CountDownTimer(max * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Seconds round up: 59,400 ms left shows "60秒" and 1 ms shows "1秒".
				CountDownButtonHelper.this.button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				reset();
			}
		};
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}

	public void cancel() {
		timer.cancel();
		reset();
	}

	private void reset() {
		button.setEnabled(true);
		button.setText(defaultText);
	}
}
