/*
 * Seven views are looked up in the inflated stub and stored in the activity's fields, where
 * CheckImageRunnable, WaitEndRunnable and GpsErrorReceiver later read them. restoreSwitchState is
 * called once all the fields are set.
 */
package com.valnoren.remembermyparking;

import android.support.wearable.view.WatchViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Binds the watch screen's views once its WatchViewStub has inflated them, then restores the
 * secure switch as onPause does.
 */
class WatchLayoutInflatedListener implements WatchViewStub.OnLayoutInflatedListener {

	final MyActivity activity;

	WatchLayoutInflatedListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutInflated(WatchViewStub stub) {
		// Each cast must match the view type in the layout; a mismatch throws ClassCastException
		// here, at inflation.
		activity.secureImage = (ImageView) stub.findViewById(R.id.secureImage);
		activity.greenImage = (ImageView) stub.findViewById(R.id.greenImage);
		activity.checkImage = (ImageView) stub.findViewById(R.id.checkImage);
		activity.pinkImage = (ImageView) stub.findViewById(R.id.pinkImage);
		activity.progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);
		activity.secureSwitch = (Switch) stub.findViewById(R.id.secureSwitch);
		activity.statusText = (TextView) stub.findViewById(R.id.statusText);
		// This comes last so the restored switch state lands on the views just assigned.
		activity.restoreSwitchState();
	}
}
