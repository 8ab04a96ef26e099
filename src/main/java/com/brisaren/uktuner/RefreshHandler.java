/*
 * Clears the tuner display when a message arrives, reaching the activity through a weak reference
 * so the pending messages don't keep it alive.
 */
package com.brisaren.uktuner;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
	private final WeakReference activityRef;
	
	RefreshHandler(MainActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = (MainActivity)activityRef.get();
        // With the activity gone, nothing is left to reset, so every queued message and callback
        // is dropped.
        if (activity == null) { // activity was garbage collected
        	removeCallbacksAndMessages(null); // remove all pending callbacks and messages
        } else {
			// Every message, whatever its code, resets the indicator, note text and needle
			// together.
			activity.tunerIndicator.reset();
			activity.noteDisplay.clearNote();
			activity.needleGauge.reset();
        }
	}
}
