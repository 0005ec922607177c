/*
 * Map screen showing the saved parking spot and the user's live position. onResume connects the
 * GoogleApiClient when GPS is on. onConnected then requests one-second high-accuracy fixes,
 * handled by LocationFixListener, and if a last known location exists it draws the saved spot with
 * showSavedLocation and adds the position marker. Each later fix moves that marker through
 * animateMarker, whose MarkerAnimator redraws routePolyline from savedLatLng to the marker on
 * every frame. A spinner switches the map type, and onStop removes updates and disconnects.
 */
package com.valnoren.remembermyparking;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class Main extends FragmentActivity implements OnItemSelectedListener, ConnectionCallbacks, OnConnectionFailedListener {

	/**
	 * Marker for the live position, moved by animateMarker on every fix. Stays null until
	 * onConnected finds a last known location other than (0,0), or else the first fix arrives.
	 */
	Marker positionMarker;
	/**
	 * Red line from savedLatLng to the live position, first added by showSavedLocation.
	 * MarkerAnimator removes and re-adds it on every frame, so it must be non-null before any
	 * animation starts.
	 */
	Polyline routePolyline;

	/**
	 * Note that this may be null if the Google Play services APK is not available.
	 */
	GoogleMap map;
	private TextView statusText;
	private LocationRequest locationRequest;
	private GoogleApiClient locationClient;
	private LocationListener locationListener;
	private AdView adView; 
	private Tracker tracker;
	/**
	 * Builder for positionMarker, replaced with a fresh one by connectIfGpsEnabled before each
	 * connect.
	 */
	private MarkerOptions markerOptions;
    /**
     * Car position read from preferences by showSavedLocation. It is (0,0) until then, and also
     * (0,0) when nothing was saved, because both preference keys default to 0 bits.
     */
    LatLng savedLatLng = new LatLng(0,0);
    /**
     * Latest position, set from the last known location in onConnected and from each fix by
     * LocationFixListener; it is the far end of the first routePolyline.
     */
    LatLng currentLatLng = new LatLng(0,0);
    Location lastLocation;
	
	
	
	/**
	 * Sends a "Spinner Pressed" hit before the null check, so the hit is recorded even when the
	 * map is not loaded. The label is compared against the localized layer names, and a label that
	 * matches none is only logged.
	 */
	private void changeMapType(String layerName) {

		// Send an analytics event to google analytics
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("SecondActivity")
		.setAction("Spinner Pressed")
		.build());
		// map stays null until showSavedLocation runs, so a selection made before then changes
		// nothing.
		if (map != null) {
			if (layerName.equals(getString(R.string.hybrid))) {
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SecondActivity")
				.setAction("Hybird Chosen")
				.build());
			}

			else if (layerName.equals(getString(R.string.normal)))	{
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SecondActivity")
				.setAction("Normal Chosen")
				.build());
			}
			else if (layerName.equals(getString(R.string.satellite))) {
				map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SecondActivity")
				.setAction("Satellite Chosen")
				.build());
			}
			else if (layerName.equals(getString(R.string.terrain)))	{
				map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SecondActivity")
				.setAction("Terrain Chosen")
				.build());
			}
			else if (layerName.equals(getString(R.string.none_map))) {
				map.setMapType(GoogleMap.MAP_TYPE_NONE);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SecondActivity")
				.setAction("None Chosen")
				.build());
			} else {
				Log.i("LDA", "Error setting layer with name " + layerName);
			}
		}
	}

	/**
	 * Binds the status text, fills the layer spinner from R.array.layers_array with this activity
	 * as its listener, and starts loading the banner ad.
	 */
	private void setupViews() {

		statusText = (TextView) findViewById(R.id.textView1);

		// Setup Spinner and layers_array
		Spinner s = (Spinner) findViewById(R.id.layers_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.layers_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
		s.setOnItemSelectedListener(this);

		adView = (AdView) this.findViewById(R.id.adViewMap);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("ABCDEF012345")
		.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}



	/**
	 * Because the dialog is not cancelable, only Yes (location settings, request code 1) or Cancel
	 * closes it.
	 */
	private void showGpsDisabledDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled in your device. Would you like to enable it from Settings?")
		.setCancelable(false)
		.setPositiveButton("Yes", new MainGpsSettingsListener(this));


		builder.setNegativeButton("Cancel", new MainCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// this is where you process the user selecting one of the spinner items.
		String selection = (String) parent.getItemAtPosition(pos);
		changeMapType(selection);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Calling finish() after pausing ends this activity whenever it leaves the foreground, so
	 * returning to it goes through onCreate again.
	 */
	@Override
	protected void onPause() {
		// Pause the AdView.
		if (adView != null) adView.pause();
		super.onPause();
		finish();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Either connects the location client or shows the GPS prompt; everything else
		// location-related waits for onConnected.
		connectIfGpsEnabled();

		//GooglePlayServices setup
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int status = apiAvailability.isGooglePlayServicesAvailable(getApplicationContext());		
		// Any status other than SUCCESS shows the Play services resolution dialog with request
		// code 1.
		if (status != ConnectionResult.SUCCESS) {
			apiAvailability.getErrorDialog(this, status, 1).show();
		}

		if (adView != null) adView.resume();

		//Google analytics setup
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		Log.i("TAG_001", "Setting screen name: SecondActivity");
		tracker.setScreenName("SecondActivity");
		tracker.send(new HitBuilders.ScreenViewBuilder()
		.build());

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Teardown runs only when connected. Dropping the listener is harmless because onConnected
		// builds a new LocationFixListener on the next connect.
		if (locationClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, locationListener);	
			locationClient.disconnect();
			locationListener = null;
		}
		// Stops sending hits to Google Analytics at the appropriate time.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The tracker must exist before setupViews and onResume, which send hits with it. The
		// client is built here but connected only in connectIfGpsEnabled.
		tracker = ((AnalyticsApplication) getApplication()).getTracker();
		setupViews();

		locationClient = new GoogleApiClient.Builder(this)
		.addApi(LocationServices.API)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.build();
	}




	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	/**
	 * Posts a MarkerAnimator on a main-thread Handler, timed from now, which moves the marker from
	 * its current position to toPosition over 1000 ms on an accelerating curve. hideMarker decides
	 * its final visibility. map must already be set.
	 */
	void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {

		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();

		Projection proj = map.getProjection();
		LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));

		final Interpolator interpolator = new AccelerateInterpolator();

		handler.post(new MarkerAnimator(this, start, interpolator, toPosition, startLatLng, marker, handler, hideMarker));

	}

	/**
	 * Only checks and reports: if GPS is off it shows the settings dialog and a toast, and it
	 * never connects the client. The View argument is not read, so callers pass null.
	 */
	void ensureGpsEnabled(View v) {
		if (isGpsEnabled()) {
			Log.v("TAG_001", " GPS Enabled");
		} else {
			showGpsDisabledDialog();
			Toast.makeText(this, "GPS is disabled", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * Since onConnected is only called when connection is successful, this method MUST be called
	 * when resuming from GPS Settings threfore ensuring resumption from dialog.
	 */
	void connectIfGpsEnabled() {
		// With GPS off, only the dialog appears and no connection is made, so onConnected and
		// location updates wait for a later resume.
		if (!isGpsEnabled()) {
			ensureGpsEnabled(null);
		} else {
			locationClient.connect();
			// New options on each connect; onConnected fills them in for positionMarker.
			markerOptions = new MarkerOptions();
		}
	}

	/**
	 * Only the GPS provider is checked, so a device using network location alone counts as
	 * disabled.
	 */
	boolean isGpsEnabled() {
		LocationManager manager = (LocationManager) getSystemService ( Context.LOCATION_SERVICE );
		boolean enabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
		return enabled;
	}



	/*
	 * Implementation of the GoogleApiClient callbacks
	 */

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Runs after locationClient.connect() succeeds. It requests a fix every 1000 ms at high
	 * accuracy, delivered to a new LocationFixListener. With a last known location it draws the
	 * saved spot and adds the marker at once. Otherwise it shows a toast, and LocationFixListener
	 * adds the marker on the first fix.
	 */
	@Override
	public void onConnected(Bundle dataBundle) {

		// Defining the parameters for location request
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(1000);
		locationListener = new LocationFixListener(this);
		
		

		if (locationClient != null) {

			// If neither the fine nor the coarse permission is granted, no updates are requested
			// and nothing is drawn.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED 
					|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

				LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, locationListener);
				// A null last location becomes (0,0), which the check below treats as "no location
				// known".
				LatLng loc = (LocationServices.FusedLocationApi.getLastLocation(locationClient) == null) ? new LatLng(0,0) : new LatLng(LocationServices.FusedLocationApi.getLastLocation(locationClient).getLatitude(),
						LocationServices.FusedLocationApi.getLastLocation(locationClient).getLongitude()); 

					// Set before showSavedLocation so that the first routePolyline ends at this
					// position.
					currentLatLng = loc;

				if (!(loc.equals(new LatLng(0,0)))) {
					// Must run before addMarker, because showSavedLocation is what assigns map.
					showSavedLocation(null);
					positionMarker = map.addMarker(markerOptions
							.position(loc)
							.title("my position")
							.icon(BitmapDescriptorFactory
							.defaultMarker(330.0F)));		

				}



				else {
					Toast.makeText(this, "Please enable High Accuracy mode in the GPS settings", Toast.LENGTH_LONG).show();
				}

			}
		} else {
			Log.v("TAG_001", "mLocationClient is null");
			Toast.makeText(getApplicationContext(), "GPS is not enabled", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
	}




	/*
	 * Loads the saved car position, marks it on the map and draws a line
	 * from it to the current position.
	 */	
	void showSavedLocation(View v) {	
		SharedPreferences prefs = getSharedPreferences( "MyPrefFile",0 );
		// Each coordinate is stored as the raw long bits of a double. A missing key gives 0 bits,
		// which converts to 0.0, so with nothing saved the car marker is placed at (0,0).
		long latBits = prefs.getLong( "saved-loc-lat" , 0);
		long lonBits = prefs.getLong( "saved-loc-long" , 0);
		double lat = Double.longBitsToDouble( latBits );
		double lon = Double.longBitsToDouble( lonBits );

		LatLng latlng = new LatLng( lat , lon );
		savedLatLng = latlng;
	
		// The map is fetched from the fragment on every call; animateMarker, MarkerAnimator and
		// LocationFixListener all rely on it being set here first.
		map =  ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		map.getUiSettings().setZoomControlsEnabled(true);
		
		map.addMarker(new MarkerOptions()
		.position(latlng)
		.title("My car is here!")
		.icon(BitmapDescriptorFactory
		.fromResource(R.drawable.cargreen)));
		
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlng, 19);
		map.animateCamera(cu);
		// currentLatLng is still (0,0) if no position is known yet; MarkerAnimator replaces this
		// line on each frame.
		routePolyline = map.addPolyline(new PolylineOptions().add(savedLatLng, currentLatLng).width(5).color(Color.RED));

	}

}
