package com.valnoren.remembermyparking;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.wearable.ac;
import com.google.android.gms.wearable.s;
import com.google.android.gms.wearable.t;
import com.google.android.gms.wearable.y;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends ac
{

    /**
     * Kept to 23 characters, the longest tag Android's Log accepts on older API levels.
     */
    private static final String                      LOG_TAG = "DataLayerListenerServic";

    private com.google.android.gms.common.api.i     apiClient;
    private Intent gpsErrorIntent;

    public static void logDebug(String tag, String message)
    {
        Log.d(tag, message);
    }

    @Override
    public void a(com.google.android.gms.wearable.i events)
    {
        logDebug(LOG_TAG, "onDataChanged: " + events);

        // events1 is taken before events.c() runs; after that call the loop reads only events1,
        // never events.
        final List<com.google.android.gms.wearable.h> events1 = com.google.android.gms.common.data.f.a(events);
        events.c();

        // If both checks fail, the handler returns and no event in this batch gets a reply. The
        // wait is capped at 30 seconds.
        if (!apiClient.d() && !apiClient.a(30, TimeUnit.SECONDS)
                .b()) {
            Log.e(LOG_TAG, "DataLayerListenerService failed to connect to GoogleApiClient.");
            return;
        }

        // Loop through the events and send a message back to the node that created the data item.
        for (com.google.android.gms.wearable.h event1 : events1) {
            Uri uri = event1.b().b();

            // Only items whose path is exactly "/count" get a reply; all others are skipped.
            if ("/count".equals(uri.getPath())) {
                // Get the node id from the host value of the URI
                String nodeId = uri.getHost();
                // Set the data of the message to be the bytes of the URI
                byte[] payload = uri.toString().getBytes();

                // Send the RPC
                y.c.a(apiClient, nodeId,
                        "/data-item-received", payload);
            }

        }
    }

    @Override
    public void a(s messageEvent)
    {
        logDebug(LOG_TAG, "onMessageReceived: " + messageEvent);

        if(messageEvent.a().equals("/start-activity")&&(!messageEvent.a().equals("/gps_error")))
        {
        }
        if(messageEvent.a().equals("/gps_error"))
        {
            sendBroadcast(gpsErrorIntent); //Should get handled by broadcast receiver in activity
        }
    }

    @Override
    public void a(t peer) {
        logDebug(LOG_TAG, "onPeerConnected: " + peer);
    }

    @Override
    public void b(t peer) {
        logDebug(LOG_TAG, "onPeerDisconnected: " + peer);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        logDebug(LOG_TAG,"onCreate from : "+"DataLayerListener ");

        // This action string must stay identical to the IntentFilter in MyActivity, spelling
        // included, or the GPS error broadcast never reaches it.
        gpsErrorIntent = new Intent("com.valnoren.remembermyparkng.GPS_ERROR");

        apiClient = new com.google.android.gms.common.api.j(this)
                .a(y.m)
                .b();

        apiClient.b();

    }
}
