/*
 * Robolectric tests of the phone side: the splash screen, the start screen's green and pink
 * buttons and its lock toggle, the LocationService save, and the map screens. Each test starts
 * from AppHost's setup, which grants fine location and turns both providers on. It advances the
 * main looper with idle, so delayed posts run at known times. Services the app asks to start are
 * only recorded by the host, so runStarted runs them by hand. Positions are stored as raw long
 * bits of doubles under the same keys that LocationService writes.
 */
package com.valnoren.remembermyparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneJobsTest extends AppHost {

	/**
	 * Writes a car position in the same format updateNotification uses, so the map screens start
	 * with a saved car.
	 */
	private void saveParking(double lat, double lng) {
		prefs.edit().putLong("saved-loc-lat", Double.doubleToRawLongBits(lat))
				.putLong("saved-loc-long", Double.doubleToRawLongBits(lng)).commit();
	}

	@Test
	public void splashShowsItsTextsThenOpensTheStartScreen() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		TextView text = splash.findViewById(R.id.textView1);
		assertEquals(View.GONE, text.getVisibility());
		idle(500);
		assertEquals(View.VISIBLE, text.getVisibility());
		idle(1000);
		assertTrue(text.getText().toString().startsWith("Warning"));
		idle(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeftBeforeItsTimeOpensNothing() {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		controller.pause();
		idle(3000);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void startScreenWithGpsOffTurnsButtonsOffAndOffersSettings() {
		setGps(false);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertFalse(main.findViewById(R.id.ImageView2).isClickable());
		assertFalse(main.findViewById(R.id.ImageView1).isClickable());
		assertEquals("GPS is disabled", main.statusText.getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		// Back from settings with the GPS still off, then on.
		shadowOf(main).receiveResult(settings, 0, null);
		// The check runs again on each returned result: once with GPS still off, leaving the
		// buttons off, and once after setGps(true), turning both on.
		assertFalse(main.findViewById(R.id.ImageView2).isClickable());
		setGps(true);
		shadowOf(main).receiveResult(settings, 0, null);
		assertTrue(main.findViewById(R.id.ImageView2).isClickable());
		assertTrue(main.findViewById(R.id.ImageView1).isClickable());
	}

	@Test
	public void greenSavesTheParkingPositionAndNotifies() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ImageView2).performClick();
		assertFalse(main.findViewById(R.id.ImageView2).isClickable());
		assertEquals("Determining your accurate position ..", main.statusText.getText().toString());

		runStarted(LocationService.class);
		idle(0);
		giveFix(59.3293, 18.0686);
		// 7000 ms covers the 5000 ms LocationTimeoutTask that onConnected posts, which stores the
		// latest location and broadcasts the result.
		idle(7000);

		// A delta of 0 works because the doubles are stored as raw bits: 59.3293 decodes back to
		// exactly 59.3293.
		assertEquals(59.3293, Double.longBitsToDouble(prefs.getLong("saved-loc-lat", 0)), 0);
		assertEquals(18.0686, Double.longBitsToDouble(prefs.getLong("saved-loc-long", 0)), 0);
		assertEquals("Location successfully saved!", main.statusText.getText().toString());
		assertEquals(View.INVISIBLE, main.progressBar.getVisibility());
		assertTrue(main.findViewById(R.id.ImageView2).isClickable());
		// One notification for a save begun on the phone; the watch-started save in WatchJobsTest
		// expects none.
		assertEquals(1, notificationCount());
	}

	@Test
	public void saveThatCannotConnectReportsTheErrorAndStoresNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ImageView2).performClick();
		ServiceController<LocationService> service = runStarted(LocationService.class);
		service.get().onConnectionFailed(new ConnectionResult(9));
		idle(5000);
		assertEquals("Error connecting to Google Play Services", main.statusText.getText().toString());
		assertFalse(prefs.contains("saved-loc-lat"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void saveWithoutAnyFixStoresNothing() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ImageView2).performClick();
		runStarted(LocationService.class);
		idle(5000);
		assertFalse(prefs.contains("saved-loc-lat"));
		assertEquals("Error connecting to Google Play Services", main.statusText.getText().toString());
	}

	@Test
	public void saveWithHighAccuracyOffStoresNothing() {
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ImageView2).performClick();
		runStarted(LocationService.class);
		idle(0);
		giveFix(59.3293, 18.0686);
		idle(5000);
		assertFalse(prefs.contains("saved-loc-lat"));
		assertEquals("Error connecting to Google Play Services", main.statusText.getText().toString());
		assertEquals(0, notificationCount());
	}

	@Test
	public void toggleLocksTheSavedPosition() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.toggleButton).performClick();
		assertEquals(1, prefs.getInt("secureStatus", 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.lockImage).getVisibility());
		assertFalse(main.findViewById(R.id.ImageView2).isClickable());
		assertEquals("Position Secured", main.statusText.getText().toString());
	}

	@Test
	public void lockIsRestoredFromSecureStatus() {
		prefs.edit().putInt("secureStatus", 5).commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(((ToggleButton) main.findViewById(R.id.toggleButton)).isChecked());
		assertFalse(main.findViewById(R.id.ImageView2).isClickable());
		assertEquals(1, prefs.getInt("secureStatus", 0));
	}

	@Test
	public void pinkOpensTheMapScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ImageView1).performClick();
		assertEquals("Retrieving ..", main.statusText.getText().toString());
		idle(1400);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.INVISIBLE, main.progressBar.getVisibility());
	}

	@Test
	public void mapScreenShowsCarPositionAndRedLineFollowingTheFixes() {
		saveParking(59.3293, 18.0686);
		giveFix(59.3300, 18.0700);
		MapsActivity maps = Robolectric.setupActivity(MapsActivity.class);
		idle(0);
		GoogleMap map = mapOf(maps);
		Marker car = map.getMarkers().get(0);
		assertEquals("My car is here!", car.getTitle());
		assertEquals(new LatLng(59.3293, 18.0686), car.getPosition());
		Marker me = map.getMarkers().get(map.getMarkers().size() - 1);
		assertEquals("My position", me.getTitle());
		assertEquals(new LatLng(59.3300, 18.0700), me.getPosition());

		giveFix(59.3310, 18.0710);
		// At 500 ms the marker is partway from 59.3300 to 59.3310, so it moves gradually. A single
		// red line already starts at the car.
		idle(500);
		Polyline line = map.getPolylines().get(0);
		assertEquals(1, map.getPolylines().size());
		assertEquals(Color.RED, line.getColor());
		assertEquals(new LatLng(59.3293, 18.0686), line.getPoints().get(0));
		assertTrue(me.getPosition().latitude > 59.3300 && me.getPosition().latitude < 59.3310);
		// By 1500 ms the marker, the line's second point and the camera target all sit at the new
		// location, with the camera at zoom 19.
		idle(1000);
		assertEquals(59.3310, me.getPosition().latitude, 1e-4);
		assertEquals(59.3310, map.getPolylines().get(0).getPoints().get(1).latitude, 1e-4);
		assertEquals(new LatLng(59.3310, 18.0710), map.getCameraPosition().target);
		assertEquals(19, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void layersSpinnerChangesTheMapType() {
		MapsActivity maps = Robolectric.setupActivity(MapsActivity.class);
		idle(0);
		Spinner spinner = maps.findViewById(R.id.layers_spinner);
		spinner.setSelection(1);
		idle(0);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapOf(maps).getMapType());

		// The listener is called directly with a separate spinner whose only item, at position 0,
		// is "Street". The map staying satellite shows that this choice changes nothing.
		Spinner unknown = new Spinner(maps);
		unknown.setAdapter(new ArrayAdapter<CharSequence>(maps, android.R.layout.simple_spinner_item,
				new CharSequence[] {"Street"}));
		maps.onItemSelected(unknown, null, 0, 0);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, mapOf(maps).getMapType());
	}

	@Test
	public void mapScreenWithGpsOffOffersSettingsAndDoesNotConnect() {
		setGps(false);
		giveFix(59.33, 18.07);
		MapsActivity maps = Robolectric.setupActivity(MapsActivity.class);
		idle(0);
		assertEquals("GPS is disabled", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(maps).getNextStartedActivityForResult().intent.getAction());
		assertEquals(1, mapOf(maps).getMarkers().size());
	}

	@Test
	public void mapScreenWithoutALastFixAsksForHighAccuracy() {
		MapsActivity maps = Robolectric.setupActivity(MapsActivity.class);
		idle(0);
		assertEquals("Please enable High Accuracy mode in the GPS settings", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mapOf(maps).getMarkers().size());
		assertNotNull(mapOf(maps).getMarkers().get(0).getTitle());

		// The first fix then places the position marker.
		giveFix(59.3300, 18.0700);
		idle(1500);
		assertEquals(1, positionMarkers(mapOf(maps)));
	}

	@Test
	public void mapScreenConnectedBeforeTheMapArrivesDrawsOnceItIsReady() {
		saveParking(59.3293, 18.0686);
		giveFix(59.3300, 18.0700);
		// Building without visible() and without an idle lets onConnected be called by hand before
		// the map is in use.
		MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).create().start().resume().get();
		// Play services may report the connection before the map is delivered.
		maps.onConnected(null);
		idle(0);
		giveFix(59.3310, 18.0710);
		idle(1500);
		// A later location still gives exactly one position marker, so the early connection is
		// neither lost nor applied twice.
		assertEquals(1, positionMarkers(mapOf(maps)));
	}

	@Test
	public void mapScreenBackFromStopKeepsOnePositionMarker() {
		saveParking(59.3293, 18.0686);
		giveFix(59.3300, 18.0700);
		ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
		idle(0);
		controller.pause().stop().restart().start().resume();
		idle(0);
		assertEquals(1, positionMarkers(mapOf(controller.get())));
	}

	@Test
	public void olderMapScreenWithoutALastFixPlacesTheMarkerOnTheFirstFix() {
		saveParking(59.3293, 18.0686);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle(0);
		giveFix(59.3300, 18.0700);
		idle(1500);
		assertEquals(new LatLng(59.3300, 18.0700), main.positionMarker.getPosition());
		assertEquals(new LatLng(59.3293, 18.0686), main.routePolyline.getPoints().get(0));
	}

	/**
	 * Counts only markers titled "My position", so the car marker is never counted.
	 */
	private static int positionMarkers(GoogleMap map) {
		int count = 0;
		for (Marker marker : map.getMarkers()) {
			if ("My position".equals(marker.getTitle())) {
				count++;
			}
		}
		return count;
	}
}
