package com.valnoren.remembermyparking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * Ends a save started by saveLoc: shows the result, stops progress and animation, unregisters
 * itself and re-enables the buttons.
 */
class GpsStatusReceiver extends BroadcastReceiver {

	// This BroadcastReceiver will be called at the end of a LocationService
	
	final MainActivity activity;
	
	GpsStatusReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("TAG_001", "GPS Broadcast received!");

		Bundle b = intent.getExtras();
		// "status" says whether the service reached Play Services; a missing extra reads as false.
		boolean connectedToPlayServices = b.getBoolean("status");
		if (connectedToPlayServices) {

			activity.statusText.setText("Saving position ..");

			// Posted, so the main thread is not blocked and the text above is drawn for 1.5 s.
			activity.statusText.postDelayed(new Runnable() {
				public void run() {
					activity.statusText.setText("Location successfully saved!");
				}
			}, 1500);
		} else {
			activity.statusText.setText("Error connecting to Google Play Services");
		}

		activity.statusText.startAnimation(activity.shake2Animation);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.gpsAnimation.stop();
		// Frame 0 returns the GPS animation to its first image.
		activity.gpsAnimation.selectDrawable(0);

		// Unregisters itself, so each saveLoc call must register it again.
		activity.unregisterReceiver(activity.gpsReceiver);
		Log.d("TAG_001", "GPS Broadcast unregistered!");

		// Re-enables all three buttons whatever secureStatus holds.
		activity.enableButtons();
	}

}
