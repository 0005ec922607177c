/*
 * Receives fused location fixes for LocationService, storing each fix in the service's
 * currentLocation field and logging it as a "lat,long" string.
 */
package com.valnoren.remembermyparking;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationListener;

final class LocationUpdateListener implements LocationListener {
	
	final LocationService service;
	
	LocationUpdateListener(LocationService service) {
		this.service = service;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Each fix overwrites the previous one, so the service keeps only the latest.
		service.currentLocation = location;
		String latLongMap = Double.toString(service.currentLocation.getLatitude()) + "," + Double.toString(service.currentLocation.getLongitude());
		Log.d("TAG_001","Current location from MyLocationListener " +latLongMap);
	}
}
