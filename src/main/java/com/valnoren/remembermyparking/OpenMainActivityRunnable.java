package com.valnoren.remembermyparking;

import android.view.View;

/**
 * Runs 1400 ms after getLoc: hides progress, clears the text and opens MapsActivity with the
 * single-top intent.
 */
class OpenMainActivityRunnable implements Runnable{

	final MainActivity activity;
	
	
	OpenMainActivityRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {		
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.statusText.setText("");
		activity.startActivity(activity.mainIntent);
		activity.statusText.setText("");
	}
}
