package com.valnoren.remembermyparking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the phone's "/gps_error" answer to green, which DataLayerListenerService broadcasts:
 * tells that the phone's GPS is off and ends the wait.
 */
class GpsErrorReceiver extends BroadcastReceiver {

	final MyActivity activity;

	GpsErrorReceiver(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.statusText.setText("GPS is disabled on your phone");
		new WaitEndRunnable(activity, false).run();
	}
}
