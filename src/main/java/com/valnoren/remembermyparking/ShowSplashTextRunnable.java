/*
 * Posted by SplashScreen.onCreate with a 500 ms delay to make the splash TextView, which onCreate
 * hides as GONE, visible.
 */
package com.valnoren.remembermyparking;

import android.view.View;
import android.widget.TextView;

/**
 * Makes the splash text visible at 500 ms.
 */
class ShowSplashTextRunnable implements Runnable {

	final SplashScreen splashScreen;
	final TextView textView;
	
	ShowSplashTextRunnable(SplashScreen splashScreen, TextView textView) {
		this.splashScreen = splashScreen;
		this.textView = textView;
	}
	
	@Override
	public void run() {
		textView.setVisibility(View.VISIBLE);
	}
}
