/*
 * Posted by SplashScreen at 1500 ms to replace the splash text with a red bold "Warning" heading
 * and the driving notice.
 */
package com.valnoren.remembermyparking;

import android.text.Html;
import android.widget.TextView;

class WarningTextRunnable implements Runnable{

	final SplashScreen splashScreen;
	final TextView textView;
	
	WarningTextRunnable(SplashScreen splashScreen, TextView textView) {
		this.splashScreen = splashScreen;
		this.textView = textView;
	}
	
	@Override
	public void run() {
		String str = "<font color=\"#ff0000\"><b>Warning</b></font><br>Do not use this app while driving";
		// Html.fromHtml turns the font, b and br tags into styled text with a line break.
		textView.setText(Html.fromHtml(str));
	}
}
