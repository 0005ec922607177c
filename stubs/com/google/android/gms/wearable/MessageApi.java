// Stand-in for Play services' MessageApi. Both ends of the link are this app: a message sent to
// the peer node starts each of this app's services that declare the action
// WearableListenerService.BIND_LISTENER_INTENT_ACTION, handing on the path, the data and the
// sender's node. A message to any other node is not sent.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public interface SendMessageResult extends Result {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path,
                                                        byte[] data) {
        boolean toPeer = NodeApi.PEER_ID.equals(nodeId);
        if (toPeer) {
            Context context = client.getContext();
            Intent bind = new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION)
                    .setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(bind, 0)) {
                context.startService(new Intent(bind)
                        .setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                        .putExtra(WearableListenerService.EXTRA_PATH, path)
                        .putExtra(WearableListenerService.EXTRA_DATA, data)
                        .putExtra(WearableListenerService.EXTRA_SOURCE_NODE_ID, NodeApi.PEER_ID));
            }
        }
        final Status status = new Status(toPeer ? 0 : TARGET_NODE_NOT_CONNECTED);
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
