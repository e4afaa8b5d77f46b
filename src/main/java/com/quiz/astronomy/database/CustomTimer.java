/*
 * Counts down and sets a progress bar on each tick; setPb must be called before start(), because
 * onTick uses the bar. onFinish does nothing, and the container is only stored.
 */
package com.quiz.astronomy.database;

import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class CustomTimer extends CountDownTimer {

	private ViewGroup container;
	private ProgressBar pb;

	public CustomTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onTick(long millis) {
		// The bar moves one step per 300 ms left: 9000 ms remaining gives progress 30.
		pb.setProgress((int) (millis / 300));
	}

	public ViewGroup getContainer() {
		return container;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public ProgressBar getPb() {
		return pb;
	}

	public void setPb(ProgressBar pb) {
		this.pb = pb;
	}

}
