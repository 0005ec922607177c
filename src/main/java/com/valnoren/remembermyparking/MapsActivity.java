/*
 * Shows a map with a parked car position read from shared preferences and the device's live
 * position, joined by a red line. onCreate builds the views, asks for the map asynchronously and
 * builds the location client; onResume checks Play services and GPS and connects; onConnected
 * requests updates every second; the LocationTracker then animates the position marker and moves
 * the camera; onStop removes the updates and disconnects. The map and the connection can arrive in
 * either order, so every drawing step returns while map is null, and the first location update
 * places whatever was skipped. Analytics events record the screen view and each map layer choice.
 */
package com.valnoren.remembermyparking;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapsActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    /**
     * Built in onCreate, connected in connectLocationClient and disconnected in onStop.
     */
    private GoogleApiClient apiClient;
    /**
     * Null until onMapReady, which is why each callback that draws checks it first.
     */
    private GoogleMap map;
    private AdView adView;
    /**
     * Recreated on each connectLocationClient; position, title and icon are set on this same
     * object each time a position marker is added.
     */
    private MarkerOptions markerOptions;
    /**
     * A new LocationTracker per connection, cleared once onStop has removed the updates and
     * disconnected.
     */
    private LocationListener locationListener;
    private Marker marker;
    private Marker carMarker;
    private Polyline polyline;
    private Tracker tracker;
    /**
     * (0, 0) stands for "not known yet": onConnected treats a current location equal to it as
     * having no fix, and a missing saved car also reads back as (0, 0).
     */
    private LatLng savedLocation = new LatLng(0, 0);
    private LatLng currentLocation = new LatLng(0, 0);

    /**
     * The "Spinner Pressed" event is sent before the map check, so a choice made before the map
     * exists is counted but not applied. Labels are matched against the string resources, so the
     * entries of layers_array must equal them exactly; any other label is only logged.
     */
    private void setMapType(String mapType) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("SecondActivity")
                .setAction("Spinner Pressed")
                .build());
        if (map == null) {
            // The map is not ready, do nothing
            return;
        }
        if (mapType.equals(getString(R.string.normal))) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SecondActivity")
                    .setAction("Normal Chosen")
                    .build());
        } else if (mapType.equals(getString(R.string.satellite))) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SecondActivity")
                    .setAction("Satellite Chosen")
                    .build());
        } else if (mapType.equals(getString(R.string.hybrid))) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SecondActivity")
                    .setAction("Hybird Chosen")
                    .build());
        } else if (mapType.equals(getString(R.string.terrain))) {
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SecondActivity")
                    .setAction("Terrain Chosen")
                    .build());
        } else if (mapType.equals(getString(R.string.none_map))) {
            map.setMapType(GoogleMap.MAP_TYPE_NONE);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("SecondActivity")
                    .setAction("None Chosen")
                    .build());
        } else {
            Log.i("LDA", "Error setting layer with name " + mapType);
        }
    }

    /**
     * The spinner's listener is this activity, so a selection reaches onItemSelected and then
     * setMapType.
     */
    private void setupViews() {
        final Spinner layersSpinner = (Spinner) findViewById(R.id.layers_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.layers_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        layersSpinner.setAdapter(adapter);
        layersSpinner.setOnItemSelectedListener(this);

        // Look up the AdView as a resource and load a request.
        this.adView = (AdView) this.findViewById(R.id.adViewMap);
        AdRequest adRequest = new AdRequest.Builder().build(); // Build the ad request
        adView.loadAd(adRequest); // Load the adView with the ad request
    }


    /**
     * setCancelable(false) keeps the Back key from dismissing the dialog. Returning from the
     * settings screen runs onResume again, which reconnects if GPS is now on.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS is disabled in your device. Would you like to enable it from Settings?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(i, 1);
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onConnectionSuspended(int flag) {

    }

    /**
     * Drawing callback for fused location updates. Its handler is bound to the looper of the
     * thread that creates the tracker, and initialFixDone stays 0 for about three seconds after
     * the first fix.
     */
    private final class LocationTracker implements LocationListener {
        int initialFixDone = 0;
        final Handler handler = new Handler();

        @Override
        public void onLocationChanged(Location location) {


            // Stored before the map check, so the latest fix is kept even while no map exists to
            // draw it.
            MapsActivity.this.currentLocation = new LatLng(location.getLatitude(),
                    location.getLongitude());

            // Before onMapReady there is no map to draw on.
            if (map == null) {
                return;
            }
            // Without a last location at connect, or without the map then, onConnected placed no
            // position marker, so the first fix places it.
            if (MapsActivity.this.marker == null) {
                // showSavedCar draws the car and points the camera at it, but the animateCamera
                // call below then moves the view to the device.
                MapsActivity.this.showSavedCar();
                MapsActivity.this.marker = map.addMarker(markerOptions.position(currentLocation)
                        .title("My position").icon(BitmapDescriptorFactory.defaultMarker(330)));
            }

            // For animation
            MapsActivity.this.animateMarker(MapsActivity.this.marker,
                    MapsActivity.this.currentLocation, false);

            // After the first fix, later updates only follow the position without resetting the zoom
            handler.postDelayed(new Runnable() {
                // Every update posts its own runnable, and any of them can set the flag; once set,
                // nothing resets it for this tracker.
                public void run() {
                    LocationTracker.this.initialFixDone = 1;
                }
            }, 3000);

            // With one-second updates, the fixes at 0, 1 and 2 seconds zoom to level 19, and later
            // ones pan only, keeping any zoom the user has chosen since.
            if (LocationTracker.this.initialFixDone == 1) {
                map.animateCamera(CameraUpdateFactory.newLatLng(MapsActivity.this.currentLocation));
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(MapsActivity.this.currentLocation, 19));
            }
        }
    }


    @Override
    public void onConnected(Bundle bundle) {

        // One-second interval and fastest interval, high accuracy: these updates drive the marker
        // animation and the camera.
        final LocationRequest REQUEST =
                LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(1000)
                        .setFastestInterval(1000);


        // A fresh tracker per connection, so after a reconnection the first fixes zoom in to level
        // 19 again.
        locationListener = new LocationTracker();

        if (apiClient != null) {
            // When neither fine nor coarse location is granted, this returns without requesting
            // updates, so no marker is drawn for this connection.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                            .PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                return;
            }
            // Add a listener for location Changes
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, REQUEST, locationListener);
            // getLastLocation gives null when no fix is cached; (0, 0) then marks the position as
            // unknown for the check below.
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient) == null
                    ? new LatLng(0, 0) :
                    new LatLng(LocationServices.FusedLocationApi.getLastLocation(apiClient).getLatitude(),
                            LocationServices.FusedLocationApi.getLastLocation(apiClient).getLongitude());
        } else {
            // Reached only when apiClient is null.
            Log.v("TAG_001", "mLocationClient is null");
            Toast.makeText(getApplicationContext(), "GPS is not enabled", Toast.LENGTH_LONG).show();
            return;
        }

        // Returns before the saved car and the position marker are drawn; the first location
        // update then draws them.
        if (currentLocation.equals(new LatLng(0, 0))) {
            // Still not acquired the device position. Ask the user to move to high accuracy
            Toast.makeText(this, "Please enable High Accuracy mode in the GPS settings",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The map may not be delivered yet; then onMapReady and the first update draw them.
        if (map == null) {
            return;
        }

        // Draws the car marker and moves the camera to the car before the position marker is
        // added.
        this.showSavedCar();

        // markerOptions is created in connectLocationClient. The hue 330 lies on the 0 to 360
        // colour wheel. A reconnection after onStop replaces the marker of the last connection.
        if (this.marker != null) {
            this.marker.remove();
        }
        // Hue 330 gives the position marker a colour distinct from the car's drawable icon.
        this.marker = map.addMarker(this.markerOptions.position(this.currentLocation).title("My position")
                .icon(BitmapDescriptorFactory.defaultMarker(330)));
    }

    /**
     * Called with a null view from connectLocationClient; when GPS is off it shows the settings
     * dialog and a toast.
     */
    void onCheckGpsClicked(View view) {
        if (this.isGpsEnabled()) {
            Log.v("TAG_001", " GPS Enabled");
        } else {
            this.showGpsDisabledDialog();
            Toast.makeText(this, "GPS is disabled", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onMapReady(GoogleMap map) {
        // showSavedCar switches the map to hybrid, so a layer chosen before the map arrived is not
        // reapplied. The position marker waits for onConnected or the first location update.
        this.map = map;
        // Update map, when map is ready
        this.showSavedCar();


    }

    /**
     * Moves the marker from where it is now to toPosition over 1000 ms, on frames posted 20 ms
     * apart, redrawing the line from the saved car at every frame. The start point is passed
     * through the screen projection and back, so it is snapped to a pixel. The callers shown pass
     * hideMarker false, so the marker ends visible.
     */
    void animateMarker(final Marker marker, final LatLng toPosition,
                       final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1000;

        final Interpolator interpolator = new AccelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Math.min clamps progress at 1 so the final frame lands exactly on toPosition.
                // The default AccelerateInterpolator squares the progress: at 500 ms, 0.5 becomes
                // t = 0.25, a quarter of the way.
                float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed
                        / duration));
                // Latitude and longitude are blended separately and linearly: t = 0 gives the
                // start point, and t = 1 gives toPosition.
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Only one line exists at a time; each frame replaces the previous one.
                if (polyline != null) {
                    polyline.remove();
                }

                // Line from the saved car position to the current marker position
                polyline = map.addPolyline(new PolylineOptions()
                        .add(savedLocation, new LatLng(lat, lng)).
                                width(5.0f).color(Color.RED));


                // Frames continue until the interpolated progress reaches 1, about 50 frames for
                // the 1000 ms duration.
                if (t < 1.0) {
                    // Post again 20ms later.
                    handler.postDelayed(this, 20);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Needs a non-null map. Its callers are onMapReady, and onConnected and the tracker after
     * their own null checks. Each call rereads the saved car from preferences, so a change stored
     * elsewhere appears the next time it runs.
     */
    public void showSavedCar() {
        // Get pref values
        SharedPreferences prefs = getSharedPreferences("MyPrefFile", 0);
        // Each coordinate is stored as the long bit pattern of a double. A missing key gives 0L,
        // which decodes to 0.0, so no saved car means (0, 0).
        Double savedLat = Double.longBitsToDouble(prefs.getLong("saved-loc-lat", 0));
        Double savedLng = Double.longBitsToDouble(prefs.getLong("saved-loc-long", 0));
        this.savedLocation = new LatLng(savedLat, savedLng);

        // Resets the layer to hybrid on every call, overriding the spinner's choice.
        this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);


        this.map.getUiSettings().setZoomControlsEnabled(true);
        // Each call replaces the car marker of the last call.
        if (this.carMarker != null) {
            this.carMarker.remove();
        }
        this.carMarker = this.map.addMarker(new MarkerOptions().position(this.savedLocation)
                .title("My car is here!").icon(BitmapDescriptorFactory.fromResource(R.drawable.cargreen)));

        // Zoom level 19 is close to street level, centred on the car.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(savedLocation, 19.0f);
        this.map.animateCamera(cu);

    }

    /**
     * Does not connect while the GPS provider is off; the dialog from onCheckGpsClicked lets the
     * user enable it, and the next onResume retries.
     */
    void connectLocationClient() {
        if (!this.isGpsEnabled()) {
            this.onCheckGpsClicked(null);
            return;
        }
        // Try to connect
        this.apiClient.connect();

        // connect returns before onConnected is delivered, so the options object exists by the
        // time a marker is added with it.
        this.markerOptions = new MarkerOptions();
    }

    /**
     * Only the GPS provider counts, so a device using network location alone is treated as
     * disabled.
     */
    boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // The map arrives later through onMapReady.
        supportMapFragment.getMapAsync(this);


        // The tracker comes from the application object, so the manifest must name
        // AnalyticsApplication as the application class or this cast throws.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        this.tracker = application.getTracker();

        this.setupViews();

        // Built but not connected here; onResume starts the connection.
        this.apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();


    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Passes the displayed label, which setMapType matches against the string resources.
        String item = (String) parent.getItemAtPosition(pos);
        setMapType(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check if Google Play services are available
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());

        // Only with Play services available does the location client connect; otherwise the
        // service's own error dialog is shown.
        if (status == ConnectionResult.SUCCESS) {
            // Pop up not required

            // Connect Client for location updates.
            this.connectLocationClient();
        } else {
            int requestCode = 1;
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, status, requestCode);
            dialog.show();
        }

        if (adView != null) {
            adView.resume(); // Resume ads
        }

        // Paired with reportActivityStop in onStop, so Analytics tracks the time this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // Analytics:
        Log.i("TAG_001", "Setting screen name: " + "SecondActivity");
        if (tracker != null) {
            tracker.setScreenName("SecondActivity");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } else {
            Log.i("TAG_001", "Tracker is null");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Updates are removed while the client is still connected, before disconnect. The next
        // onStart and onResume reconnect, and onConnected creates a new listener.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            // Remove the location updates.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);

            // Remove reference to listener object
            this.apiClient.disconnect();
            this.locationListener = null;
        }

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
