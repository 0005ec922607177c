/*
 * Sets LocationFixListener.zoomLocked to 1, after which each fix recentres the camera without
 * changing the zoom.
 */
package com.valnoren.remembermyparking;

class ZoomUnlockRunnable implements Runnable{

	final LocationFixListener callback;
	
	ZoomUnlockRunnable(LocationFixListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.zoomLocked = 1; 	
	}
}
