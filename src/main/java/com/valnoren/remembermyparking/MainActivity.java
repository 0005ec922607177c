/*
 * Home screen for saving the parking position and opening the map. saveLoc disables the buttons,
 * registers gpsReceiver for the LOCATION_SAVED broadcast and starts LocationService.
 * GpsStatusReceiver then shows the result, unregisters itself and re-enables the buttons. getLoc
 * shows progress, and after 1400 ms OpenMainActivityRunnable launches MapsActivity through
 * mainIntent. The secure toggle is stored in the "secureStatus" preference and locks the save
 * button while it is on, and the buttons are clickable only while GPS is on.
 */
package com.valnoren.remembermyparking;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends FragmentActivity {


	/**
	 * Package-visible because GpsStatusReceiver and OpenMainActivityRunnable update progressBar
	 * and statusText directly.
	 */
	ProgressBar progressBar; 
	TextView statusText;
	private ToggleButton secureToggle; 
	private ImageView greenButton, lockImage, pinImage, gpsImage;
	private Animation shakeAnimation;
	/**
	 * Played by GpsStatusReceiver on the status text once a save finishes; shakeAnimation is used
	 * when retrieving.
	 */
	Animation shake2Animation;
	/**
	 * Started by saveLoc, then stopped and reset to frame 0 by GpsStatusReceiver.
	 */
	AnimationDrawable gpsAnimation;
	private AdView adView;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private IntentFilter locationSavedFilter;
	/**
	 * Registered in saveLoc and unregistered by GpsStatusReceiver itself when the result arrives,
	 * or in onDestroy otherwise.
	 */
	BroadcastReceiver gpsReceiver;
	Tracker tracker;
	/**
	 * Intent for MapsActivity, built once in onCreate and reused by OpenMainActivityRunnable.
	 */
	Intent mainIntent;

	private void showGpsDisabledDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("GPS is disabled in your device. Would you like to enable it from Settings?")
		.setCancelable(false)
		.setPositiveButton("Yes", new ActivityGpsSettingsListener(this));


		builder.setNegativeButton("Cancel", new ActivityCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * With GPS on, the buttons become clickable. With GPS off, it shows the dialog and logs a hit
	 * but leaves the buttons as they are; updateGpsState disables them before calling this.
	 */
	void onGpsButtonClick(View v) {
		if (isGpsEnabled()) {
			Log.v("TAG_001", " GPS Enabled");
			enableButtons();

		} else {
			showGpsDisabledDialog();
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory("MainActivity")
			.setAction("Dialog GPS Disabled")
			.build());

			statusText.setText("GPS is disabled");
		}
	}

	void initViews() {
		
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);

		lockImage = (ImageView) this.findViewById(R.id.lockImage);
		gpsImage = (ImageView) this.findViewById(R.id.gpsImageView);
		lockImage.setVisibility(View.INVISIBLE);

		// Setting the animation list as the background lets getBackground be cast to
		// AnimationDrawable.
		gpsImage.setBackgroundResource(R.drawable.gps_animation);
		gpsAnimation = (AnimationDrawable) gpsImage.getBackground();

		secureToggle = (ToggleButton) this.findViewById(R.id.toggleButton); 
		greenButton = (ImageView) this.findViewById(R.id.ImageView2);
		pinImage = (ImageView) this.findViewById(R.id.ImageView1);

		statusText = (TextView) this.findViewById(R.id.textView1);

		shake2Animation = AnimationUtils.loadAnimation(this, R.anim.shake2);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		// Cache Ads
		adView = (AdView) this.findViewById(R.id.adViewMain);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("ABCDEF012345")
		.build();
		adView.loadAd(adRequest);
	}

	public void getLoc(View w) {
		
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("MainActivity")
		.setAction("Pink Button Pressed")
		.build());
		
				
		statusText.setText("Retrieving ..");
		// Only the pin is locked here; it stays unclickable until enableButtons runs, for example
		// through updateGpsState on the next resume with GPS on.
		pinImage.setClickable(false);

		progressBar.setVisibility(View.VISIBLE);
		statusText.startAnimation(shakeAnimation);


		// The 1400 ms delay lets the progress bar and shake animation show before MapsActivity
		// opens; the Handler posts to the main thread's looper.
		new android.os.Handler().postDelayed(
				new OpenMainActivityRunnable(this),
				1400);

	}

	/*
	 * I check if GPS is enabled first
	 * I don't want the user to be able to use my app without turning on GPS
	 */
	void updateGpsState() {
		// With GPS on, the buttons are unlocked first and the saved secure state is applied after,
		// so a secured toggle locks the save button again; swapping the two calls would leave it
		// unlocked.
		if (!isGpsEnabled()) {
			disableButtons();
			onGpsButtonClick(null);
		} else {
			enableButtons();
			restoreSecureState();
		}
	}

	boolean isGpsEnabled() {
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		boolean enabled = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
		return enabled;
	}

	void enableButtons() {
		greenButton.setClickable(true);
		pinImage.setClickable(true);
		secureToggle.setClickable(true);
	}

	void disableButtons() {	
		greenButton.setClickable(false);
		pinImage.setClickable(false);
		secureToggle.setClickable(false);
	}

	/*
	 * Restores the toggle from the saved secure status
	 */
	void restoreSecureState() {
		// Any nonzero value counts as secured. secureGreenButton then applies it, writes the same
		// value back, sets the status text and sends a hit.
		int secureStatus = prefs.getInt("secureStatus", 0);
		if (secureStatus == 0) {
			secureToggle.setChecked(false);
		} else {
			secureToggle.setChecked(true);
		}
		secureGreenButton(secureToggle);
		Log.d("TAG_001", "Toggle button value " + secureStatus);
	}

	/*
	 * Called after user returns from GPS Settings
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 is the GPS Settings request code. Any result other than RESULT_CANCELED is
		// ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_CANCELED) {
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("MainActivity")
				.setAction("Dialog Returned from GPS settings")
				.build());

				// Button state depends only on a fresh provider check, not on the result code.
				if (isGpsEnabled()) {
					Log.v("TAG_001", " Returned from Settings (USER ENABLED GPS)");
					enableButtons();
				} else {
					Log.v("TAG_001", " Returned from Settings (USER DID NOT ENABLE GPS)");
					disableButtons();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tracker = ((AnalyticsApplication) getApplication()).getTracker();
		// "MyPrefFile" also holds the saved coordinates that Main.showSavedLocation reads.
		prefs = this.getSharedPreferences("MyPrefFile",0);
		prefsEditor = prefs.edit();

		initViews();
		// Needs both the views and prefs, so it must follow initViews and the prefs setup.
		restoreSecureState();
		gpsReceiver = new GpsStatusReceiver(this);
		// saveLoc registers gpsReceiver with this filter; GpsStatusReceiver reads a boolean
		// "status" extra from the matching broadcast.
		locationSavedFilter = new IntentFilter("com.example.remembermyparkng.LOCATION_SAVED");
		mainIntent = new Intent(getApplicationContext(), MapsActivity.class); 
		// SINGLE_TOP reuses an instance of MapsActivity already at the top of the task instead of
		// stacking another.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	@Override
	 public void onDestroy() {
	   //  Destroy the AdView.
	   if (adView != null) adView.destroy();
	   // gpsReceiver is still registered while a save is in progress.
	   try {
		   unregisterReceiver(gpsReceiver);
	   } catch (IllegalArgumentException e) {
		   // No save in progress, so it was not registered.
	   }
	   super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pause the AdView.
		if (adView != null) adView.pause();
		super.onPause(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateGpsState();
		if (adView != null) adView.resume();

		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		 
		Log.i("TAG_001", "Setting screen name: MainActivity");
		tracker.setScreenName("MainActivity");
		tracker.send(new HitBuilders.ScreenViewBuilder()
		.build());
		
	}

	@Override
	protected void onStop() {
		// Stops sending hits to Google Analytics at the appropriate time.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	public void saveLoc(View w) {
		
		disableButtons();
		tracker.send(new HitBuilders.EventBuilder()
		.setCategory("MainActivity")
		.setAction("Green Button Pressed")
		.build());

		progressBar.setVisibility(View.VISIBLE);
		// Only the toggle is made clickable again, so security can still be switched while a save
		// is running.
		secureToggle.setClickable(true);

		statusText.setText("Determining your accurate position ..");

		//Animations
		gpsAnimation.start();

		//Receiver registration & Service start
		
		registerReceiver(gpsReceiver, locationSavedFilter);

		// With fromWear false and accuracy on, LocationTimeoutTask sends a notification when its
		// timeout fires.
		Intent serviceIntent = new Intent(this, LocationService.class).putExtra("fromWear", false);
		startService(serviceIntent);
	}

	/**
	 * Called by the toggle and by restoreSecureState; w must be the ToggleButton. When on, it
	 * shows the lock, blocks saving and stores 1; when off, it does the reverse and stores 0.
	 * commit writes synchronously.
	 */
	public void secureGreenButton(View w) {
		boolean on = ((ToggleButton) w).isChecked();
		if (on) {
			lockImage.setVisibility(View.VISIBLE);
			greenButton.setClickable(false);
			statusText.setText("Position Secured");
			prefsEditor.putInt("secureStatus", 1);
			prefsEditor.commit();
			Log.d("TAG_001", "Toggle is checked, secureStatus is now 1, and green button should be locked");
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory("MainActivity")
			.setAction("Green Button Position Secured")
			.build());
		} else {
			statusText.setText("Ready To Save Location");
			lockImage.setVisibility(View.INVISIBLE);
			greenButton.setClickable(true);
			prefsEditor.putInt("secureStatus", 0);
			prefsEditor.commit();
			Log.d("TAG_001", "Toggle is unchecked, secureStatus is now 0, and green button should be unlocked");
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory("MainActivity")
			.setAction("Green Button Position Security off")
			.build());

		}

	}

}
