package com.valnoren.remembermyparking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The Android host's part for the tests: location granted and on, fixes, the clock, and running
 * the services that the app asks to start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	Application app;
	LocationManager locationManager;
	SharedPreferences prefs;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		setGps(true);
		prefs = app.getSharedPreferences("MyPrefFile", 0);
	}

	/** Location mode as a user sets it: High Accuracy (GPS and network), or all off. */
	void setGps(boolean on) {
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
	}

	void giveFix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	int notificationCount() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	static GoogleMap mapOf(MapsActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Runs the next service of that class that the app asked to start, skipping others. */
	<S extends Service> ServiceController<S> runStarted(Class<S> serviceClass) {
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
			assertNotNull("no start of " + serviceClass.getSimpleName(), started);
		} while (!started.getComponent().getClassName().equals(serviceClass.getName()));
		ServiceController<S> controller = Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);
		idle(0);
		return controller;
	}
}
