package com.valnoren.remembermyparking;

import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * On each fix: moves positionMarker toward it and centres the camera. Zoom is reset to 19 only until
 * the first 3-second unlock fires.
 */
final class LocationFixListener implements LocationListener {
	
	final Main mainActivity;
	final Handler handler;
	/**
	 * 0 resets the zoom on each fix; 1 keeps whatever zoom the user has.
	 */
	int zoomLocked;
	
	LocationFixListener(Main mainActivity) {
		this.mainActivity = mainActivity;
		this.zoomLocked = 0;
		handler = new Handler();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		mainActivity.lastLocation = location;
		mainActivity.currentLatLng = new LatLng(mainActivity.lastLocation.getLatitude(), mainActivity.lastLocation.getLongitude());
		// onConnected creates positionMarker only when a last location exists; otherwise the first fix
		// shows the saved location, which sets map and routePolyline, and places it.
		if (mainActivity.positionMarker == null) {
			mainActivity.showSavedLocation(null);
			mainActivity.positionMarker = mainActivity.map.addMarker(new MarkerOptions().position(mainActivity.currentLatLng)
					.title("my position").icon(BitmapDescriptorFactory.defaultMarker(330.0F)));
		}
		mainActivity.animateMarker(mainActivity.positionMarker, mainActivity.currentLatLng, false);
		
		// After 3 seconds stop zooming in on each update
		handler.postDelayed(new ZoomUnlockRunnable(this), 3000);

		if (zoomLocked == 1) {
			mainActivity.map.animateCamera(CameraUpdateFactory.newLatLng(mainActivity.currentLatLng));
		} else {
			mainActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(mainActivity.currentLatLng, 19));
		}
	}

}
