// Stand-in for Play services' NodeApi: the other end of the link is this same app, listed as the
// one connected peer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public class NodeApi {
    static final String PEER_ID = "peer";

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    /**
     * Always lists one fixed node with status 0, while Play services lists the devices actually
     * connected, which can be none.
     */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final Node peer = new Node() {
            @Override
            public String getId() {
                return PEER_ID;
            }

            @Override
            public String toString() {
                return "Node{" + PEER_ID + "}";
            }
        };
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return Collections.singletonList(peer);
            }

            @Override
            public Status getStatus() {
                return new Status(0);
            }
        });
    }
}
