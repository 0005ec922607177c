/*
 * One frame of the marker glide started by Main.animateMarker. Each run places the marker at an
 * interpolated point between startLatLng and endLatLng, replaces Main's routePolyline with a line
 * from savedLatLng to that point, and reposts itself every 20 ms until 1000 ms have passed.
 */
package com.valnoren.remembermyparking;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

class MarkerAnimator implements Runnable{
	final long duration = 1000;
	final long start;
	final Interpolator interpolator;
	final LatLng endLatLng;
	final LatLng startLatLng;
	final Marker marker;
	final Handler handler;
	final boolean hideMarker;
	final Main mainActivity;



	MarkerAnimator(Main mainActivity, long start, Interpolator interpolator, LatLng endLatLng,
			LatLng startLatLng, Marker marker, Handler handler, boolean hideMarker) {
		super();
		this.mainActivity = mainActivity;
		this.start = start;
		this.interpolator = interpolator;
		this.endLatLng = endLatLng;
		this.startLatLng = startLatLng;
		this.marker = marker;
		this.handler = handler;
		this.hideMarker = hideMarker;
	}



	@Override
	public void run() {
		long elapsed = SystemClock.uptimeMillis() - start;
		// For example, 500 ms elapsed gives an input of 0.5, which AccelerateInterpolator maps to
		// 0.25, so the marker sits a quarter of the way along.
		float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
		double lng = t * endLatLng.longitude + (1 - t) * startLatLng.longitude;
		double lat = t * endLatLng.latitude + (1 - t) * startLatLng.latitude;
		marker.setPosition(new LatLng(lat, lng));



		// Requires routePolyline to be non-null, which showSavedLocation ensures.
		mainActivity.routePolyline.remove();

		mainActivity.routePolyline = mainActivity.map.addPolyline(new PolylineOptions().add(mainActivity.savedLatLng, new LatLng(lat, lng)).width(5).color(Color.RED));

		// Stops on the first frame at or past 1000 ms, where the fraction is capped at 1.
		if (t < 1.0) {
			// Post again 20ms later.
			handler.postDelayed(this, 20);
		} else {
			// Visibility is applied only on the last frame.
			if (hideMarker ) {
				marker.setVisible(false);	
			} else {
				marker.setVisible(true);

			}
		}


	}
}
