/*
 * Reports the outcome of unlock verification on the main thread, holding the activity by a weak
 * reference so queued messages don't keep it alive.
 */
package com.brisaren.uktuner;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brisaren.unlock.LockFiles;
import com.brisaren.unlock.UpgradeConfig;

import java.lang.ref.WeakReference;

class UnlockHandler extends Handler {
	private final WeakReference activityRef;

	UnlockHandler(MainActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = (MainActivity)this.activityRef.get();
        if (activity == null) { // activity was garbage collected
        	// With the activity gone, all pending messages are dropped.
        	removeCallbacksAndMessages(null); // remove all pending callbacks and messages
        } else {
			// The toast appears for every message.
			Toast.makeText(activity,
					UpgradeConfig.unlock_ok.toString(), Toast.LENGTH_LONG)
					.show();
			// Only code 291 writes the lock file and then recreates the activity; other codes show
			// the toast alone.
			if (msg.what == 291) {
				LockFiles.createLockFile(activity.getApplication());
				activity.recreate();
			}
        }
	}
}
