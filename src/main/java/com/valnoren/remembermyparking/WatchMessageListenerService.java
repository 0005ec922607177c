package com.valnoren.remembermyparking;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.TimeUnit;

/**
 * The phone's end of the watch's buttons: "green" saves the position through LocationService (or
 * answers "/gps_error" when the GPS is off), "pink" opens the map screen and "kill" stops a save.
 */
public class WatchMessageListenerService extends WearableListenerService {

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		Log.d("TAG_001", "Phone onMessageReceived: " + messageEvent);
		String path = messageEvent.getPath();
		if (path.equals("green")) {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				startService(new Intent(this, LocationService.class).putExtra("fromWear", true));
			} else {
				GoogleApiClient apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
				apiClient.blockingConnect(30, TimeUnit.SECONDS);
				Wearable.MessageApi.sendMessage(apiClient, messageEvent.getSourceNodeId(), "/gps_error", null);
			}
		} else if (path.equals("pink")) {
			startActivity(new Intent(this, MapsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (path.equals("kill")) {
			stopService(new Intent(this, LocationService.class));
		}
	}
}
