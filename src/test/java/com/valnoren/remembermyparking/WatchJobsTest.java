/*
 * Tests of the watch screen MyActivity and of the phone's replies, with both ends running in one
 * Robolectric app. A watch click sends a message, which the test delivers by running
 * WatchMessageListenerService through runStarted. That service then starts LocationService, opens
 * MapsActivity or stops the save. Answers to the watch come back through DataLayerListenerService.
 * Because the ends share one preferences file, a save started from the watch is what the map
 * screen later reads.
 */
package com.valnoren.remembermyparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public class WatchJobsTest extends AppHost {

	/**
	 * The idle lets posted work finish, including the connected-nodes result that PeerNodeCallback
	 * stores as peerNode.
	 */
	private MyActivity startWatch() {
		MyActivity watch = Robolectric.setupActivity(MyActivity.class);
		idle(0);
		return watch;
	}

	@Test
	public void watchScreenStartsBoundAndFindsThePhone() {
		MyActivity watch = startWatch();
		assertEquals("Ready To Save Location", watch.statusText.getText().toString());
		assertFalse(watch.secureSwitch.isChecked());
		assertTrue(watch.secureImage.isClickable());
		assertNotNull(watch.peerNode);
	}

	@Test
	public void switchIsRestoredFromSecureStatus() {
		prefs.edit().putInt("secureStatus", 1).commit();
		MyActivity watch = startWatch();
		assertTrue(watch.secureSwitch.isChecked());
		assertFalse(watch.secureImage.isClickable());
		assertEquals("Position Secured", watch.statusText.getText().toString());
	}

	@Test
	public void greenSavesOnThePhoneWithoutNotificationWhereTheMapFindsIt() {
		MyActivity watch = startWatch();
		watch.secureImage.performClick();
		assertEquals(app.getString(R.string.green_title), watch.statusText.getText().toString());
		assertEquals(View.VISIBLE, watch.progressBar.getVisibility());
		idle(0);
		runStarted(WatchMessageListenerService.class);
		ServiceController<LocationService> save = runStarted(LocationService.class);
		assertTrue(save.get().fromWear);
		giveFix(48.8584, 2.2945);
		idle(5000);

		assertEquals(48.8584, Double.longBitsToDouble(prefs.getLong("saved-loc-lat", 0)), 0);
		assertTrue(shadowOf(save.get()).isStoppedBySelf());
		assertEquals(0, notificationCount());
		// By 10000 ms in all, the watch's wait has ended through WaitEndRunnable with afterGreen
		// set, so greenImage is shown.
		idle(5000);
		assertEquals(View.VISIBLE, watch.greenImage.getVisibility());
		assertEquals(View.INVISIBLE, watch.progressBar.getVisibility());

		// The map screen reads the position the watch-started save stored, so its car marker sits
		// at 48.8584, 2.2945.
		MapsActivity maps = Robolectric.setupActivity(MapsActivity.class);
		idle(0);
		assertEquals(new LatLng(48.8584, 2.2945), mapOf(maps).getMarkers().get(0).getPosition());
	}

	@Test
	public void greenWithThePhonesGpsOffShowsItsErrorOnTheWatch() {
		MyActivity watch = startWatch();
		setGps(false);
		watch.secureImage.performClick();
		idle(0);
		runStarted(WatchMessageListenerService.class);
		runStarted(DataLayerListenerService.class);
		assertEquals("GPS is disabled on your phone", watch.statusText.getText().toString());
		assertEquals(View.INVISIBLE, watch.progressBar.getVisibility());
		assertTrue(watch.pinkImage.isClickable());
	}

	@Test
	public void greenWithoutAPhoneShowsTheErrorStatus() {
		MyActivity watch = startWatch();
		watch.peerNode = null;
		watch.secureImage.performClick();
		idle(0);
		assertEquals("Error, make sure your phone is connected", watch.statusText.getText().toString());
		assertFalse(watch.secureSwitch.isClickable());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void pinkOpensTheMapScreenOnThePhone() {
		MyActivity watch = startWatch();
		watch.pinkImage.performClick();
		assertEquals(app.getString(R.string.pink_title), watch.statusText.getText().toString());
		idle(0);
		runStarted(WatchMessageListenerService.class);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MapsActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		idle(10000);
		assertTrue(watch.pinkImage.isClickable());
		assertEquals(View.INVISIBLE, watch.greenImage.getVisibility());
	}

	@Test
	public void switchLocksAndShowsTheCheckImageLater() {
		MyActivity watch = startWatch();
		watch.secureSwitch.performClick();
		assertEquals(1, prefs.getInt("secureStatus", 0));
		assertFalse(watch.secureImage.isClickable());
		assertEquals(View.INVISIBLE, watch.checkImage.getVisibility());
		idle(700);
		assertEquals(View.VISIBLE, watch.checkImage.getVisibility());
	}

	@Test
	public void watchStopTellsThePhoneToStopASaveUnderWay() {
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		idle(0);
		controller.get().secureImage.performClick();
		idle(0);
		runStarted(WatchMessageListenerService.class);
		ServiceController<LocationService> save = runStarted(LocationService.class);
		giveFix(48.8584, 2.2945);

		controller.pause().stop();
		idle(0);
		runStarted(WatchMessageListenerService.class);
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
		// destroy stands in for the system acting on that stop request. onDestroy removes the
		// pending timeout, so 5000 ms later nothing has been stored.
		save.destroy();
		idle(5000);
		assertFalse(prefs.contains("saved-loc-lat"));
	}

	@Test
	public void onlyCountDataItemsGetAReply() {
		DataLayerListenerService listener = Robolectric.buildService(DataLayerListenerService.class).create().get();
		DataEvent count = () -> () -> Uri.parse("wear://peer/count");
		DataEvent other = () -> () -> Uri.parse("wear://peer/other");
		listener.onDataChanged(new DataEventBuffer(Arrays.asList(count, other)));

		Intent reply = shadowOf(app).getNextStartedService();
		assertEquals("/data-item-received", reply.getStringExtra("path"));
		assertEquals(WatchMessageListenerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
