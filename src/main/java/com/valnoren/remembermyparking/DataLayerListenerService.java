package com.valnoren.remembermyparking;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends WearableListenerService
{

    /**
     * Kept to 23 characters, the longest tag Android's Log accepts on older API levels.
     */
    private static final String                      LOG_TAG = "DataLayerListenerServic";

    private GoogleApiClient     apiClient;
    private Intent gpsErrorIntent;

    public static void logDebug(String tag, String message)
    {
        Log.d(tag, message);
    }

    @Override
    public void onDataChanged(DataEventBuffer events)
    {
        logDebug(LOG_TAG, "onDataChanged: " + events);

        // frozenEvents is taken before events.release() runs; after that the loop reads only it,
        // never events.
        final List<DataEvent> frozenEvents = FreezableUtils.freezeIterable(events);
        events.release();

        // If both checks fail, the handler returns and no event in this batch gets a reply. The
        // wait is capped at 30 seconds.
        if (!apiClient.isConnected() && !apiClient.blockingConnect(30, TimeUnit.SECONDS)
                .isSuccess()) {
            Log.e(LOG_TAG, "DataLayerListenerService failed to connect to GoogleApiClient.");
            return;
        }

        // Loop through the events and send a message back to the node that created the data item.
        for (DataEvent event : frozenEvents) {
            Uri uri = event.getDataItem().getUri();

            // Only items whose path is exactly "/count" get a reply; all others are skipped.
            if ("/count".equals(uri.getPath())) {
                // Get the node id from the host value of the URI
                String nodeId = uri.getHost();
                // Set the data of the message to be the bytes of the URI
                byte[] payload = uri.toString().getBytes();

                // Send the RPC
                Wearable.MessageApi.sendMessage(apiClient, nodeId,
                        "/data-item-received", payload);
            }

        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent)
    {
        logDebug(LOG_TAG, "onMessageReceived: " + messageEvent);

        if(messageEvent.getPath().equals("/start-activity")&&(!messageEvent.getPath().equals("/gps_error")))
        {
        }
        if(messageEvent.getPath().equals("/gps_error"))
        {
            sendBroadcast(gpsErrorIntent); //Should get handled by broadcast receiver in activity
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        logDebug(LOG_TAG, "onPeerConnected: " + peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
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

        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        apiClient.connect();

    }

    @Override
    public void onDestroy()
    {
        apiClient.disconnect();
        super.onDestroy();
    }
}
