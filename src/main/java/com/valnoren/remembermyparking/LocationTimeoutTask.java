package com.valnoren.remembermyparking;

import android.util.Log;

/**
 * Runs when the location wait times out: stops updates, then reports according to accuracy and
 * where the save came from.
 */
class LocationTimeoutTask implements Runnable {

	final LocationService service;

	LocationTimeoutTask(LocationService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// Stop location updates
		service.stopLocating();

		Log.d("TAG_001", "Handler finished, calling notification");

		// When timeout is reached and GPS Accuracy is on
		// we call updateNotification
		if (!service.accuracyOff) {
			if (!service.fromWear) {
				service.updateNotification(true);
				service.sendNotification();
			}
			else {
				// Saves started from Wear update state and stop the service without posting a
				// notification.
				service.updateNotification(true);
				service.stopSelf(); // Stop the service
				Log.d("TAG_001", "Service stopSelf called from saveLocation (no notification)");
			}
		} else {
			// User has GPS ON while GPS Accuracy is off
			service.updateNotification(false);
			Log.d("TAG_001", "GPS Accuracy off");
		}
		// Cleared last, after all notification work is done.
		service.handlerRunning = false;
		Log.d("TAG_001", "Handler flagged, false");
	}
}
