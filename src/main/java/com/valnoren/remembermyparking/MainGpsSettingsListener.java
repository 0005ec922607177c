/*
 * Yes button of Main's GPS-disabled dialog, which opens the system location settings for a result
 * with request code 1 and sends no analytics.
 */
package com.valnoren.remembermyparking;

import android.content.DialogInterface;
import android.content.Intent;

class MainGpsSettingsListener implements DialogInterface.OnClickListener {

	final Main activity;
	
	MainGpsSettingsListener(Main activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 1);
	}
}
