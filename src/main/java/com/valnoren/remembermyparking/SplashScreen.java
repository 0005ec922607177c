/*
 * Splash screen that runs a timed sequence on one text view. The text starts hidden, is shown at
 * 500 ms and gets the warning at 1500 ms. ClearTextRunnable runs at 2000 ms, ShowWarningRunnable
 * at 2500 ms and NavigateAfterSplashRunnable at 3000 ms.
 */
package com.valnoren.remembermyparking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class SplashScreen extends Activity {
	
	/**
	 * True between onResume and onPause, so it tells whether the activity is in the foreground.
	 */
	boolean resumed;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		TextView text = (TextView) findViewById(R.id.textView1);
		text.setVisibility(View.GONE);

		new Handler().postDelayed(
				new ShowSplashTextRunnable(this, text),
				500);

		new Handler().postDelayed(
				new WarningTextRunnable(this, text),
				1500);

		new Handler().postDelayed(
				new ClearTextRunnable(this, text),
				2000);

		new Handler().postDelayed(
				new ShowWarningRunnable(this, text),
				2500);

		new Handler().postDelayed(
			new NavigateAfterSplashRunnable(this),
			3000);

	}
	
	
	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}
}
