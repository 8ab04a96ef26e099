/*
 * Runs WorksActivity.loadResultPage for message 123. The activity is held weakly, and once it is
 * gone all pending messages and callbacks are removed instead.
 */
package com.brisaren.unlock;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WorksHandler extends Handler {
    private final WeakReference activityRef;

    WorksHandler(WorksActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WorksActivity activity = (WorksActivity) this.activityRef.get();
        if (activity == null) {
            this.removeCallbacksAndMessages(null);
        } else if (msg.what == 123) {
            activity.loadResultPage();
        }
    }
}
