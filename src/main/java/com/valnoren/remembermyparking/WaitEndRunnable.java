package com.valnoren.remembermyparking;

import android.view.View;

/**
 * Ends the wait after a watch button: hides the progress and makes the pink button usable again.
 * After green it also shows greenImage, the sign that the phone has saved.
 */
class WaitEndRunnable implements Runnable {

	final MyActivity activity;
	final boolean afterGreen;

	WaitEndRunnable(MyActivity activity, boolean afterGreen) {
		this.activity = activity;
		this.afterGreen = afterGreen;
	}

	@Override
	public void run() {
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.pinkImage.setClickable(true);
		if (afterGreen) {
			activity.greenImage.setVisibility(View.VISIBLE);
		}
	}
}
