package com.valnoren.remembermyparking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.p;
import com.google.android.gms.analytics.s;
import com.google.android.gms.analytics.v;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.m;
import com.google.android.gms.wearable.t;
import com.google.android.gms.wearable.y;

/**
 * Watch screen with a green button, a pink button and a secure switch. Each press sends a message
 * to the phone node and reports an event to analytics.
 */
public class MyActivity extends Activity implements
        com.google.android.gms.common.api.l,m {

    ImageView secureImage;
    ImageView greenImage;
    android.view.animation.Animation animation;
    ImageView checkImage;
    ImageView pinkImage;
    ProgressBar progressBar;
    android.widget.Switch secureSwitch;
    TextView statusText;
    private com.google.android.gms.common.api.i               googleApiClient;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    t peerNode;
    Handler handler;
    Runnable delayedTask;
    BroadcastReceiver gpsErrorReceiver;
    private IntentFilter gpsErrorFilter;
    boolean locked = false;
    /**
     * Set true by onResume and greenPressed and never reset in this class; onPause unregisters
     * only when it is true.
     */
    boolean receiverRegistered;
    v tracker;



    private void fetchConnectedNodes() {

        y.d.a(googleApiClient).a(
                new ShowSplashTextRunnable(this));


    }

    /*
     * Restores state of the toggle switch based on user's last reported secure status.
     */
    void restoreSwitchState()

    {
        // A missing key reads as 0 (unchecked), and any nonzero value checks the switch.
        // secureGreenButton then writes it back as 0 or 1, so a stored 5 becomes 1.
        int secureStatusLoadedValue = prefs.getInt("secureStatus", 0);
        if (secureStatusLoadedValue == 0) {
            secureSwitch.setChecked(false);
        } else {
            secureSwitch.setChecked(true);
        }

        secureGreenButton(secureSwitch);
        Log.d("TAG_001", "Toggle button value " + secureStatusLoadedValue);



    }

    @Override
    public void a(int i)

    {
        Log.d("TAG111", "Wear onConnectionSuspended!");


    }




    @Override
    public void a(Bundle bundle)
    {
        Log.d("TAG111", "Wear onConnected!");


        fetchConnectedNodes();

        tracker.a(new p()
                .a("WearActivity")
                .b("GoogleApiClient onConnected")
                .a());

    }


    @Override
    public void a(ConnectionResult connectionResult)

    {
        Log.d("TAG111", "Wear onConnectionFailed!");
        tracker.a(new p()
                .a("WearActivity")
                .b("GoogleApiClient onConnectionFailed")
                .a());

    }

    /**
     * Used on the no-phone paths. It leaves the switch unclickable and hides the spinner that the
     * button handlers showed.
     */
    void showStatus(String message) {

        statusText.setText(message);

        secureSwitch.setClickable(false);

            progressBar.setVisibility(View.INVISIBLE);


    }


    void sendKillMessage()

    {

        // When any check fails, nothing is sent and, unlike the button handlers, no error is
        // shown.
        if(peerNode != null && googleApiClient != null && googleApiClient.d()) {

            String message = "kill";
            y.c.a(googleApiClient, peerNode.a(),
                    message, null).a(new OpenMainActivityRunnable(
                    this));

        }

    }

    /**
     * Custom onClick callback for the green button, provides UI feedback, and sends a "green"
     * message to the phone
     */

    public void greenPressed(View view)
    {
        tracker.a(new p()
                .a("WearActivity")
                .b("Green Button Pressed")
                .a());

        // The filter's action matches the intent the listener service broadcasts on a "/gps_error"
        // message.
        registerReceiver(gpsErrorReceiver, gpsErrorFilter);
        receiverRegistered = true;

        //This segment sets green button view and text
        statusText.setText(R.string.green_title);
        greenImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        pinkImage.setClickable(false);

        //This segment sends the green message to the phone
        if(peerNode != null && googleApiClient != null && googleApiClient.d()) {

            String message = "green";
            y.c.a(googleApiClient, peerNode.a(),
                    message, null).a(new MainCancelListener(this));

        } else
        {
            String message = "Error, make sure your phone is connected";
            showStatus(message);
            Log.d("TAG111", message);

            tracker.a(new p()
                    .a("WearActivity")
                    .b("Green Button Phone not connected")
                    .a());
        }


        final Handler handler2 = new Handler();
        final Runnable delayedTask = new ZoomUnlockRunnable(
                this);

        // Runs 10000 ms (10 s) after each press on a fresh Handler, so repeated presses each queue
        // their own task.
        handler2.postDelayed(delayedTask, 10000);


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        tracker = application.getTracker();


        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub_main);
        stub.setOnLayoutInflatedListener(new LocationTimeoutTask(
                this));

        //Preference file used to store saved information locally
        prefs = getSharedPreferences("MyPrefFile", 0);
        prefsEditor = prefs.edit();


        handler = new Handler();
        // This activity is passed as both listener types it implements.
        googleApiClient = new com.google.android.gms.common.api.j(this)
                .a(y.m).a(
                        (com.google.android.gms.common.api.l) this).a((m) this)
                .b();

        this.gpsErrorReceiver = new MainGpsSettingsListener(this);
        // Must match the action string in DataLayerListenerService exactly, including its
        // spelling.
        this.gpsErrorFilter = new android.content.IntentFilter("com.valnoren.remembermyparkng.GPS_ERROR");


    }

    @Override
    protected void onPause()
    {
        super.onPause();
        progressBar.setVisibility(View.INVISIBLE);
        greenImage.setVisibility(View.INVISIBLE);
        // Resets the switch from stored prefs, which also rewrites "secureStatus" and sends a
        // tracker event on every pause.
        restoreSwitchState();
        if (receiverRegistered)
        {
            unregisterReceiver(gpsErrorReceiver);
        }


    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!googleApiClient.d())
        {
            googleApiClient.b();
        }
        receiverRegistered = true;
        registerReceiver(gpsErrorReceiver, gpsErrorFilter);






        /**
         * Google analytics
         */


        com.google.android.gms.analytics.l.a((Context) this).a(this);



        // Set screen name.
        Log.i("TAG_001", "Setting screen name: " + "WearActivity");


        tracker.a("WearActivity");


        // Send a screen view.
        tracker.a(new s()
                .a());
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        googleApiClient.b();

    }

    @Override
    protected void onStop()
    {
        // Kept ahead of googleApiClient.c() so the d() check in sendKillMessage sees the client
        // before that call.
        sendKillMessage();

        com.google.android.gms.analytics.l.a((Context) this).c(this);

        googleApiClient.c();
        // Finishing on every stop means a return to the app recreates the activity through
        // onCreate.
        finish();
        super.onStop();

    }

    /**
     * Custom onClick callback for the pink button, provides UI feedback, and sends a "pink"
     * message to the phone
     */
    public void pinkPressed(View view) {

        tracker.a(new p()
                .a("WearActivity")
                .b("Pink Button Pressed")
                .a());

        // Unlike greenPressed, this handler does not register the GPS error receiver.
        greenImage.setVisibility(View.INVISIBLE);
        statusText.setText(R.string.pink_title);

        progressBar.setVisibility(View.VISIBLE);
        pinkImage.setClickable(false);


        if(peerNode != null && googleApiClient != null && googleApiClient.d()) {
            String message = "pink";
            y.c.a(googleApiClient, peerNode.a(),
                    message, null).a(new GpsStatusReceiver(this));
        } else
        {
            String message = "Error, make sure your phone is connected";
            showStatus(message);

            tracker.a(new p()
                    .a("WearActivity")
                    .b("Pink Button Phone not connected")
                    .a());

        }

        final Handler handler = new Handler();
        final Runnable delayedTask = new ActivityGpsSettingsListener(
                this);
        // Same 10000 ms delay as the green button, with its own Handler per press.
        handler.postDelayed(delayedTask, 10000);

    }




    /*
     * onClick callback for the Secure position toggle switch button.
     */
    public void secureGreenButton(View v) {

        // v must be a Switch; restoreSwitchState passes secureSwitch, and any other view type
        // throws ClassCastException.
        boolean isSwitchChecked = ((android.widget.Switch) v)
                .isChecked();
        if (isSwitchChecked) {
            final Handler handler2 = new android.os.Handler();
            final Runnable delayedTask = new ActivityCancelListener(
                    this, v);
            // 700 ms after the switch is checked, ActivityCancelListener runs with this switch.
            handler2.postDelayed(delayedTask, 700);

            secureImage.setClickable(false);

            statusText.setText("Position Secured");

            prefsEditor.putInt("secureStatus", 1);
            // commit() writes synchronously, so the value is stored before the next line runs.
            prefsEditor.commit();

            pinkImage.setClickable(true);

            Log.d("TAG_001", "Toggle is checked, secureStatus is now 1, and green button should be locked");

            tracker.a(new p()
                    .a("WearActivity")
                    .b("Green Button Position Secured")
                    .a());

        } else {

            statusText.setText("Ready To Save Location");

            checkImage.setVisibility(View.INVISIBLE);

            secureImage.setClickable(true);

            pinkImage.setClickable(true);


            prefsEditor.putInt("secureStatus", 0);
            prefsEditor.commit();

            Log.d("TAG_001", "Toggle is unchecked, secureStatus is now 0, and green button should be unlocked");

            tracker.a(new p()
                    .a("WearActivity")
                    .b("Green Button Position Security off")
                    .a());

        }

    }
}
