/*
 * Cancel button handler for MainActivity's GPS-disabled dialog; pressing it cancels the dialog and
 * does nothing else.
 */
package com.valnoren.remembermyparking;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	
	ActivityCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel(); 	
	}
}
