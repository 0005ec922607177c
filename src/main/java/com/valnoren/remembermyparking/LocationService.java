package com.valnoren.remembermyparking;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Saves the parking position: collects fixes for a few seconds, then LocationTimeoutTask stores the
 * latest one in MyPrefFile and broadcasts the result to MainActivity's GpsStatusReceiver.
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	Location currentLocation;
	/**
	 * True when the GPS is on but High Accuracy mode is off (the network provider is off).
	 */
	boolean accuracyOff;
	boolean fromWear;
	/**
	 * True from the first connection until LocationTimeoutTask has run; a start in between does
	 * not begin another save.
	 */
	boolean handlerRunning;
	private GoogleApiClient apiClient;
	private LocationListener locationListener;
	private final Handler handler = new Handler();
	private String notificationText = "Your position could not be found";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		fromWear = intent.getBooleanExtra("fromWear", false);
		if (!handlerRunning) {
			apiClient = new GoogleApiClient.Builder(this)
			.addApi(LocationServices.API)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
			apiClient.connect();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onConnected(Bundle bundle) {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		accuracyOff = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		LocationRequest request = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setInterval(1000)
				.setFastestInterval(1000);
		locationListener = new LocationUpdateListener(this);
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, locationListener);
		currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

		handlerRunning = true;
		handler.postDelayed(new LocationTimeoutTask(this), 5000);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("TAG_001", "LocationService could not connect: " + result.getErrorCode());
		updateNotification(false);
		stopSelf();
	}

	void stopLocating() {
		if (apiClient != null && apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
			apiClient.disconnect();
		}
	}

	/**
	 * With accurate and a fix, stores the fix as the raw bits of its doubles, which the map screen
	 * decodes. Either way MainActivity is told whether a position was saved.
	 */
	void updateNotification(boolean accurate) {
		boolean saved = accurate && currentLocation != null;
		if (saved) {
			getSharedPreferences("MyPrefFile", 0).edit()
			.putLong("saved-loc-lat", Double.doubleToRawLongBits(currentLocation.getLatitude()))
			.putLong("saved-loc-long", Double.doubleToRawLongBits(currentLocation.getLongitude()))
			.commit();
			notificationText = "Parked at " + currentLocation.getLatitude() + ", " + currentLocation.getLongitude();
		}
		sendBroadcast(new Intent("com.example.remembermyparkng.LOCATION_SAVED").putExtra("status", saved));
	}

	void sendNotification() {
		Notification notification = new Notification.Builder(this)
		.setSmallIcon(R.drawable.cargreen)
		.setContentTitle(getString(R.string.app_name))
		.setContentText(notificationText)
		.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		stopSelf();
	}

	/**
	 * A stop before the timeout (the watch's kill) ends the save without storing anything.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		stopLocating();
		handlerRunning = false;
		super.onDestroy();
	}
}
