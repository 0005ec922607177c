/*
 * Runs the watch screen that sends "green" or "pink" messages to a connected peer node over the
 * Wearable MessageApi, and sends "kill" when the screen stops. onCreate builds the
 * GoogleApiClient, preferences and GPS error receiver; onStart and onResume connect the client,
 * and onConnected asks for connected nodes. The button handlers check peerNode and the connection
 * before each send and show an error message otherwise. A toggle switch's state is stored as
 * secureStatus in shared preferences and re-applied on pause, and analytics events go through the
 * application's tracker at each step.
 */
package com.valnoren.remembermyparking;

import android.app.Activity;
import android.content.BroadcastReceiver;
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

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

public class MyActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    ImageView secureImage;
    ImageView greenImage;
    Animation animation;
    ImageView checkImage;
    ImageView pinkImage;
    ProgressBar progressBar;
    Switch secureSwitch;
    TextView statusText;
    private GoogleApiClient               googleApiClient;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    Node peerNode;
    Handler handler;
    Runnable delayedTask;
    BroadcastReceiver gpsErrorReceiver;
    private IntentFilter gpsErrorFilter;
    boolean locked = false;
    /**
     * Set true on each registration; onPause reads it so it never unregisters a receiver that was
     * not registered, which would throw IllegalArgumentException.
     */
    boolean receiverRegistered;
    Tracker tracker;



    private void fetchConnectedNodes() {

        // The lookup completes later through PeerNodeCallback; this method returns before any node
        // result is known.
        Wearable.NodeApi.getConnectedNodes(googleApiClient).setResultCallback(
                new PeerNodeCallback(this));


    }

    /*
     * Restores state of the toggle switch based on user's last reported secure status.
     */
    void restoreSwitchState()

    {
        // A missing key reads as 0, so a first run starts unchecked; any nonzero value counts as
        // checked.
        int secureStatusLoadedValue = prefs.getInt("secureStatus", 0);
        if (secureStatusLoadedValue == 0) {
            secureSwitch.setChecked(false);
        } else {
            secureSwitch.setChecked(true);
        }

        // Reuses the switch's click handler to redraw the UI for the restored state, which also
        // re-commits secureStatus and sends a tracker event; for example a stored 1 gives checked,
        // then writes 1 again.
        secureGreenButton(secureSwitch);
        Log.d("TAG_001", "Toggle button value " + secureStatusLoadedValue);



    }

    @Override
    public void onConnectionSuspended(int i)

    {
        Log.d("TAG111", "Wear onConnectionSuspended!");


    }




    @Override
    public void onConnected(Bundle bundle)
    {
        Log.d("TAG111", "Wear onConnected!");


        // Nodes are requested only here, once the client is connected.
        fetchConnectedNodes();

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("WearActivity")
                .setAction("GoogleApiClient onConnected")
                .build());

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)

    {
        Log.d("TAG111", "Wear onConnectionFailed!");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("WearActivity")
                .setAction("GoogleApiClient onConnectionFailed")
                .build());

    }

    /**
     * Puts the screen into an error display: the message is shown, the switch is made unclickable
     * and the spinner is hidden.
     */
    void showStatus(String message) {

        statusText.setText(message);

        secureSwitch.setClickable(false);

            progressBar.setVisibility(View.INVISIBLE);


    }


    void sendKillMessage()

    {

        // Same three guards as the button handlers; if any fails the kill message is skipped
        // without any message on screen.
        if(peerNode != null && googleApiClient != null && googleApiClient.isConnected()) {

            String message = "kill";
            // A null payload sends only the path "kill"; the result arrives asynchronously at
            // MessageSentCallback.
            Wearable.MessageApi.sendMessage(googleApiClient, peerNode.getId(),
                    message, null).setResultCallback(new MessageSentCallback(
                    this));

        }

    }

    /**
     * Custom onClick callback for the green button, provides UI feedback, and sends a "green"
     * message to the phone
     */

    public void greenPressed(View view)
    {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("WearActivity")
                .setAction("Green Button Pressed")
                .build());

        // Registers the receiver so that a "/gps_error" message, rebroadcast by
        // DataLayerListenerService, reaches this activity while the request is pending.
        registerReceiver(gpsErrorReceiver, gpsErrorFilter);
        receiverRegistered = true;

        //This segment sets green button view and text
        statusText.setText(R.string.green_title);
        greenImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        pinkImage.setClickable(false);

        //This segment sends the green message to the phone
        if(peerNode != null && googleApiClient != null && googleApiClient.isConnected()) {

            String message = "green";
            Wearable.MessageApi.sendMessage(googleApiClient, peerNode.getId(),
                    message, null).setResultCallback(new MessageSentCallback(this));

        } else
        {
            String message = "Error, make sure your phone is connected";
            showStatus(message);
            Log.d("TAG111", message);

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("WearActivity")
                    .setAction("Green Button Phone not connected")
                    .build());
        }


        // WaitEndRunnable is posted after 10000 ms (10 s) with true here and false in pinkPressed;
        // it is posted in both branches, so it runs whether or not the send happened.
        final Handler handler2 = new Handler();
        final Runnable delayedTask = new WaitEndRunnable(
                this, true);

        handler2.postDelayed(delayedTask, 10000);


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        // The cast requires the application class to be AnalyticsApplication, otherwise onCreate
        // throws ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        tracker = application.getTracker();


        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub_main);
        // WatchViewStub inflates its layout asynchronously and hands it to the listener built with
        // this activity; none of the view fields is assigned in this class itself.
        stub.setOnLayoutInflatedListener(new WatchLayoutInflatedListener(
                this));

        //Preference file used to store saved information locally
        prefs = getSharedPreferences("MyPrefFile", 0);
        prefsEditor = prefs.edit();


        handler = new Handler();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API).addConnectionCallbacks(
                        this).addOnConnectionFailedListener(this)
                .build();

        this.gpsErrorReceiver = new GpsErrorReceiver(this);
        // This action string matches the Intent that DataLayerListenerService broadcasts on
        // "/gps_error", which is how the service reaches this activity.
        this.gpsErrorFilter = new IntentFilter("com.valnoren.remembermyparkng.GPS_ERROR");


    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides the spinner and green image and re-applies the saved switch state, so button
        // feedback still on screen is cleared when the activity leaves the foreground.
        progressBar.setVisibility(View.INVISIBLE);
        greenImage.setVisibility(View.INVISIBLE);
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

        // onStart has already called connect(); this check skips another call when the client is
        // already connected.
        if (!googleApiClient.isConnected())
        {
            googleApiClient.connect();
        }
        receiverRegistered = true;
        registerReceiver(gpsErrorReceiver, gpsErrorFilter);






        /**
         * Google analytics
         */


        GoogleAnalytics.getInstance(this).reportActivityStart(this);



        // Set screen name.
        Log.i("TAG_001", "Setting screen name: " + "WearActivity");


        // The screen name is set before the screen view hit so that hit is attributed to
        // WearActivity.
        tracker.setScreenName("WearActivity");


        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        googleApiClient.connect();

    }

    @Override
    protected void onStop()
    {
        // Kept ahead of googleApiClient.disconnect() so the isConnected() check in sendKillMessage sees the client
        // before that call.
        sendKillMessage();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        googleApiClient.disconnect();
        // Finishing on every stop means the next launch goes through onCreate again.
        finish();
        super.onStop();

    }

    /**
     * Custom onClick callback for the pink button, provides UI feedback, and sends a "pink"
     * message to the phone
     */
    public void pinkPressed(View view) {

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("WearActivity")
                .setAction("Pink Button Pressed")
                .build());

        greenImage.setVisibility(View.INVISIBLE);
        statusText.setText(R.string.pink_title);

        progressBar.setVisibility(View.VISIBLE);
        pinkImage.setClickable(false);


        // Same guard as in greenPressed; without a peer node or connection the error text replaces
        // the pink title.
        if(peerNode != null && googleApiClient != null && googleApiClient.isConnected()) {
            String message = "pink";
            Wearable.MessageApi.sendMessage(googleApiClient, peerNode.getId(),
                    message, null).setResultCallback(new MessageSentCallback(this));
        } else
        {
            String message = "Error, make sure your phone is connected";
            showStatus(message);

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("WearActivity")
                    .setAction("Pink Button Phone not connected")
                    .build());

        }

        // A new local Handler is used here rather than the handler field; the post still runs on
        // the main thread.
        final Handler handler = new Handler();
        final Runnable delayedTask = new WaitEndRunnable(
                this, false);
        handler.postDelayed(delayedTask, 10000);

    }




    /*
     * onClick callback for the Secure position toggle switch button.
     */
    public void secureGreenButton(View v) {

        // The cast requires v to be a Switch; restoreSwitchState passes secureSwitch.
        boolean isSwitchChecked = ((Switch) v)
                .isChecked();
        if (isSwitchChecked) {
            final Handler handler2 = new Handler();
            final Runnable delayedTask = new CheckImageRunnable(
                    this, v);
            // 700 ms after the switch is checked, CheckImageRunnable runs with this switch.
            handler2.postDelayed(delayedTask, 700);

            // In the checked branch the secure image is locked and pink stays usable; the
            // unchecked branch unlocks both.
            secureImage.setClickable(false);

            statusText.setText("Position Secured");

            prefsEditor.putInt("secureStatus", 1);
            // commit() writes synchronously on the UI thread; restoreSwitchState reads this key
            // back.
            prefsEditor.commit();

            pinkImage.setClickable(true);

            Log.d("TAG_001", "Toggle is checked, secureStatus is now 1, and green button should be locked");

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("WearActivity")
                    .setAction("Green Button Position Secured")
                    .build());

        } else {

            statusText.setText("Ready To Save Location");

            checkImage.setVisibility(View.INVISIBLE);

            secureImage.setClickable(true);

            pinkImage.setClickable(true);


            // Writes 0 so a later restoreSwitchState leaves the switch unchecked.
            prefsEditor.putInt("secureStatus", 0);
            prefsEditor.commit();

            Log.d("TAG_001", "Toggle is unchecked, secureStatus is now 0, and green button should be unlocked");

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("WearActivity")
                    .setAction("Green Button Position Security off")
                    .build());

        }

    }
}
