package com.valnoren.remembermyparking;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * A message that did not reach the phone shows the same error as a watch with no phone.
 */
class MessageSentCallback implements ResultCallback<MessageApi.SendMessageResult> {

	final MyActivity activity;

	MessageSentCallback(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(MessageApi.SendMessageResult result) {
		if (!result.getStatus().isSuccess()) {
			activity.showStatus("Error, make sure your phone is connected");
		}
	}
}
