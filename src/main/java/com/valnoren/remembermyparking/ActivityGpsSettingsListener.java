/*
 * Handles the Yes button of MainActivity's GPS-disabled dialog by sending an analytics event
 * through the activity's tracker and then opening the system location settings screen.
 */
package com.valnoren.remembermyparking;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;

class ActivityGpsSettingsListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	ActivityGpsSettingsListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

		activity.tracker.send(new HitBuilders.EventBuilder()
		.setCategory("MainActivity")
		.setAction("Dialog Pressed yes to enable GPS")
		.build());
		
		// Request code 1 is the code MainActivity.onActivityResult checks to test GPS again when
		// the user comes back.
		activity.startActivityForResult(intent, 1);
	}
}
