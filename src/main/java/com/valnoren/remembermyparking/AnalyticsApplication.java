package com.valnoren.remembermyparking;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Hands out the one analytics Tracker that every screen sends its hits through.
 */
public class AnalyticsApplication extends Application {

	private Tracker tracker;

	synchronized public Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("RememberMyParking");
		}
		return tracker;
	}
}
