package com.valnoren.remembermyparking;

import android.view.View;
import android.widget.Switch;

/**
 * Runs 700 ms after the secure switch is checked: shows checkImage if it is still checked.
 */
class CheckImageRunnable implements Runnable {

	final MyActivity activity;
	final View secureSwitch;

	CheckImageRunnable(MyActivity activity, View secureSwitch) {
		this.activity = activity;
		this.secureSwitch = secureSwitch;
	}

	@Override
	public void run() {
		if (((Switch) secureSwitch).isChecked()) {
			activity.checkImage.setVisibility(View.VISIBLE);
		}
	}
}
