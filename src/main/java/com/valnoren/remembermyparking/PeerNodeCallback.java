package com.valnoren.remembermyparking;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

/**
 * Keeps the phone's node, the one the watch's messages go to.
 */
class PeerNodeCallback implements ResultCallback<NodeApi.GetConnectedNodesResult> {

	final MyActivity activity;

	PeerNodeCallback(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(NodeApi.GetConnectedNodesResult result) {
		for (Node node : result.getNodes()) {
			activity.peerNode = node;
		}
	}
}
