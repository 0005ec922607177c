/*
 * Cancel button handler for Main's GPS-disabled dialog; it only cancels the dialog.
 */
package com.valnoren.remembermyparking;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {

	final Main activity;
	
	
	MainCancelListener(Main activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel(); 	
	}
}
